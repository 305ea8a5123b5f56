package reportqueue;

/**
 * A queued request to sync a book's report records.
 */
public class ReportTrigger {
    /**
     * bookId and bookType together name the book whose records the trigger asks to sync.
     */
    public int bookId;
    public int bookType;
    public boolean needFullSync;
}
