package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Guards the screens against repeated taps and hides the soft keyboard.
 */
public class InputHelper {
    private static final long BUSY_MILLIS = 500;
    /**
     * Starts half a second in the past so the first call is never busy, even just after boot when
     * elapsedRealtime is near 0.
     */
    private static long lastAction = -BUSY_MILLIS;

    /**
     * True while the previous action is less than half a second old; otherwise starts a new one.
     */
    public static boolean isBusy() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // Busy calls don't move lastAction. With taps at 1000, 1300 and 1600 ms, the first starts
        // an action, 1300 is busy (300 < 500) and 1600 starts one (600). One guard is shared by
        // every screen.
        if (now - lastAction < BUSY_MILLIS) {
            return true;
        }
        lastAction = now;
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // With no focused view there is no window token to hide from, so nothing happens.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
