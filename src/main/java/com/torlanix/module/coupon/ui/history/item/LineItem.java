/*
 * Stateless separator row; every instance reports view type 1.
 */
package com.torlanix.module.coupon.ui.history.item;

/**
 * The separator line between two coupons.
 */
public final class LineItem implements HistoryItem {
    @Override
    public int getViewType() {
        return 1;
    }
}
