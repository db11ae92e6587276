/*
 * Lazily created singleton that reads a stored register date string from its own preferences file.
 * It parses that string with a date pattern taken from the app resources and returns epoch
 * milliseconds.
 */
package com.torlanix;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class MigrationDates {
    private static MigrationDates instance;
    SharedPreferences prefs;

    public MigrationDates() {
        prefs = TorlaNixApp.appContext.getSharedPreferences("com.torlanix.app.migration", Context.MODE_PRIVATE);
    }

    /**
     * Created on first call; the constructor reads TorlaNixApp.appContext, so that must be set
     * first.
     */
    public static MigrationDates getInstance() {
        if (instance == null) {
            instance = new MigrationDates();
        }
        return instance;
    }

    public final long getAppRegisterTime() {
        String dateString = prefs.getString("appRegisterDate", "2013/07/01 00:00");
        long time = 0;
        try {
            // Parsed in the default time zone; a ParseException leaves time at 0.
            time = new SimpleDateFormat(TorlaNixApp.appContext.getResources().getString(R.string.date_format_yyyy_mm_dd_hh_mm)).parse(dateString).getTime();
        } catch (ParseException e) {
            e.getStackTrace();
        }
        return time;
    }
}
