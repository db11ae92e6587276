/*
 * Maps a requested toolbar elevation to a dp value and sets it on the app bar through ViewCompat,
 * converting dp to pixels with DensityUtils.
 */
package com.torlanix.module.base.ui;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.torlanix.ui.NYAppBarLayout;

/**
 * Toolbar elevation a page asks for. DontChange keeps what the toolbar has.
 */
public enum ElevationLevel {
    LevelOne(4),
    DontChange(-1);

    private final int dp;

    ElevationLevel(int dp) {
        this.dp = dp;
    }

    private void apply(View view) {
        // DontChange's -1 is never applied; it only marks the constant that leaves the view's
        // elevation as it is.
        if (this != DontChange) {
            ViewCompat.setElevation(view, DensityUtils.dpToPx(dp, view.getResources().getDisplayMetrics()));
        }
    }

    public static void setElevation(NYAppBarLayout appBarLayout, ElevationLevel level) {
        level.apply(appBarLayout);
    }
}
