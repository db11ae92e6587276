/*
 * Preference keys of the theme colors, read through name(), so renaming a constant changes the
 * stored key.
 */
package com.torlanix.module.base.ui;

/**
 * Keys of the stored theme colors.
 */
public enum ColorKey {
    mainThemeColor,
    subThemeColor
}
