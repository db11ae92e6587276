/*
 * Wraps the application object NyApp and keeps app-wide state in statics. wrapContext runs first
 * and stores the base context and applies the locale. init then swaps in the application context,
 * records the instance, builds the module router and push manager, and triggers loading of every
 * feature module. getInstance and getModuleRouter return null until init has run.
 */
package com.torlanix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.app.modules.ModuleRouter;
import com.torlanix.login.LoginManager;
import com.torlanix.notification.PushManager;

/**
 * Application delegate created by NyApp: it holds the application context, the module router and
 * the app-wide helpers, and wraps the base context with the app's locale.
 */
public final class TorlaNixApp extends ContextWrapper {
    public static Context appContext;
    private static TorlaNixApp instance;

    private final NyApp nyApp;
    private ModuleRouter moduleRouter;
    private PushManager pushManager;

    public TorlaNixApp(NyApp nyApp) {
        super(nyApp);
        this.nyApp = nyApp;
    }

    /**
     * The settings are readable from here on: the locale comes from AppConfig's language tag.
     */
    public static Context wrapContext(Context base) {
        // appContext is usable from this point, before init, so code such as DevicePreference can
        // already read preferences.
        appContext = base;
        return LocaleUtils.wrapContext(base);
    }

    /**
     * Sets the app context and instance, builds the router, then loads the feature modules, which
     * register their pages in the router.
     */
    public void init(Application application) {
        // Replaces the base context stored by wrapContext with the application context.
        appContext = application.getApplicationContext();
        instance = this;
        moduleRouter = new ModuleRouter();
        pushManager = new PushManager(application);
        // The router must exist before these calls, since the modules register their pages into it
        // while loading; the return values are not needed.
        nyApp.getShoppingCartModule();
        nyApp.getCouponModule();
        nyApp.getHotSaleModule();
        nyApp.getInfoModule();
        nyApp.getLoginModule();
        nyApp.getPromotionModule();
    }

    public ModuleRouter getModuleRouter() {
        return moduleRouter;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public static LoginManager getLoginState() {
        return LoginManager.INSTANCE;
    }

    public static TorlaNixApp getInstance() {
        // Null until init has run.
        return instance;
    }
}
