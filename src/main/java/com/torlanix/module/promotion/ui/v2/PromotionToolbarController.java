/*
 * Lets a promotion page read the host toolbar's height and elevation and set its color and
 * elevation.
 */
package com.torlanix.module.promotion.ui.v2;

import android.support.annotation.ColorInt;

import com.torlanix.module.base.ui.ElevationLevel;

/**
 * The toolbar of the activity that hosts a promotion page; it keeps the elevation it was given.
 */
public interface PromotionToolbarController {
    int getToolbarHeight();

    void setToolbarColor(@ColorInt int color);

    void setToolbarElevation(ElevationLevel elevation);

    /**
     * Returns the elevation last set, so a page can restore it.
     */
    ElevationLevel getToolbarElevation();
}
