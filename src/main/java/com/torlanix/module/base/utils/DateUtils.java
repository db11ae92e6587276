/*
 * Small helpers over epoch milliseconds that use the default Calendar and locale.
 */
package com.torlanix.module.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in epoch milliseconds, read in the device's time zone.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static int getYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    public static String format(long time, String pattern) {
        // A new SimpleDateFormat per call, so no formatter instance is shared between threads; it
        // formats in the default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
