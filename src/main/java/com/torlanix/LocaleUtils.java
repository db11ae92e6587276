/*
 * Chooses the locale the app runs in and applies it to a Context. wrapContext checks a user-chosen
 * override saved by setAlienLocale first, then a lock flag that defaults to true, and returns the
 * context untouched only when both are off. In the locked case the language tag from AppConfig is
 * split into a language and a region. All flags and values live in the same private preferences
 * file that AppPreferences opens.
 */
package com.torlanix;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.torlanix.module.config.AppConfig;

import java.util.Locale;

public final class LocaleUtils {
    public static Context wrapContext(Context context) {
        // The override wins even when the lock is on, because it is tested first. On a fresh
        // install neither key exists, so the lock default of true sends control to the config
        // locale.
        if (isAlienEnabled(context)) {
            String alienLangPref = getAlienLangPref(context);
            String alienRegionPref = getAlienRegionPref(context);
            return applyLocale(context, alienLangPref, alienRegionPref);
        } else if (isLocaleLocked(context)) {
            String language = getDefaultLanguage();
            String region = getDefaultRegion();
            return applyLocale(context, language, region);
        } else {
            return context;
        }
    }

    /**
     * On API 24 and up the result is a new Context built from the changed configuration, so
     * callers must use the returned value. Below 24 the existing resources are updated in place
     * and the same context comes back. Both paths also set the JVM default locale and the layout
     * direction, so a right-to-left language flips the layout.
     */
    static Context applyLocale(Context context, String language, String region) {
        Locale locale = new Locale(language, region);

        if (Build.VERSION.SDK_INT >= 24) {

            Locale.setDefault(locale);
            android.content.res.Configuration config;
            config = context.getResources().getConfiguration();
            // updating locale for app and
            // view
            // Layout Direction is required
            // so that the UI support and
            // Identify the Content driection
            // from String to array all are
            // Changed
            // according to local
            config.setLocale(locale);
            config.setLayoutDirection(locale);
            context = context.createConfigurationContext(config);


        } else {

            Locale.setDefault(locale);

            android.content.res.Configuration config;

            Resources res;
            res = context.getResources();

            config = res.getConfiguration();// getting
            // configuration
            // Of current
            // resources

            config.locale = locale;
            config.setLayoutDirection(locale);

            res.updateConfiguration(config, res.getDisplayMetrics());

        }
        return context;
    }

    static boolean isLocaleLocked(Context context) {
        return context
                .getSharedPreferences("com.torlanix.shared.preference",
                        Context.MODE_PRIVATE)
                .getBoolean("com.torlanix.app.locale.lock", true);
    }

    /**
     * Writing false makes later wrapContext calls leave the system locale alone unless an override
     * is set. apply changes the in-memory value before it returns.
     */
    public static void unlockLocale(Context context) {
        context.getSharedPreferences("com.torlanix.shared.preference",
                Context.MODE_PRIVATE)
                .edit()
                .putBoolean("com.torlanix.app.locale.lock", false)
                .apply();
    }

    public static String getDefaultLanguage() {
        AppConfig appCfg = AppConfig.getInstance();
        String languageTag = appCfg.languageTag;
        // The literal "none" maps to "zh" here and to "TW" in getDefaultRegion, the same values
        // the override getters fall back to. Any other tag, such as "en-US", splits to "en".
        if (languageTag.equals("none")) {
            return "zh";
        }
        String[] languageTagArray = languageTag.split("-");
        return languageTagArray[0];
    }

    public static String getDefaultRegion() {
        AppConfig appCfg = AppConfig.getInstance();
        String languageTag = appCfg.languageTag;
        if (languageTag.equals("none")) {
            return "TW";
        }

        String[] languageTagArray = languageTag.split("-");
        // Requires the tag to hold a hyphen: "en-US" gives "US".
        return languageTagArray[1];
    }

    // get locale from config
    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();

        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            // Only the first entry of the locale list is returned, the one with top priority.
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }

        return locale;
    }

    public static void setAlienLocale(Context context, String lang, String region) {
        // Three separate edits to the same file. Each apply updates the in-memory map before
        // returning, so an isAlienEnabled or getAlienLangPref call made right after sees the new
        // values.
        context
                .getSharedPreferences("com.torlanix.shared.preference",
                        Context.MODE_PRIVATE)
                .edit()
                .putBoolean("com.torlanix.app.alien.toggle", true)
                .apply();
        context
                .getSharedPreferences("com.torlanix.shared.preference",
                        Context.MODE_PRIVATE)
                .edit()
                .putString("com.torlanix.app.alien.lang", lang)
                .apply();
        context
                .getSharedPreferences("com.torlanix.shared.preference",
                        Context.MODE_PRIVATE)
                .edit()
                .putString("com.torlanix.app.alien.region", region)
                .apply();
    }

    static boolean isAlienEnabled(Context context) {
        return context
                .getSharedPreferences("com.torlanix.shared.preference",
                        Context.MODE_PRIVATE)
                .getBoolean("com.torlanix.app.alien.toggle", false);
    }

    static String getAlienLangPref(Context context) {
        return context
                .getSharedPreferences("com.torlanix.shared.preference",
                        Context.MODE_PRIVATE)
                .getString("com.torlanix.app.alien.lang", "zh");
    }

    static String getAlienRegionPref(Context context) {
        return context
                .getSharedPreferences("com.torlanix.shared.preference",
                        Context.MODE_PRIVATE)
                .getString("com.torlanix.app.alien.region", "TW");
    }
}
