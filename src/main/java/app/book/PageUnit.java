package app.book;

/**
 * A page of a book's content.
 */
public class PageUnit {
    public int id;
    /**
     * Progress as a double; its scale is not fixed by this class.
     */
    public double progress;
}
