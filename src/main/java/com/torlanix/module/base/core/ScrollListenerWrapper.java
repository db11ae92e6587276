/*
 * Adapts a RecyclerScrollListener to RecyclerView's OnScrollListener by passing each state change
 * and each scroll offset straight on with the same arguments; the listener must not be null, as
 * every event calls it.
 */
package com.torlanix.module.base.core;

import android.support.v7.widget.RecyclerView;

import com.torlanix.module.base.views.RecyclerScrollListener;

/**
 * Hands a list's scroll events to a RecyclerScrollListener.
 */
public class ScrollListenerWrapper extends RecyclerView.OnScrollListener {
    private final RecyclerScrollListener listener;

    public ScrollListenerWrapper(RecyclerScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        listener.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        listener.onScrolled(recyclerView, dx, dy);
    }
}
