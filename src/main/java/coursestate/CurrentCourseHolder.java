package coursestate;

import app.book.BookInfo;
import app.course.CourseItem;

/**
 * The book and course that are open now; progress goes to the course while both are set.
 */
public class CurrentCourseHolder {
    /**
     * Plain static fields: null until set, and shared across all callers.
     */
    public static BookInfo book;
    public static CourseItem course;
}
