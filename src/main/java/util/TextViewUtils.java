package util;

import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Helpers that put texts into views.
 */
public class TextViewUtils {

    /**
     * Shows the text, or nothing when it is null.
     */
    public static void setText(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    /**
     * The number without trailing zeros: "12.0" gives "12", "2.50" gives "2.5".
     */
    public static String formatNumber(String number) {
        return new BigDecimal(number).stripTrailingZeros().toPlainString();
    }
}
