/*
 * Registers the coupon history page with the app's module router when the module is initialised,
 * so that a CouponHistory notification opens CouponHistoryFragment through AdLauncher.
 */
package com.torlanix.module.coupon;

import android.app.Application;
import android.os.Bundle;

import com.app.modules.coupon.CouponModule;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AdLauncher;
import com.torlanix.data.enums.NotifyType;
import com.torlanix.module.PageRoutes;
import com.torlanix.module.coupon.ui.history.CouponHistoryFragment;

/**
 * Coupon pages: the coupon history.
 */
public final class CouponModuleImpl implements CouponModule {

    @Override
    public void init(Application application) {
        // The notification's custom field is ignored: every CouponHistory route opens the same
        // fragment with an empty Bundle.
        TorlaNixApp.getInstance().getModuleRouter().register(NotifyType.CouponHistory, customField ->
                PageRoutes.page(activity -> AdLauncher.openFragment(activity, CouponHistoryFragment.class.getName(), new Bundle(), false)));
    }
}
