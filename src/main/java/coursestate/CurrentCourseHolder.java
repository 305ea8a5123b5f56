package coursestate;

import app.book.BookInfo;
import app.course.CourseItem;

/**
 * The book and course being studied now.
 */
public class CurrentCourseHolder {
    public static BookInfo book;
    public static CourseItem course;
}
