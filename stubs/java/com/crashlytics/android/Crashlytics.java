/*
 * Stand-in for the Crashlytics SDK (not served by any registry): a crash-reporting service is not
 * rebuilt here. Non-fatal exceptions go to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal: " + throwable.getMessage());
    }
}
