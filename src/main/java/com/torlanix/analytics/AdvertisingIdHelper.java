/*
 * Fetches the advertising id in the background and caches the last value fetched.
 */
package com.torlanix.analytics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.torlanix.TorlaNixApp;

import io.reactivex.Flowable;

/**
 * The device's advertising id from Google Play services; empty until it has been fetched.
 */
public final class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();
    /**
     * Written on the fetching thread and read from any thread, so volatile makes the new value
     * visible. It stays empty until a fetch succeeds.
     */
    private volatile String advertisingId = "";

    public static AdvertisingIdHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Blocks on Play services, so subscribe on a background scheduler. Fails where Play services
     * are missing.
     */
    public Flowable<String> fetchAdvertisingId() {
        return Flowable.fromCallable(() -> {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(TorlaNixApp.appContext).getId();
            // A null id is stored as empty. A failed fetch throws before this line, so the earlier
            // value is kept.
            advertisingId = id != null ? id : "";
            return advertisingId;
        });
    }

    public String getAdvertisingId() {
        return advertisingId;
    }
}
