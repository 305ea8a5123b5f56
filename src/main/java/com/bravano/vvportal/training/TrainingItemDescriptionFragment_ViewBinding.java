package com.bravano.vvportal.training;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.publish.aNXAvg.R;

import v1.b_2;
import v1.c_2;

/**
 * Binds the description text and the close click handler. a() clears both and may be called only
 * once.
 */
public class TrainingItemDescriptionFragment_ViewBinding implements Unbinder {
    private TrainingItemDescriptionFragment target;

    private View closeBtnView;

    public TrainingItemDescriptionFragment_ViewBinding(TrainingItemDescriptionFragment target, View source) {
        this.target = target;

        target.description_text = c_2.e(source, R.id.description_text, "field 'description_text'", TextView.class);

        View view;
        view = c_2.d(source, R.id.close_btn, "method 'onCloseClick'");
        closeBtnView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void a() {
        TrainingItemDescriptionFragment target = this.target;
        // Guards against a double unbind, because the target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.description_text = null;

        // The listener is removed so a late click cannot reach the fragment after it is unbound.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
