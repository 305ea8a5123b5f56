package model;

/**
 * A downloadable resource of a book.
 */
public class ResourceItem {
    /** Kinds of resources, as stored in book_resource. */
    public static final int KIND_IMAGE = 0;
    public static final int KIND_MP3 = 1;
    public static final int KIND_MP4 = 2;
    public static final int KIND_ANNOTATION = 3;

    public int id;
    /**
     * Expected to be one of the KIND_ constants, but other values are not rejected here.
     */
    public int kind;
    public String name;
}
