/*
 * Data of one sale page cell; when the holder binds, its fields decide the sold-out state, the
 * rank badge and the basket mark.
 */
package com.torlanix.module.promotion.ui.v2.item;

import com.torlanix.data.model.promotion.v2.PromoteSalePageList;

/**
 * A sale page cell. rank indexes the rank icons (-1: no badge); a shop promotion shows no ranks.
 * inBasket marks a page that has a SKU in the basket.
 */
public class SalePageItem implements PromotionListItem {
    public final PromoteSalePageList salePage;
    public final boolean shopPromotion;
    /**
     * Also ignored when shopPromotion is true or the index falls outside the icon array.
     */
    public final int rank;
    /**
     * The only field that is not final; it is read on each bind, so a change shows once the row is
     * bound again.
     */
    public boolean inBasket;

    public SalePageItem(PromoteSalePageList salePage, boolean shopPromotion, int rank) {
        this.salePage = salePage;
        this.shopPromotion = shopPromotion;
        this.rank = rank;
    }

    @Override
    public int getViewType() {
        return SALE_PAGE;
    }
}
