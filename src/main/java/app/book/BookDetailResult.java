package app.book;

/**
 * A book's detail as the server answers it.
 */
public class BookDetailResult {
    public BookInfo book;
}
