/*
 * Sets a bundle's class loader to the one that loaded this app class, as one static call that
 * keeps no state.
 */
package com.torlanix.module.base.bundle;

import android.os.Bundle;

/**
 * Prepares bundles that travel between pages.
 */
public final class BundleUtils {

    /**
     * Lets the bundle unparcel the app's own Parcelable classes.
     */
    public static void prepare(Bundle bundle) {
        bundle.setClassLoader(BundleUtils.class.getClassLoader());
    }
}
