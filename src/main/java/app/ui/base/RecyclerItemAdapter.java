/*
 * Shows each CourseItem of a list as a plain TextView holding its id. The list is kept by
 * reference, so changes made through getItems appear once the adapter is notified.
 */
package app.ui.base;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.course.CourseItem;

/**
 * Lists a book's items, one row each.
 */
public class RecyclerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object is returned by getItems and read by the bind and count methods.
     */
    private final List<CourseItem> items;

    public RecyclerItemAdapter(List<CourseItem> items) {
        this.items = items;
    }

    public List<CourseItem> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    /**
     * The id goes through String.valueOf because setText with an int would look it up as a string
     * resource id.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(items.get(position).id));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
