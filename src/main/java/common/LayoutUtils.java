package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;

import androidx.core.app.NotificationManagerCompat;

import com.publish.aNXAvg.R;

/**
 * Applies the theme to a screen and asks for notifications.
 */
public class LayoutUtils {

    /** Colours the status bar after the theme. */
    public static void applyTheme(Activity activity) {
        // Only the dark theme gets the blue bar; the default and light themes both get white.
        activity.getWindow().setStatusBarColor(ThemeConfig.isThemeDark() ? Color.parseColor("#2851a4") : Color.WHITE);
    }

    /** Asks the user to allow notifications while they are off. */
    public static void showNotifyDialog(Activity activity) {
        // Checked on every call; when notifications are on, nothing is shown. OK only closes the
        // dialog.
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            new AlertDialog.Builder(activity).setMessage(R.string.notify_off).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
