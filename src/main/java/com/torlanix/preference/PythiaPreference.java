/*
 * Opens a private SharedPreferences file for these settings; callers read and write through the
 * public field.
 */
package com.torlanix.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Pythia settings: whether the shop's CMS data comes through GraphQL.
 */
public final class PythiaPreference {
    public final SharedPreferences preferences;

    public PythiaPreference(Context context) {
        preferences = context.getSharedPreferences("com.torlanix.cms.preference.config", Context.MODE_PRIVATE);
    }
}
