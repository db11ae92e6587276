/*
 * Footer row model of view type 2. It holds only the update time given to its constructor.
 */
package com.torlanix.module.coupon.ui.history.item;

/**
 * The last row: the time, in epoch milliseconds, at which the history was updated.
 */
public final class FooterItem implements HistoryItem {
    public final long timestamp;

    public FooterItem(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
