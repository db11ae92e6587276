/*
 * Gives each sale page cell a margin that depends on its column, and leaves rows before the first
 * sale page without offsets; nonSalePageCount must match the adapter's list.
 */
package com.torlanix.module.promotion.ui.v2;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.module.base.ui.DensityUtils;

/**
 * Spaces the sale page grid of a promotion page, two to a row: the rows before the sale pages
 * (header, image, title, rules, category ...) span the width and get no spacing.
 */
public class PromotionItemDecorator extends RecyclerView.ItemDecoration {
    /**
     * How many rows come before the first sale page.
     */
    public int nonSalePageCount;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // This also holds for NO_POSITION (-1), which getChildAdapterPosition returns for a view
        // being removed.
        if (position < nonSalePageCount) {
            return;
        }
        int space = DensityUtils.dpToPx(4, view.getResources().getDisplayMetrics());
        // Outer edges get twice the inner gap, so both columns are equally wide.
        boolean leftColumn = (position - nonSalePageCount) % 2 == 0;
        // With space at 4dp, the left cell gets 8 left and 4 right and the right cell 4 left and 8
        // right: 8dp at each edge and 4 + 4 = 8dp between the columns.
        outRect.set(leftColumn ? space * 2 : space, space, leftColumn ? space : space * 2, space);
    }
}
