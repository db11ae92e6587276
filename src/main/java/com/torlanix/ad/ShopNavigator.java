/*
 * Opens a shop's web page at web/shop/ followed by the shop id.
 */
package com.torlanix.ad;

import android.support.v4.app.FragmentActivity;

public final class ShopNavigator {

    public static void open(FragmentActivity activity, int shopId) {
        WebPageActivity.open(activity, "web/shop/" + shopId);
    }
}
