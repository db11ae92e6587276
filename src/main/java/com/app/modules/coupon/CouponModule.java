/*
 * Contract for a feature module set up through init with the Application.
 */
package com.app.modules.coupon;

import android.app.Application;

public interface CouponModule {
    void init(Application application);
}
