/*
 * Stand-in for SmartRefreshLayout (com.scwang.smart:refresh-layout-kernel), whose served aar is
 * built against the old support library and fails to load: a pull-to-refresh layout on androidx
 * SwipeRefreshLayout with the calls the code makes.
 */
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smart.refresh.layout.listener.OnRefreshListener listener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is called when the user pulls the content down. (Named in full: inside this
     * class the short name is SwipeRefreshLayout's own listener.)
     */
    public RefreshLayout setOnRefreshListener(com.scwang.smart.refresh.layout.listener.OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    /** A pull released far enough starts the refresh and calls the listener at once. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.onTouchEvent(event);
        if (!wasRefreshing && isRefreshing() && listener != null) {
            listener.onRefresh(this);
        }
        return handled;
    }

    /** Ends the refresh animation. */
    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }
}
