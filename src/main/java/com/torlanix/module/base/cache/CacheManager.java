/*
 * Opens the private preferences file com.torlanix.cache through TorlaNixApp.appContext, which must
 * be set first; each getInstance call returns a new object over that same file.
 */
package com.torlanix.module.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.TorlaNixApp;

/**
 * Cache of server data kept between launches, such as the last CMS theme.
 */
public final class CacheManager {
    public final SharedPreferences sharedPreferences;

    private CacheManager() {
        sharedPreferences = TorlaNixApp.appContext.getSharedPreferences("com.torlanix.cache", Context.MODE_PRIVATE);
    }

    public static CacheManager getInstance() {
        return new CacheManager();
    }
}
