package com.torlanix.repo;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;

/**
 * The app's feature settings, by area.
 */
public final class NyRepo {
    private static final NyRepo INSTANCE = new NyRepo();

    public final CmsRepo cmsRepo = new CmsRepo();

    public static NyRepo getInstance() {
        return INSTANCE;
    }

    public static final class CmsRepo {
        /**
         * Whether pages that list sale pages offer the category tree (setting config_category_enabled).
         */
        public boolean isCategoryTreeEnabled() {
            return TorlaNixApp.appContext.getResources().getBoolean(R.bool.config_category_enabled);
        }
    }
}
