/*
 * Sets a 2 dp elevation on a view, converted to whole pixels with the display's density.
 */
package com.torlanix.module.base.ui;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Gives a card view the app's look: a small elevation.
 */
public final class ViewDecorator {

    public static void decorate(View view) {
        ViewCompat.setElevation(view, DensityUtils.dpToPx(2, view.getResources().getDisplayMetrics()));
    }
}
