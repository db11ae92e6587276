/*
 * One eagerly created instance holds one Config. Config keeps no state and reads the boolean
 * resource on every call, so the answer always follows the current resources.
 */
package com.torlanix.feature;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;

/**
 * Optional features, switched by the app settings.
 */
public final class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();
    private final Config config = new Config();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static final class Config {

        /**
         * Whether promotion pages offer the category tree.
         */
        public boolean isCategoryEnabled() {
            // Needs TorlaNixApp.appContext to be set before the first call, or this throws
            // NullPointerException.
            return TorlaNixApp.appContext.getResources().getBoolean(R.bool.config_category_enabled);
        }
    }
}
