/*
 * Supplies the chrome colors by combining AppConfig's configured main color with the colors stored
 * in ThemeColors.
 */
package com.torlanix.module.base.ui;

import android.graphics.Color;

import com.torlanix.module.config.AppConfig;

/**
 * Colors of the app chrome: the main theme color (stored, or the shop's configured one) and the
 * toolbar's title and icon colors (the sub-theme color; null when not set).
 */
public final class ThemeManager {

    public static int getDefaultColor() {
        return Color.parseColor(AppConfig.getInstance().getMainThemeColor());
    }

    /**
     * Never null: ThemeColors.getThemeColor returns an int, which is boxed here.
     */
    public static Integer getThemeColor() {
        return ThemeColors.getInstance().getThemeColor(getDefaultColor());
    }

    public static Integer getToolbarTitleColor() {
        return ThemeColors.getSubThemeColor();
    }

    public static Integer getNavigationIconColor() {
        return ThemeColors.getSubThemeColor();
    }
}
