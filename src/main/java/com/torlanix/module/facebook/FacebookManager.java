/*
 * Provides one shared FacebookManager. Its AppLinkHelper asks the Facebook SDK for the deferred
 * app link and hands the link's target to a listener.
 */
package com.torlanix.module.facebook;

import android.app.Activity;

import com.facebook.applinks.AppLinkData;

/**
 * Facebook features of the app: the deferred app link of a launch from a Facebook ad.
 */
public final class FacebookManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final FacebookManager INSTANCE = new FacebookManager();
    public final AppLinkHelper appLinkHelper = new AppLinkHelper();

    public static FacebookManager getInstance() {
        return INSTANCE;
    }

    public static final class AppLinkHelper {

        /**
         * The listener gets the link's target, or null when there is no deferred link.
         */
        public void fetchDeferredAppLink(Activity activity, final FacebookDeepLinkListener listener) {
            // The SDK answers through this callback, and a null appLinkData is passed on as a null
            // target.
            AppLinkData.fetchDeferredAppLinkData(activity, appLinkData ->
                    listener.onTargetUriFetched(appLinkData != null ? appLinkData.getTargetUri() : null));
        }
    }
}
