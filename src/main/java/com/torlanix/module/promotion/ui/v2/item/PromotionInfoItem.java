/*
 * Wraps the promotion detail for the info row, which reads the name, start and end time from it
 * and ticks its count-down against the end time.
 */
package com.torlanix.module.promotion.ui.v2.item;

import com.torlanix.data.model.promotion.v2.PromotionV2Detail;

/**
 * The promotion's name, time and count-down; it opens the promotion info page.
 */
public class PromotionInfoItem implements PromotionListItem {
    public final PromotionV2Detail detail;

    public PromotionInfoItem(PromotionV2Detail detail) {
        this.detail = detail;
    }

    @Override
    public int getViewType() {
        return INFO;
    }
}
