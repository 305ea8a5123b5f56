package model;

/**
 * A stored page size of a book for a user.
 */
public class PageSizeRecord {
    /**
     * Width and height are stored as given; nothing here checks them for zero or sign.
     */
    public int width;
    public int height;
}
