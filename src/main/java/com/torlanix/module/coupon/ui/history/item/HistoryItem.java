/*
 * Common type of the history list's rows, which are told apart by getViewType.
 */
package com.torlanix.module.coupon.ui.history.item;

/**
 * A row of the history list; its view type is 0 for a coupon, 1 for a line and 2 for the footer.
 */
public interface HistoryItem {
    int getViewType();
}
