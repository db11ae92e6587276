/*
 * Holds two dates and formats them as one range string, reading the pattern from resources on each
 * format() call so it follows the current locale's string.
 */
package com.torlanix.module.base.util.date;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.module.base.R;
import com.torlanix.module.base.utils.DateUtils;

/**
 * "start ~ end" in the date_format_yyyy_mm_dd_hh_mm pattern; a missing date prints empty.
 */
public final class DateRangeFormatter {

    private final TorlanixDate start;
    private final TorlanixDate end;

    private DateRangeFormatter(TorlanixDate start, TorlanixDate end) {
        this.start = start;
        this.end = end;
    }

    public static DateRangeFormatter of(TorlanixDate start, TorlanixDate end) {
        return new DateRangeFormatter(start, end);
    }

    public String format() {
        String pattern = TorlaNixApp.appContext.getString(R.string.date_format_yyyy_mm_dd_hh_mm);
        return text(start, pattern) + " ~ " + text(end, pattern);
    }

    private static String text(TorlanixDate date, String pattern) {
        // Example: a start with no end gives the formatted start followed by " ~ " and nothing
        // after it.
        return date == null ? "" : DateUtils.format(date.getTimeLong(), pattern);
    }
}
