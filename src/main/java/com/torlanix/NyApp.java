/*
 * Sets up the process-wide Application. attachBaseContext creates the TorlaNixApp delegate and
 * wraps the base context before anything else runs, and onCreate hands the app to that delegate.
 * Every module getter loads its implementation class by name, so only the interface types are
 * referenced here. Each getter caches the module in a volatile field and returns null when loading
 * fails. Modules whose init takes an argument receive this Application.
 */
package com.torlanix;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.app.modules.ModuleContainer;
import com.app.modules.ModuleRegistry;
import com.app.modules.ModuleRouter;
import com.app.modules.coupon.CouponModule;
import com.app.modules.hotsale.HotSaleModule;
import com.app.modules.info.InfoModule;
import com.app.modules.login.LoginModule;
import com.app.modules.promotion.PromotionModule;
import com.app.modules.shoppingcart.ShoppingCartModule;

/**
 * Application that creates each feature module lazily by reflection and serves it through
 * ModuleContainer. Routing is delegated to the TorlaNixApp instance.
 */
public class NyApp extends Application implements ModuleContainer, ModuleRegistry {

    private static final String TAG = "NyApp";

    private TorlaNixApp appDelegate;
    /**
     * The fields are volatile so that a module published by one thread is seen fully built by
     * another thread without taking the lock.
     */
    private volatile CouponModule couponModule;
    private volatile InfoModule infoModule;
    private volatile LoginModule loginModule;
    private volatile PromotionModule promotionModule;
    private volatile ShoppingCartModule shoppingCartModule;
    private volatile HotSaleModule hotSaleModule;

    @Override
    protected void attachBaseContext(Context base) {
        // The delegate is built here, before onCreate, because onCreate calls appDelegate.init and
        // would hit a null field otherwise.
        appDelegate = new TorlaNixApp(this);
        // The wrapped context, not the raw base, becomes this Application's base context, so
        // everything resolved through the Application uses it.
        super.attachBaseContext(TorlaNixApp.wrapContext(base));
        // MultiDex.install needs the base context attached, so it follows super.attachBaseContext
        // and runs before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The delegate's init runs after super.onCreate, once the Application is fully attached.
        appDelegate.init(this);
    }

    @Override
    public final ShoppingCartModule getShoppingCartModule() {
        // Double-checked lazy creation, locked on the module interface's class. The field is set
        // only after init, so no thread sees a module before it is ready. Exceptions are
        // swallowed, so this can return null. If loading, instantiation or init fails, the field
        // stays null and the next call tries again.
        if (shoppingCartModule == null) {
            try {
                synchronized (ShoppingCartModule.class) {
                    if (shoppingCartModule == null) {
                        ShoppingCartModule module = (ShoppingCartModule) Class.forName("com.torlanix.module.shoppingcart.ShoppingCartModuleImpl").newInstance();
                        module.init();
                        shoppingCartModule = module;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return shoppingCartModule;
    }

    @Override
    public final CouponModule getCouponModule() {
        if (couponModule == null) {
            try {
                synchronized (CouponModule.class) {
                    if (couponModule == null) {
                        CouponModule module = (CouponModule) Class.forName("com.torlanix.module.coupon.CouponModuleImpl").newInstance();
                        // Same pattern as getShoppingCartModule, but init receives this
                        // Application as its argument.
                        module.init(this);
                        couponModule = module;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return couponModule;
    }

    @Override
    public final HotSaleModule getHotSaleModule(){
        if (hotSaleModule == null) {
            try {
                synchronized (HotSaleModule.class) {
                    if (hotSaleModule == null) {
                        // Here the instance is assigned straight from newInstance with no init
                        // step, so the field is set as soon as construction succeeds.
                        hotSaleModule = (HotSaleModule) Class.forName("com.torlanix.module.hotsale.HotSaleModuleImpl").newInstance();
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return hotSaleModule;
    }

    @Override
    public final InfoModule getInfoModule() {
        if (infoModule == null) {
            try {
                synchronized (InfoModule.class) {
                    if (infoModule == null) {
                        InfoModule module = (InfoModule) Class.forName("com.torlanix.module.infomodule.InfoModuleImpl").newInstance();
                        module.init();
                        infoModule = module;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return infoModule;
    }

    @Override
    public final LoginModule getLoginModule() {
        if (loginModule == null) {
            try {
                synchronized (LoginModule.class) {
                    if (loginModule == null) {
                        LoginModule module = (LoginModule) Class.forName("com.torlanix.module.login.LoginModuleImpl").newInstance();
                        // As with the coupon module, init receives this Application.
                        module.init(this);
                        loginModule = module;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return loginModule;
    }

    @Override
    public final PromotionModule getPromotionModule() {
        if (promotionModule == null) {
            try {
                synchronized (PromotionModule.class) {
                    if (promotionModule == null) {
                        PromotionModule module = (PromotionModule) Class.forName("com.torlanix.module.promotion.PromotionModuleImpl").newInstance();
                        module.init();
                        promotionModule = module;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return promotionModule;
    }

    @Override
    public final ModuleRouter getModuleRouter() {
        // The delegate is set in attachBaseContext, so this can be called once the Application has
        // been attached.
        return appDelegate.getModuleRouter();
    }
}
