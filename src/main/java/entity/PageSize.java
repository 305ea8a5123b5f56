package entity;

/**
 * The width and height of a book's pages.
 */
public class PageSize {
    public final int width;
    public final int height;

    /**
     * Kept as given; nothing checks that either value is positive.
     */
    public PageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
