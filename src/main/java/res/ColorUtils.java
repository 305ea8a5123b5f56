package res;

import android.graphics.Color;

/**
 * Colours given as text.
 */
public class ColorUtils {

    /**
     * The colour of a "#RRGGBB" or "#AARRGGBB" text.
     */
    public static int parseColor(String color) {
        // Throws IllegalArgumentException for text it cannot read as a colour.
        return Color.parseColor(color);
    }
}
