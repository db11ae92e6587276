/*
 * Holder of a coupon row that keeps the row typed as CouponHistoryItemView, so binding code can
 * reach its fields without a cast.
 */
package com.torlanix.module.coupon.ui.history.viewholder;

import com.torlanix.module.coupon.ui.history.view.CouponHistoryItemView;

public final class CouponViewHolder extends HistoryViewHolder {
    public final CouponHistoryItemView historyItemView;

    public CouponViewHolder(CouponHistoryItemView itemView) {
        super(itemView);
        historyItemView = itemView;
    }
}
