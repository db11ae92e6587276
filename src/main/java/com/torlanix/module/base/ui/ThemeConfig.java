package com.torlanix.module.base.ui;

/**
 * The theme color values pages pass to ThemeColors; null means not set.
 */
public final class ThemeConfig {

    public static Integer getMainThemeColor() {
        return ThemeColors.getMainThemeColor();
    }
}
