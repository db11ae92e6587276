/*
 * Declares one getter per feature module. TorlaNixApp.init calls getters of these same names on
 * NyApp and drops the results, relying on the call itself to load each module.
 */
package com.app.modules;

import com.app.modules.coupon.CouponModule;
import com.app.modules.hotsale.HotSaleModule;
import com.app.modules.info.InfoModule;
import com.app.modules.login.LoginModule;
import com.app.modules.promotion.PromotionModule;
import com.app.modules.shoppingcart.ShoppingCartModule;

/**
 * Serves the feature modules of the application.
 */
public interface ModuleContainer {
    ShoppingCartModule getShoppingCartModule();

    CouponModule getCouponModule();

    HotSaleModule getHotSaleModule();

    InfoModule getInfoModule();

    LoginModule getLoginModule();

    PromotionModule getPromotionModule();
}
