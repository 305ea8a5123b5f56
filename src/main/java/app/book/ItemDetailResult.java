package app.book;

/**
 * An item's detail as the server answers it.
 */
public class ItemDetailResult {
    /**
     * Like BookDetailResult but without bookmarks; fields are set as answered.
     */
    public int resultCode;
    public BookInfo book;
    public int downloadState;
}
