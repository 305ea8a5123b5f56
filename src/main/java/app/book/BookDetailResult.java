package app.book;

/**
 * A book's detail as the server answers it.
 */
public class BookDetailResult {
    /**
     * Plain public fields; nothing here checks or defaults them.
     */
    public int resultCode;
    public BookInfo book;
    public String bookMarks;
    public int downloadState;
}
