/*
 * Carries no data; its view type alone selects the fixed shop text.
 */
package com.torlanix.module.promotion.ui.v2.item;

/**
 * Says that every sale page of the shop takes part.
 */
public class ShopItem implements PromotionListItem {

    @Override
    public int getViewType() {
        return SHOP;
    }
}
