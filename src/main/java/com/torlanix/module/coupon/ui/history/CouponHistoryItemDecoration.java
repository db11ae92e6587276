/*
 * Adds 15dp of horizontal inset to every row, plus 20dp above the first row and 20dp below the
 * last, using the adapter's current item count.
 */
package com.torlanix.module.coupon.ui.history;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.torlanix.module.base.ui.DensityUtils;

public final class CouponHistoryItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getAdapter().getItemCount();
        DisplayMetrics metrics = parent.getContext().getResources().getDisplayMetrics();
        int top = 0;
        int bottom = 0;

        // extra space above the first item and below the last one
        switch (parent.getChildAdapterPosition(view)) {
            case 0:
                top = DensityUtils.dpToPx(20, metrics);
                // falls through: a single item is the last one too

            default:
                // With 5 items only position 4 gets the bottom inset; with 1 item, position 0 gets
                // both top and bottom through the fall-through.
                if (parent.getChildAdapterPosition(view) == childCount - 1)
                bottom = DensityUtils.dpToPx(20, metrics);
                break;
        }
        outRect.set(DensityUtils.dpToPx(15, metrics), top, DensityUtils.dpToPx(15, metrics), bottom);
    }

}
