package bookutil;

/**
 * The kinds of books and courses by their type number.
 */
public class CourseTypeUtil {
    public static final int TYPE_PDF = 1;
    public static final int TYPE_EPUB = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_LESSON = 5;
    public static final int TYPE_TRAINING = 6;
    /** Where a book is opened from, beside its own type. */
    public static final int TYPE_MICRO_LIB = 7;
    public static final int TYPE_LIBRARY = 8;
    /**
     * Used both as a book type (skipsPdfMedia) and as a browse-from value (opensByEvent).
     */
    public static final int TYPE_EXTERNAL = 9;
    public static final int TYPE_WEB = 10;

    /** Item types of a shelf entry. */
    public static final int ITEM_BOOK = 1;
    public static final int ITEM_GROUP = 2;

    /** Books read page by page. */
    public static boolean isPagedType(int type) {
        return type == TYPE_PDF;
    }

    /** Books read in the reader, where a page may be read in part. */
    public static boolean isReaderType(int type) {
        return type == TYPE_EPUB;
    }

    public static boolean isMediaType(int type) {
        return type == TYPE_AUDIO || type == TYPE_VIDEO;
    }

    public static boolean isLessonType(int type) {
        return type == TYPE_LESSON;
    }

    public static boolean isTrainingType(int type) {
        return type == TYPE_TRAINING;
    }

    /**
     * Shelf item types share 1 and 2 with TYPE_PDF and TYPE_EPUB, so pass only a shelf entry's
     * item type here.
     */
    public static boolean isSingleBook(int itemType) {
        return itemType == ITEM_BOOK;
    }

    public static boolean isBookGroup(int itemType) {
        return itemType == ITEM_GROUP;
    }

    /** Audio and video books, played by MultimediaService. */
    public static boolean isMultimedia(int bookType) {
        return isMediaType(bookType);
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

    /** Detail kinds: a book, an item, a series. */
    public static boolean isBookType(int type) {
        // Detail kinds use their own numbers 1 to 3, which coincide with TYPE_PDF, TYPE_EPUB and
        // TYPE_AUDIO. Pass a detail kind, not a book type.
        return type == 1;
    }

    public static boolean isItemType(int type) {
        return type == 2;
    }

    public static boolean isSeriesType(int type) {
        return type == 3;
    }
}
