/*
 * Holds the target URI in a public mutable field; hasTargetUri is true exactly when that field is
 * non-null.
 */
package com.torlanix.deeplink.data;

import android.net.Uri;

/**
 * The deferred deep link found at startup, if any.
 */
public final class DeepLinkHelper {
    public Uri targetUri;

    public boolean hasTargetUri() {
        return targetUri != null;
    }
}
