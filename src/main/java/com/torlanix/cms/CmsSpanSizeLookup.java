/*
 * Sets how many of the grid's two spans each adapter position fills, by checking the type of the
 * item at that position.
 */
package com.torlanix.cms;

import android.support.v7.widget.GridLayoutManager;

import com.torlanix.cms.items.CmsProductAItem;

/**
 * In the two-span grid, product A cells take one span, so two sit in a row; every other item
 * takes the whole row.
 */
final class CmsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * Must be assigned before the grid asks for a span size, or getSpanSize throws
     * NullPointerException.
     */
    CmsAdapter adapter;

    @Override
    public int getSpanSize(int position) {
        return adapter.items.get(position) instanceof CmsProductAItem ? 1 : 2;
    }
}
