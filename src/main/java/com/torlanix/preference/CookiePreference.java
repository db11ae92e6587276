/*
 * Gives access to a private SharedPreferences file that holds the auth cookie.
 */
package com.torlanix.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The member's auth cookie (uAUTH), sent with every API request.
 */
public final class CookiePreference {
    public final SharedPreferences preferences;

    private CookiePreference(Context context) {
        preferences = context.getSharedPreferences("com.torlanix.cookie.preference", Context.MODE_PRIVATE);
    }

    public static CookiePreference getInstance(Context context) {
        // Builds a new wrapper on every call; all wrappers open the same named file.
        return new CookiePreference(context);
    }
}
