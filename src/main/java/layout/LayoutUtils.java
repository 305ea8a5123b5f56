package layout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Layout managers for the app's lists.
 */
public class LayoutUtils {

    /**
     * Every grid made here has this many columns.
     */
    private static final int GRID_SPAN_COUNT = 2;

    /**
     * A vertical grid of two columns.
     */
    public static GridLayoutManager createGridLayoutManager(Context context) {
        return new GridLayoutManager(context, GRID_SPAN_COUNT);
    }
}
