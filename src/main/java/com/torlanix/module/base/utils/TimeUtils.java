/*
 * Checks the system clock against a period.
 */
package com.torlanix.module.base.utils;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * True when now lies within [start, end], both epoch milliseconds.
     */
    public static boolean isInPeriod(long start, long end) {
        // Both ends count as inside; with start after end the result is always false.
        long now = System.currentTimeMillis();
        return start <= now && now <= end;
    }
}
