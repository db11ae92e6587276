/*
 * Builds an injector from an activity, a refresh listener and an ApiCallManager.
 * CouponHistoryFragment calls build() and then inject(this) before it uses its layout and
 * presenter fields.
 */
package com.torlanix.module.coupon.ui.history;

import android.app.Activity;

import com.torlanix.module.base.retrofit.ApiCallManager;

public interface CouponHistoryContractView {

    interface Builder {
        Builder setActivity(Activity activity);

        Builder setListener(CouponHistoryLayout.CouponHistoryRefreshedListener listener);

        Builder setApiHelper(ApiCallManager apiHelper);

        CouponHistoryContractView build();
    }

    void inject(CouponHistoryFragment fragment);
}
