/*
 * Resources.getSystem() supplies the default display's metrics without needing an app Context.
 */
package display;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's measures.
 */
public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
