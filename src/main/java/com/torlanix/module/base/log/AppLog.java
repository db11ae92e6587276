/*
 * Logs through Log.d and keeps the latest lines in a bounded queue, which report() joins with
 * newlines into one exception message for Crashlytics.
 */
package com.torlanix.module.base.log;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayDeque;

/**
 * App log: each line goes to logcat and into a short in-memory history, which report() sends to
 * crash reporting.
 */
public final class AppLog {
    private static final int HISTORY = 50;
    private static final ArrayDeque<String> history = new ArrayDeque<>();

    public static synchronized void log(String tag, String message) {
        Log.d(tag, message);
        // Drops the oldest line before adding, so the history never holds more than 50 entries;
        // both methods are synchronized because ArrayDeque is not thread-safe.
        if (history.size() == HISTORY) {
            history.removeFirst();
        }
        history.addLast(tag + ": " + message);
    }

    public static synchronized void report() {
        Crashlytics.logException(new Exception(String.join("\n", history)));
    }
}
