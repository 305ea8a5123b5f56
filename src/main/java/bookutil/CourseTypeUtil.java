package bookutil;

/**
 * Tells the kinds of course resources apart by their type code.
 */
public class CourseTypeUtil {

    public static boolean isBookType(int type) {
        return type == 1;
    }

    public static boolean isItemType(int type) {
        return type == 2;
    }

    public static boolean isSeriesType(int type) {
        return type == 3;
    }
}
