/*
 * Reads theme color strings from a private SharedPreferences file keyed by ColorKey names and
 * turns them into color ints, falling back to a given color or a color resource when nothing is
 * stored. Every lookup goes through the single instance and the application context, and each call
 * reads the preferences again, so a newly stored color shows on the next lookup.
 */
package com.torlanix.module.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The shop's theme colors. A stored color (by ColorKey name) wins over the default color resource.
 */
public final class ThemeColors {
    private static final ThemeColors INSTANCE = new ThemeColors();

    /**
     * Colors already looked up in this run, by key. A key may map to null.
     */
    public static final Map<String, String> colorCache = new HashMap<>();

    public static ThemeColors getInstance() {
        return INSTANCE;
    }

    /**
     * Comes from a boolean resource, not from the stored colors.
     */
    public static boolean isEnabled() {
        return TorlaNixApp.appContext.getResources().getBoolean(R.bool.config_theme_colors_enabled);
    }

    /**
     * The stored color string for the key, or null.
     */
    public String getColor(String key) {
        return TorlaNixApp.appContext.getSharedPreferences("com.torlanix.theme.colors", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * The stored sub-theme color, or null when there is none.
     */
    public static Integer getSubThemeColor() {
        return parse(getInstance().getColor(ColorKey.subThemeColor.name()));
    }

    /**
     * The stored main theme color, or null when there is none.
     */
    public static Integer getMainThemeColor() {
        return parse(getInstance().getColor(ColorKey.mainThemeColor.name()));
    }

    /**
     * Null passes through as null; a string Color.parseColor cannot read throws
     * IllegalArgumentException, which reaches the callers of the two getters above.
     */
    static Integer parse(String color) {
        return color == null ? null : Color.parseColor(color);
    }

    /**
     * The theme color when set, else the fallback color resource.
     */
    public int resolveColor(Integer themeColor, int fallbackColorRes) {
        // Only null picks the resource; any given int, 0 included, is returned as is.
        return themeColor != null ? themeColor : ContextCompat.getColor(TorlaNixApp.appContext, fallbackColorRes);
    }

    /**
     * The main theme color when one is stored, else the given color.
     */
    public int getThemeColor(int defaultColor) {
        Integer main = getMainThemeColor();
        return main != null ? main : defaultColor;
    }

    /**
     * Disabled controls keep their grey whatever the theme.
     */
    public int adjustDisabled(int color) {
        return color;
    }
}
