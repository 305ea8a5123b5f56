package bookutil;

/**
 * Tells what a book, item or browse-from type value stands for.
 */
public class CourseTypeUtil {
    /** Item types of a shelf entry. */
    public static final int ITEM_BOOK = 1;
    public static final int ITEM_GROUP = 2;

    /** Book types (browse-from values) that open in their own way. */
    public static final int TYPE_MULTIMEDIA = 3;
    public static final int TYPE_MICRO_LIB = 4;
    public static final int TYPE_LIBRARY = 5;
    public static final int TYPE_EXTERNAL = 6;
    public static final int TYPE_WEB = 7;

    public static boolean isSingleBook(int itemType) {
        return itemType == ITEM_BOOK;
    }

    public static boolean isBookGroup(int itemType) {
        return itemType == ITEM_GROUP;
    }

    public static boolean isMultimedia(int bookType) {
        return bookType == TYPE_MULTIMEDIA;
    }

    /**
     * Types without a PDF media player: web pages and external books.
     */
    public static boolean skipsPdfMedia(int bookType) {
        return bookType == TYPE_WEB || bookType == TYPE_EXTERNAL;
    }

    public static boolean isMicroLib(int browseFrom) {
        return browseFrom == TYPE_MICRO_LIB;
    }

    public static boolean isLibrary(int browseFrom) {
        return browseFrom == TYPE_LIBRARY;
    }

    /**
     * Books opened by another part of the app, told through ExternalOpenEvent.
     */
    public static boolean opensByEvent(int browseFrom) {
        return browseFrom == TYPE_EXTERNAL;
    }
}
