/*
 * Carries the height that the header holder copies into its layout params, in pixels, on every
 * bind.
 */
package com.torlanix.module.promotion.ui.v2.item;

/**
 * A blank row as tall as the toolbar, so the content starts below it.
 */
public class HeaderItem implements PromotionListItem {
    public final int height;

    public HeaderItem(int height) {
        this.height = height;
    }

    @Override
    public int getViewType() {
        return HEADER;
    }
}
