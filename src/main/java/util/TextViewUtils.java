package util;

import android.widget.TextView;

/**
 * Small helpers for text views.
 */
public class TextViewUtils {

    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
    }
}
