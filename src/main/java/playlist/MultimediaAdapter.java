package playlist;

import java.util.List;

import app.course.CourseItem;
import app.ui.base.RecyclerItemAdapter;

/**
 * Lists a multimedia book's playlist, one row each. The EventBus index names it as a
 * subscriber; its handlers lie outside this slice.
 */
public class MultimediaAdapter extends RecyclerItemAdapter {

    /**
     * The list goes to the base adapter as given, one row per item.
     */
    public MultimediaAdapter(List<CourseItem> items) {
        super(items);
    }
}
