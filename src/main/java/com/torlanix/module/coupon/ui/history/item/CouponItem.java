/*
 * Wraps one Coupon as a list row of view type 0, the coupon row.
 */
package com.torlanix.module.coupon.ui.history.item;

import com.torlanix.module.coupon.model.Coupon;

public final class CouponItem implements HistoryItem {
    public final Coupon coupon;

    public CouponItem(Coupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
