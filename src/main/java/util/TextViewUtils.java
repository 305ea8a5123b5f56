package util;

import android.widget.TextView;

/**
 * Helpers for setting texts on views.
 */
public class TextViewUtils {
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }
}
