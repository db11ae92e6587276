/*
 * Delivers a loaded CMS theme and caches it as JSON in the CacheManager shared preferences. On
 * failure it delivers the last cached theme, or a new empty CmsTheme if none was cached. The
 * callback therefore always receives a theme and never an error.
 */
package com.torlanix.cms;

import com.torlanix.data.JsonHelper;
import com.torlanix.data.model.cms.CmsTheme;
import com.torlanix.module.base.cache.CacheManager;
import com.torlanix.module.base.retrofit.ApiSubscriber;

final class CmsThemeLoadSubscriber extends ApiSubscriber<CmsTheme> {
    final CmsDataRepository repository;
    final CmsDataRepository.CmsThemeLoadCallback callback;

    CmsThemeLoadSubscriber(CmsDataRepository repository, CmsDataRepository.CmsThemeLoadCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onNext(CmsTheme cmsThemeData) {
        // Caching happens only when a callback is present, so a load without a callback leaves the
        // cache unchanged.
        if (callback != null) {
            CacheManager cacheManager = CacheManager.getInstance();
            String json = JsonHelper.toJson(cmsThemeData);
            // commit writes synchronously before the callback runs, so the value is stored by the
            // time a later failed load reads it back.
            cacheManager.sharedPreferences.edit().putString("com.torlanix.cms.theme_config", json).commit();
            callback.onThemeLoaded(cmsThemeData);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (callback != null) {
            // if error, get past cms theme config
            CacheManager cacheManager = CacheManager.getInstance();
            CmsTheme defaultTheme = new CmsTheme();
            // Null means no theme has been cached yet under this key.
            String json = cacheManager.sharedPreferences.getString("com.torlanix.cms.theme_config", null);
            // Cached JSON is parsed back into a CmsTheme; with no cache, the empty default theme
            // is delivered.
            callback.onThemeLoaded(json != null ? JsonHelper.fromJson(json, CmsTheme.class) : defaultTheme);
        }
    }
}
