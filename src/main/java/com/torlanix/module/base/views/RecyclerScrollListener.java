/*
 * A RecyclerView scroll listener that calls ScrollCallback.onLoadMore near the end of a linear
 * list. requestedAtCount remembers the item count at the last request, and only a larger count
 * lets it fire again; reset() clears that, for example after the list is reloaded.
 */
package com.torlanix.module.base.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled down to within threshold items of its end,
 * once per page: it asks again only after the list has grown, or after reset().
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private static final int DEFAULT_THRESHOLD = 4;

    private final ScrollCallback callback;
    private final int threshold;
    /**
     * -1 lets the first check pass even for an empty list, since any count, 0 included, is
     * greater.
     */
    private int requestedAtCount = -1;

    public RecyclerScrollListener(ScrollCallback callback) {
        this(callback, null);
    }

    /**
     * A null threshold takes the default of 4 items.
     */
    public RecyclerScrollListener(ScrollCallback callback, Integer threshold) {
        this.callback = callback;
        this.threshold = threshold != null ? threshold : DEFAULT_THRESHOLD;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls with a LinearLayoutManager count; upward scrolls and other layout
        // managers are ignored.
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        // Example with threshold 4 and 20 items: the request fires once the last visible position
        // reaches 15, and not again until the count exceeds 20.
        if (itemCount > requestedAtCount && layoutManager.findLastVisibleItemPosition() >= itemCount - 1 - threshold) {
            requestedAtCount = itemCount;
            callback.onLoadMore();
        }
    }

    public void reset() {
        requestedAtCount = -1;
    }

    public interface ScrollCallback {
        /**
         * Lists that load everything at once need not page.
         */
        default void onLoadMore() {
        }
    }
}
