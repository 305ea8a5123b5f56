package util;

import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Helpers for setting texts on views.
 */
public class TextViewUtils {
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }

    public static void setTextRes(TextView view, int resId) {
        view.setText(resId);
    }

    /**
     * The number without trailing zeros: "12.0" gives "12", "2.50" gives "2.5".
     */
    public static String formatNumber(String number) {
        // Throws NumberFormatException for text that is not a number. toPlainString avoids
        // exponents: "100" strips to 1E+2 but prints as "100".
        return new BigDecimal(number).stripTrailingZeros().toPlainString();
    }
}
