package util;

import android.widget.TextView;

/**
 * Sets texts on text views.
 */
public class TextViewUtils {

    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }

    public static void setTextRes(TextView view, int resId) {
        view.setText(resId);
    }
}
