/*
 * Passes a loaded CMS theme or the load error straight to a CmsThemeCallback, with no caching or
 * fallback, and ignores both when the callback is null.
 */
package com.torlanix.cms;

import com.torlanix.data.model.cms.CmsTheme;
import com.torlanix.module.base.retrofit.ApiSubscriber;

final class CmsThemeSubscriber extends ApiSubscriber<CmsTheme> {
    final CmsDataRepository repository;
    final CmsDataRepository.CmsThemeCallback callback;

    CmsThemeSubscriber(CmsDataRepository repository, CmsDataRepository.CmsThemeCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onNext(CmsTheme cmsThemeData) {
        if (callback != null) {
            callback.onThemeLoaded(cmsThemeData);
        }
    }

    @Override
    public void onError(Throwable t) {
        // Unlike the load subscriber, failure reaches the callback together with its Throwable.
        if (callback != null) {
            callback.onThemeError(t);
        }
    }
}
