/*
 * Shows one row per lesson item, inflated from item_training_lesson and showing the item's name. A
 * tap adds the item's TrainingItemDescriptionFragment into the container of the fragment that
 * hosts the list, through that fragment's parent manager and on the back stack, then calls the
 * optional click listener. The item list is held as passed in, so changes to it need the adapter's
 * notify calls.
 */
package lesson;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.training.TrainingItemDescriptionFragment;
import com.bravano.vvportal.training.datasource.BookInfoItem;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;
import com.publish.aNXAvg.R;

import java.util.List;

/**
 * The lesson list of a training: one row per item; a tap opens the item's description over the
 * screen that shows the list.
 */
public class LessonListAdapter extends RecyclerView.Adapter<LessonListAdapter.Holder> {

    private final FragmentActivity activity;
    private final Fragment fragment;
    private final List<BookInfoItem> items;
    /**
     * This may be null; when set, it runs after the description transaction is committed.
     */
    private final View.OnClickListener onItemClick;

    /**
     * @param training    the training the lessons belong to
     * @param onItemClick called after a tap has opened the description, if given
     */
    public LessonListAdapter(FragmentActivity activity, Fragment fragment, UserGradeTrainingBean training,
                        List<BookInfoItem> items, View.OnClickListener onItemClick) {
        this.activity = activity;
        this.fragment = fragment;
        this.items = items;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the row the list's layout params;
        // RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_training_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BookInfoItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(v -> {
            // fragment.getId() is the id of the container the list fragment was added to, so the
            // description is stacked over the list there. The list fragment must be attached when
            // tapped, since getParentFragmentManager() throws otherwise.
            fragment.getParentFragmentManager().beginTransaction()
                    .add(fragment.getId(), TrainingItemDescriptionFragment.newInstance(item), TrainingItemDescriptionFragment.TAG)
                    .addToBackStack(TrainingItemDescriptionFragment.TAG)
                    .commit();
            if (onItemClick != null) {
                onItemClick.onClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_lesson_name);
        }
    }
}
