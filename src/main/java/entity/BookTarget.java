package entity;

/**
 * A shelf entry with its item type (a single book or a group of books).
 */
public class BookTarget {
    public int itemType;
    public BookBase item;

    /**
     * The item is stored as given, not copied, so later changes to it show in this entry.
     */
    public BookTarget(int itemType, BookBase item) {
        this.itemType = itemType;
        this.item = item;
    }
}
