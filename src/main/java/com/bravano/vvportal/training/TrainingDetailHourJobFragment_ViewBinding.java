/*
 * Connects TrainingDetailHourJobFragment's annotated fields and click methods to the inflated
 * view, and disconnects them again. The constructor looks up each required view by id and assigns
 * it to the fragment's field. It wires the return and statistics buttons to the fragment's
 * handlers and resolves the two colours from the view's context. unbind() reverses this by
 * clearing the view fields and detaching both click listeners.
 */
package com.bravano.vvportal.training;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.publish.aNXAvg.R;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TrainingDetailHourJobFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a repeated unbind is detected.
     */
    private TrainingDetailHourJobFragment target;

    /**
     * The two button views are kept so that unbind() can remove their click listeners.
     */
    private View btnReturnView;
    private View statisticsBtnView;

    public TrainingDetailHourJobFragment_ViewBinding(TrainingDetailHourJobFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the quoted field when the id is absent
        // from the layout or the view has another type. The fragment therefore cannot bind against
        // a layout lacking any of these views.
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_training_detail_bg, "field 'ivBg'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_training_name, "field 'tvName'", TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_training_intro, "field 'tvIntro'", TextView.class);
        target.tvTimeState = Utils.findRequiredViewAsType(source, R.id.training_state_label, "field 'tvTimeState'", TextView.class);
        target.trainingBaseInfo = Utils.findRequiredView(source, R.id.group_training_baseinfo_tab, "field 'trainingBaseInfo'");
        target.doneMark = Utils.findRequiredViewAsType(source, R.id.training_user_done, "field 'doneMark'", TextView.class);
        target.targetPoint = Utils.findRequiredViewAsType(source, R.id.training_state_target_point, "field 'targetPoint'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.training_progress_bar, "field 'progressBar'", ConstraintLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_training_time, "field 'tvTime'", TextView.class);
        target.book_nav_txt = Utils.findRequiredViewAsType(source, R.id.book_nav_txt, "field 'book_nav_txt'", TextView.class);
        target.lessonListPanel = Utils.findRequiredView(source, R.id.lesson_list_panel, "field 'lessonListPanel'");
        target.lessonList = Utils.findRequiredViewAsType(source, R.id.lesson_list_iterms, "field 'lessonList'", RecyclerView.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar_training_detail, "field 'mAppBar'", AppBarLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.titleBarLayout = Utils.findRequiredView(source, R.id.title_bar_layout, "field 'titleBarLayout'");

        View view;
        view = Utils.findRequiredView(source, R.id.btn_return, "method 'onReturnClick'");
        btnReturnView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that follow too quickly after one
        // already handled, so a double tap does not navigate back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReturnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.learning_statistics_btn, "method 'onStatisticsBtnClick'");
        statisticsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStatisticsBtnClick();
            }
        });

        // The colours are resolved once, through the inflated view's context, and stored as plain
        // ints. That is why unbind() does not need to clear them.
        Context context = source.getContext();
        target.colorTransparent = ContextCompat.getColor(context, R.color.transparent);
        target.colorWhite = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    public void unbind() {
        TrainingDetailHourJobFragment target = this.target;
        // A second unbind throws, so the owner must call unbind() exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target reference is cleared before the fields, marking this binding as used up.
        this.target = null;
        target.ivBg = null;
        target.tvName = null;
        target.tvIntro = null;
        target.tvTimeState = null;
        target.trainingBaseInfo = null;
        target.doneMark = null;
        target.targetPoint = null;
        target.progressBar = null;
        target.tvTime = null;
        target.book_nav_txt = null;
        target.lessonListPanel = null;
        target.lessonList = null;
        target.mAppBar = null;
        target.tvTitle = null;
        target.titleBarLayout = null;

        // Detaching the listeners keeps the button views from holding the anonymous listeners,
        // which reference the fragment.
        btnReturnView.setOnClickListener(null);
        btnReturnView = null;
        statisticsBtnView.setOnClickListener(null);
        statisticsBtnView = null;
    }
}
