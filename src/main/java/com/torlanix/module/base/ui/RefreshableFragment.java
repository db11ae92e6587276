package com.torlanix.module.base.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;

import com.torlanix.module.base.fragment.ActionBarFragment;
import com.torlanix.module.base.menu.MenuHelper;

/**
 * A page with pull-to-refresh: its content goes into the refresh container, and the subclass
 * reloads in onRefresh. actionBarHelper and menuIconHelper are the page's menu helper.
 */
public abstract class RefreshableFragment extends ActionBarFragment implements SwipeRefreshLayout.OnRefreshListener {
    public MenuHelper actionBarHelper;
    public MenuHelper menuIconHelper;
    private SwipeRefreshLayout refreshLayout;

    public ViewGroup inflateRefreshContainer(LayoutInflater inflater, ViewGroup container) {
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return refreshLayout;
    }

    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflateRefreshContainer(inflater, container);
    }

    public void setUpRefreshLayout() {
        refreshLayout.setOnRefreshListener(this);
    }

    public void initRefreshLayout() {
        setUpRefreshLayout();
    }

    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        actionBarHelper = menuHelper;
        menuIconHelper = menuHelper;
    }
}
