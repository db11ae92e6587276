/*
 * Passes a sale-page compose result or a failure on to a CmsSalePageCallback and ignores both when
 * the callback is null.
 */
package com.torlanix.cms;

import com.torlanix.data.model.cms.compose.CmsComposeDataBySalePageId;
import com.torlanix.module.base.retrofit.ApiSubscriber;

final class CmsSalePageSubscriber extends ApiSubscriber<CmsComposeDataBySalePageId> {
    final CmsDataRepository repository;
    final CmsDataRepository.CmsSalePageCallback callback;

    CmsSalePageSubscriber(CmsDataRepository repository, CmsDataRepository.CmsSalePageCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onNext(CmsComposeDataBySalePageId cmsComposeDataBySalePage) {
        if (callback != null) {
            callback.onSuccess(cmsComposeDataBySalePage);
        }
    }

    /**
     * Only the fact of failure reaches the callback; the Throwable is not passed on.
     */
    @Override
    public void onError(Throwable t) {
        if (callback != null) {
            callback.onError();
        }
    }
}
