package coursemodel;

/**
 * A queued request to sync a book's records.
 */
public class FlushItem {
    /**
     * needFullSync is false unless set.
     */
    public int bookId;
    public int bookType;
    public boolean needFullSync;
}
