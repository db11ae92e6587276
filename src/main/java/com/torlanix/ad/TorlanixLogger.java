/*
 * Shows short toast messages and checks whether Google Play services are usable.
 */
package com.torlanix.ad;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class TorlanixLogger {

    /**
     * Shows a short message; a null context or message shows nothing.
     */
    public static void showMessage(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Only SUCCESS counts, so services that are missing, outdated or disabled all give false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
