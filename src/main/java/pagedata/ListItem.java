package pagedata;

/**
 * An entry of a book's item list.
 */
public class ListItem {
    /**
     * Id and title are kept as received; the title may be null.
     */
    public int id;
    public String title;
}
