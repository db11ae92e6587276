/*
 * Wraps the promotion detail so the text row can pass its data to onOpenPromotionInfo when tapped;
 * its view type falls to the adapter's default holder.
 */
package com.torlanix.module.promotion.ui.v2.item;

import com.torlanix.data.model.promotion.v2.PromotionV2Detail;

/**
 * The row that opens the promotion info page (description, rules, time).
 */
public class PromotionDetailItem implements PromotionListItem {
    public final PromotionV2Detail detail;

    public PromotionDetailItem(PromotionV2Detail detail) {
        this.detail = detail;
    }

    @Override
    public int getViewType() {
        return DETAIL;
    }
}
