package app.course;

/**
 * The reading record of a book.
 */
public class BookRecord {
    public int bookId;
}
