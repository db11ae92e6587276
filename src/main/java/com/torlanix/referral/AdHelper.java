/*
 * Keeps the fr code of this launch in private shared preferences, and copies it into the WebView
 * cookie store for the web API host so pages loaded there can read it.
 */
package com.torlanix.referral;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.torlanix.module.config.AppConfig;

/**
 * The referral (fr) code of this launch: push, ref link or direct. Web pages get it as a cookie.
 */
public final class AdHelper {
    private static final String PREFS = "com.torlanix.referral";
    private static final String KEY_FR_CODE = "frcode";
    private final SharedPreferences preferences;

    public AdHelper(Activity activity) {
        preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setFrCode(String frCode) {
        // apply() writes to disk in the background, but the value is in memory at once, so a later
        // setupAdContext in the same process already sees it.
        preferences.edit().putString(KEY_FR_CODE, frCode).apply();
    }

    public static void setupAdContext(Context context) {
        String frCode = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_FR_CODE, null);
        // With no code stored, no cookie is written and any cookie set earlier stays as it is.
        if (frCode != null) {
            CookieManager.getInstance().setCookie(AppConfig.getInstance().getWebApiHost(), KEY_FR_CODE + "=" + frCode);
        }
    }
}
