/*
 * Connects TrainingItemDescriptionFragment's description field and close-button handler to the
 * inflated view. The target reference doubles as a marker: once unbind() has nulled it, a second
 * call throws an IllegalStateException.
 */
package com.bravano.vvportal.training;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.publish.aNXAvg.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the description text and the close click handler. unbind() clears both and may be called only
 * once.
 */
public class TrainingItemDescriptionFragment_ViewBinding implements Unbinder {
    private TrainingItemDescriptionFragment target;

    private View closeBtnView;

    public TrainingItemDescriptionFragment_ViewBinding(TrainingItemDescriptionFragment target, View source) {
        this.target = target;

        target.description_text = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'description_text'", TextView.class);

        View view;
        // findRequiredView fails, naming onCloseClick, if the layout has no close_btn.
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
        closeBtnView = view;
        // Repeated quick taps are debounced, so onCloseClick runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        TrainingItemDescriptionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.description_text = null;

        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
