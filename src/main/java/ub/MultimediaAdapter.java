package ub;

import java.util.List;

import app.course.CourseItem;
import kc.RecyclerItemAdapter;

/**
 * Lists a multimedia book's playlist, one row each.
 */
public class MultimediaAdapter extends RecyclerItemAdapter {

    public MultimediaAdapter(List<CourseItem> items) {
        super(items);
    }
}
