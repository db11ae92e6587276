/*
 * Guarantees a non-null Bundle for a page's arguments and runs BundleUtils.prepare on it once, at
 * construction.
 */
package com.torlanix.module.base.navigator.argument.bundle;

import android.os.Bundle;

import com.torlanix.module.base.bundle.BundleUtils;

/**
 * The arguments a page was opened with; none at all read as an empty bundle.
 */
public class BundleWrapper {
    private final Bundle bundle;

    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
        BundleUtils.prepare(this.bundle);
    }

    /**
     * Returns the held instance itself, so changes made to it are seen by later reads through this
     * wrapper.
     */
    public Bundle unwrap() {
        return bundle;
    }
}
