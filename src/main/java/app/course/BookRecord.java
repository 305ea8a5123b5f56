package app.course;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading record of a book.
 */
public class BookRecord {
    public int bookId;
    public List<CourseItem> courses = new ArrayList<>();
}
