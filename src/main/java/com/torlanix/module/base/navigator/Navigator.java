/*
 * Opens shop web pages by passing relative paths to WebPageActivity.open.
 */
package com.torlanix.module.base.navigator;

import android.content.Context;

import com.torlanix.ad.WebPageActivity;

/**
 * Opens the shop's web pages of the shopping cart and the coupons.
 */
public final class Navigator {

    public static void openBasket(Context context) {
        WebPageActivity.open(context, "web/shoppingcart");
    }

    public static void openCouponDetail(Context context, int couponId, int itemId, String from) {
        // The ids go in as decimal text and from is appended as given, in the order couponId,
        // itemId, from.
        WebPageActivity.open(context, "web/coupon/detail?couponId=" + couponId + "&itemId=" + itemId + "&from=" + from);
    }

    public static void openCouponList(Context context) {
        WebPageActivity.open(context, "web/coupon/list");
    }
}
