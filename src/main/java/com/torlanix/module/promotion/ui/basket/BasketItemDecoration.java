/*
 * Sets the spacing of the basket's horizontal list. Every item gets one space (8 passed through
 * DensityUtils.dpToPx) at its top, right and bottom, and only the first item also gets it on its
 * left. Neighbours are therefore separated by a single gap, and both ends of the list have the
 * same margin.
 */
package com.torlanix.module.promotion.ui.basket;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.module.base.ui.DensityUtils;

/**
 * Spaces the items of the basket's horizontal list.
 */
public class BasketItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = DensityUtils.dpToPx(8, view.getResources().getDisplayMetrics());
        // getChildAdapterPosition returns 0 only for the first item. During removal animations it
        // can return NO_POSITION, which is not 0, so such an item gets no left space.
        outRect.set(parent.getChildAdapterPosition(view) == 0 ? space : 0, space, space, space);
    }
}
