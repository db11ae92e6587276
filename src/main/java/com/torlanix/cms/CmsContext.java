/*
 * Single shared access point that hands back the API client's CmsStatus stream, with nothing
 * cached here.
 */
package com.torlanix.cms;

import com.torlanix.data.model.cms.model.CmsStatus;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

/**
 * The shop's CMS state as the server reports it.
 */
public final class CmsContext {
    private static final CmsContext INSTANCE = new CmsContext();

    public static CmsContext getInstance() {
        return INSTANCE;
    }

    public Flowable<CmsStatus> getCmsStatus() {
        return TorlaNixApiClient.getCmsStatus();
    }
}
