/*
 * Writes and reads the two promotion-page arguments in a Bundle under fixed keys: create() builds
 * the bundle for the caller, and the constructor wraps the one the page receives.
 */
package com.torlanix.module.base.router.args.promote;

import android.os.Bundle;

/**
 * Arguments of the promotion page: the promotion id and whether it was opened from the shopping
 * cart.
 */
public final class PromoteArgs {
    static final String KEY_PROMOTION_ID = "com.torlanix.promote.args.promotionid";
    static final String KEY_IS_SHOPPING_CART = "com.torlanix.promote.args.isshoppingcart";

    private final Bundle bundle;

    public PromoteArgs(Bundle bundle) {
        // A null bundle becomes an empty one, so both getters fall back to their defaults instead
        // of failing.
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public static Bundle create(int promotionId, boolean isShoppingCart) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PROMOTION_ID, promotionId);
        bundle.putBoolean(KEY_IS_SHOPPING_CART, isShoppingCart);
        return bundle;
    }

    public boolean getIsShoppingCart(boolean defaultValue) {
        return bundle.getBoolean(KEY_IS_SHOPPING_CART, defaultValue);
    }

    public int getPromotionId(int defaultValue) {
        return bundle.getInt(KEY_PROMOTION_ID, defaultValue);
    }
}
