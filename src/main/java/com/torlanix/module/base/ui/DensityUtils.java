/*
 * Converts dp to pixels with the display's density.
 */
package com.torlanix.module.base.ui;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Density-independent pixels to whole pixels, rounded.
     */
    public static int dpToPx(float dp, DisplayMetrics metrics) {
        // Rounded to the nearest pixel: 4 dp at a density of 2.625 is 10.5, which becomes 11.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
