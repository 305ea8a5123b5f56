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
}
