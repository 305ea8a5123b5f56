package app.course;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The reading record of a book.
 */
public class BookRecord {
    public int bookId;
    public ArrayList<CourseItem> courses = new ArrayList<>();
    /** The courses by id. */
    public Map<Integer, CourseItem> items = new HashMap<>();
    /** Items with an id up to this are open to the user. */
    public int limit;
}
