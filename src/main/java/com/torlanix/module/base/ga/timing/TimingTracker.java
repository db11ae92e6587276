/*
 * One shared instance that only writes each timing through AppLog.log with "Timing" and a line
 * such as "startup/cms/home: 120 ms", built from category, variable, label and milliseconds.
 */
package com.torlanix.module.base.ga.timing;

import com.torlanix.module.base.log.AppLog;

/**
 * Records how long app steps take.
 */
public final class TimingTracker {
    private static final TimingTracker INSTANCE = new TimingTracker();

    public static TimingTracker getInstance() {
        return INSTANCE;
    }

    public void sendTiming(String category, String variable, String label, long milliseconds) {
        AppLog.log("Timing", category + "/" + variable + "/" + label + ": " + milliseconds + " ms");
    }
}
