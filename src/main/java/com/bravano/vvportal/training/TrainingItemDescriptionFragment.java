/*
 * Shows the description of a single BookInfoItem in a view with a close button that triggers the
 * activity's back handling. The item is handed in through the constructor and bound into the text
 * view when the view is created. The view binding is released when the view is destroyed.
 */
package com.bravano.vvportal.training;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.publish.aNXAvg.R;
import com.bravano.vvportal.training.datasource.BookInfoItem;

import app.ui.base.BaseInputFragment;

public class TrainingItemDescriptionFragment extends BaseInputFragment {

    /**
     * Set only by the one-argument constructor. newInstance puts nothing into the arguments, so
     * this field is the only place the item is kept.
     */
    private BookInfoItem bookItem;

    public static final String TAG = TrainingItemDescriptionFragment.class.getSimpleName();

    @BindView(R.id.description_text)
    TextView description_text;
    private Unbinder unbinder;

    public TrainingItemDescriptionFragment(BookInfoItem item) {
        this.bookItem = item;
    }

    public TrainingItemDescriptionFragment() {
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @OnClick(R.id.close_btn)
    public void onCloseClick() {
        // The close button runs the activity's back handling rather than removing this fragment
        // directly.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_item_description, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The clickable root takes taps that would otherwise reach views stacked underneath.
        view.setClickable(true);
        // Runs after ButterKnife.bind, because it writes to description_text.
        bindDescription();
        return view;
    }

    public static TrainingItemDescriptionFragment newInstance(BookInfoItem item) {
        Bundle args = new Bundle();
        TrainingItemDescriptionFragment fragment = new TrainingItemDescriptionFragment(item);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindDescription() {
        // With no item or no description, the text view is made INVISIBLE, so it keeps its space
        // in the layout.
        if (this.bookItem != null && this.bookItem.getDescription() != null) {
            this.description_text.setText(this.bookItem.getDescription());
            this.description_text.setVisibility(View.VISIBLE);
        } else {
            this.description_text.setVisibility(View.INVISIBLE);
        }
    }
}
