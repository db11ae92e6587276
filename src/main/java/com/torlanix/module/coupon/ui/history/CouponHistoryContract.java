/*
 * Pairs the history screen's view and presenter. The view is handed its presenter through
 * setPresenter, and the outcome of loadHistory decides which of the view's four display methods is
 * called.
 */
package com.torlanix.module.coupon.ui.history;

import com.torlanix.module.coupon.ui.history.item.HistoryItem;

import java.util.List;

/**
 * The coupon history screen: the presenter loads the shop's history and the view shows the
 * loading state, the rows, the empty state or the server's error.
 */
public interface CouponHistoryContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showLoading();

        /**
         * The items mix coupon, line and footer rows, each reporting its own view type.
         */
        void showHistory(List<HistoryItem> items);

        void showEmpty();

        void showError(String message);
    }

    interface Presenter {
        void loadHistory();
    }
}
