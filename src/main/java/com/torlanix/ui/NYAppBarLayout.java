/*
 * Adds nothing beyond AppBarLayout's two constructors; inflating from layout XML uses the
 * constructor that takes attrs.
 */
package com.torlanix.ui;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * The app's toolbar container; its elevation follows the page's ElevationLevel.
 */
public class NYAppBarLayout extends AppBarLayout {

    public NYAppBarLayout(Context context) {
        super(context);
    }

    public NYAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
