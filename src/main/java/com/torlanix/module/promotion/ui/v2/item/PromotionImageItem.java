/*
 * Holds the image address without a scheme; the image holder puts https: in front of it before
 * loading.
 */
package com.torlanix.module.promotion.ui.v2.item;

/**
 * The promotion's image.
 */
public class PromotionImageItem implements PromotionListItem {
    public final String url;

    public PromotionImageItem(String url) {
        this.url = url;
    }

    @Override
    public int getViewType() {
        return IMAGE;
    }
}
