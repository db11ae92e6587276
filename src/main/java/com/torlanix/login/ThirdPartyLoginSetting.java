/*
 * Keeps one boolean in its own private preferences file. Each getInstance call builds a new
 * wrapper over the same file, so all instances share the value.
 */
package com.torlanix.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the shop lets members log in with a third-party account.
 */
public final class ThirdPartyLoginSetting {
    private final SharedPreferences preferences;

    private ThirdPartyLoginSetting(Context context) {
        preferences = context.getSharedPreferences("com.torlanix.login.thirdparty", Context.MODE_PRIVATE);
    }

    public static ThirdPartyLoginSetting getInstance(Context context) {
        return new ThirdPartyLoginSetting(context);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean("enabled", enabled).apply();
    }

    public boolean isEnabled() {
        // False until setEnabled has stored a value.
        return preferences.getBoolean("enabled", false);
    }
}
