/*
 * A fragment base class that builds a full-size SwipeRefreshLayout for a subclass to fill and
 * registers itself as its refresh listener. The calls must come in the order
 * inflateRefreshContainer, then setUpRefreshLayout, since the layout field is null until the first
 * one runs.
 */
package com.torlanix.module.base.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torlanix.module.base.fragment.ActionBarFragment;

/**
 * A page with pull-to-refresh: its content goes into the refresh container, and the subclass
 * reloads in onRefresh.
 */
public abstract class RefreshableFragment extends ActionBarFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;

    public ViewGroup inflateRefreshContainer(LayoutInflater inflater, ViewGroup container) {
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return refreshLayout;
    }

    public void setUpRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Null-guarded, so it may be called before the container has been built.
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
