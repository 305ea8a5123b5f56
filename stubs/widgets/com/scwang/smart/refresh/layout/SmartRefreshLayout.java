/*
 * Stand-in for SmartRefreshLayout (com.scwang.smart:refresh-layout-kernel), whose served aar is
 * built against the old support library and fails to load: a pull-to-refresh layout on androidx
 * SwipeRefreshLayout with the calls the code makes.
 */
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;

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
        super.setOnRefreshListener(() -> listener.onRefresh(this));
        return this;
    }

    /** Starts a refresh as a pull would: shows the animation and calls the listener. */
    public boolean autoRefresh() {
        setRefreshing(true);
        listener.onRefresh(this);
        return true;
    }

    /** Ends the refresh animation. */
    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }
}
