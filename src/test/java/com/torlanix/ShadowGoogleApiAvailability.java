/*
 * Robolectric shadow that answers isGooglePlayServicesAvailable with SUCCESS, so tests that
 * install it run the startup paths taken when Play services are present.
 */
package com.torlanix;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's Google Play services, which Robolectric's device lacks: they are
 * available. Enable with @Config(shadows = ShadowGoogleApiAvailability.class,
 * instrumentedPackages = "com.google.android.gms.common").
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // The context argument is ignored.
        return ConnectionResult.SUCCESS;
    }
}
