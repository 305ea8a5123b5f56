package util;

/**
 * Times given as text of epoch seconds.
 */
public class TimeUtils {

    /**
     * How many seconds the second time lies after the first.
     */
    public static long diff(String from, String to) {
        // Negative when to lies before from; throws NumberFormatException for text that is not a
        // number.
        return Long.parseLong(to) - Long.parseLong(from);
    }
}
