package app.course;

/**
 * A course of a book, with its place in the book.
 */
public class CourseItem {
    public int id;
    /** Download state of the item's media. */
    public int status;
    /** Download progress in percent. */
    public int progress;
}
