/*
 * Wraps the message in a new Exception so that Crashlytics records it as a non-fatal error.
 */
package com.torlanix.report;

import com.crashlytics.android.Crashlytics;

/**
 * Reports a non-fatal error to crash reporting.
 */
public final class ErrorReporter {

    public static void logError(String message) {
        Crashlytics.logException(new Exception(message));
    }
}
