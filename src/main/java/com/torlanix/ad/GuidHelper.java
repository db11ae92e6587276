/*
 * Treats a non-empty guid in AppPreferences as the sign that the device is registered.
 */
package com.torlanix.ad;

import android.content.Context;

import com.torlanix.AppPreferences;

/**
 * Whether this device has been registered, i.e. holds the guid the server gave it.
 */
public final class GuidHelper {

    public static boolean hasGuid(Context context) {
        return !new AppPreferences().getGuid().isEmpty();
    }
}
