package app.book;

/**
 * A queued or running download of a book's files.
 */
public class DownloadTask {
    /**
     * Holds only the book id and a type; no progress or state.
     */
    public int bookId;
    public int type;
}
