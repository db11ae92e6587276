/*
 * Computes spacing for every list item from its type and, for product cells, from its grid column,
 * which it works out lazily and stores.
 */
package com.torlanix.cms.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.R;
import com.torlanix.cms.CmsAdapter;
import com.torlanix.cms.items.CmsItem;
import com.torlanix.cms.items.CmsProductAItem;
import com.torlanix.cms.items.CmsTitleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Spaces the modules: a space below each module's rows (a title sits right on its module), and
 * around the product cells, half a space between the two of a row.
 */
public final class CmsItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Public so the owner can clear entries when the modules change, since stale columns would
     * misplace spacing.
     */
    public final DecorationData decorationData = new DecorationData();

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Returns while the view is being removed or is not yet bound, leaving outRect untouched.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The adapter must be a CmsAdapter, or the cast throws.
        List<CmsItem> items = ((CmsAdapter) parent.getAdapter()).items;
        List<Integer> columns = decorationData.entries;
        // A product cell after one in the first column takes the second; any other takes the first.
        for (int i = columns.size(); i <= position; i++) {
            // Example: items Title, Product, Product, Product, Banner give -1, 0, 1, 0, -1. The
            // third product returns to column 0 because the one before it holds column 1.
            columns.add(!(items.get(i) instanceof CmsProductAItem) ? -1 : i > 0 && columns.get(i - 1) == 0 ? 1 : 0);
        }
        int space = parent.getResources().getDimensionPixelSize(R.dimen.cms_module_spacing);
        int column = columns.get(position);
        if (column < 0) {
            // A title has no bottom space, so it sits directly on its module; every other
            // full-width row gets one space below.
            outRect.set(0, 0, 0, items.get(position) instanceof CmsTitleItem ? 0 : space);
        } else {
            // With a space of 16: column 0 gets left 16 and right 8, and column 1 gets left 8 and
            // right 16, giving 16 between the cells; both get 16 below.
            outRect.set(column == 0 ? space : space / 2, 0, column == 0 ? space / 2 : space, space);
        }
    }

    /**
     * Kept apart from the decoration so its cache can be reached and reset.
     */
    public static final class DecorationData {
        /**
         * The grid column of each item by position, -1 for a full-width item. Worked out in item
         * order, and kept until the page's modules change.
         */
        public final List<Integer> entries = new ArrayList<>();
    }
}
