/*
 * Static helpers that tint drawables with a two-state color list and set the result as a view's
 * background, plus plain setters for a text view. The resource overloads load the drawable and
 * pass it through the Drawable overload, which does the tinting.
 */
package com.torlanix.graphics;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;

/**
 * Tints drawables and views with the theme's colors: a drawable gets one color for its normal
 * state and one for its pressed state.
 */
public final class DrawableTinter {

    public static Drawable tint(Drawable drawable, @ColorInt int normalColor, @ColorInt int pressedColor) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource; wrap lets the tint apply on older platform
        // versions.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        // States match in order, so pressed must come first and the empty set catches every other
        // state; if they were reversed, the empty set would always win and pressing would show
        // nothing.
        DrawableCompat.setTintList(wrapped, new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedColor, normalColor}));
        return wrapped;
    }

    public static Drawable tint(@DrawableRes int drawableRes, @ColorInt int normalColor, @ColorInt int pressedColor) {
        // A resource id that does not exist makes getDrawable throw before any tinting.
        return tint(ContextCompat.getDrawable(TorlaNixApp.appContext, drawableRes), normalColor, pressedColor);
    }

    /**
     * The tinted drawable becomes the image view's background.
     */
    public static void tint(ImageView imageView, @DrawableRes int drawableRes, @ColorInt int color) {
        // The same color for both states, so pressing shows no change.
        imageView.setBackground(tint(ContextCompat.getDrawable(imageView.getContext(), drawableRes), color, color));
    }

    public static void tint(TextView textView, Drawable background) {
        textView.setBackground(background);
    }

    public static void tint(TextView textView, @ColorInt int textColor) {
        textView.setTextColor(textColor);
    }
}
