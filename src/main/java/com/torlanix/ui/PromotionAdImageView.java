/*
 * Overrides only measuring: it keeps the width it is given and derives the height from the
 * drawable's intrinsic size.
 */
package com.torlanix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A promotion's banner image: as wide as its parent, as tall as the image's aspect ratio makes it.
 */
public class PromotionAdImageView extends AppCompatImageView {

    public PromotionAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Without a drawable, or with no intrinsic width, the default measuring applies, which
        // also avoids dividing by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 1080 and a 640 by 320 image give 1080 * 320 / 640 = 540;
        // multiplying first keeps integer division from losing precision.
        setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
}
