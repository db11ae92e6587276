/*
 * Opens the private shared preferences file that device registration data is kept in.
 */
package com.torlanix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device registration data. It shares the migration file, where MigrationDates reads the register
 * date.
 */
public final class DevicePreference {
    public final SharedPreferences preferences;

    private DevicePreference() {
        preferences = TorlaNixApp.appContext.getSharedPreferences("com.torlanix.app.migration", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper, but getSharedPreferences returns the same object for one
     * file name. TorlaNixApp.appContext must be set first, or the constructor throws
     * NullPointerException.
     */
    public static DevicePreference getInstance() {
        return new DevicePreference();
    }
}
