/*
 * Copies the compose sale page's values into final fields when the cell is built, so the cell
 * keeps what it read then and offers only getters.
 */
package com.torlanix.data.model.cms.model.data;

import com.torlanix.data.model.cms.compose.SalePageList;

import java.math.BigDecimal;

/**
 * One product cell of a product module, taken from a sale page of the compose data.
 */
public class CmsProduct {
    private final int salePageId;
    private final String title;
    private final String picUrl;
    private final BigDecimal price;
    private final BigDecimal suggestPrice;

    /**
     * Reads every value once through the sale page's getters; a null salePage throws
     * NullPointerException here, before any field is set.
     */
    public CmsProduct(SalePageList salePage) {
        salePageId = salePage.getId();
        title = salePage.getTitle();
        picUrl = salePage.getPicUrl();
        price = salePage.getPrice();
        suggestPrice = salePage.getSuggestPrice();
    }

    public int getSalePageId() {
        return salePageId;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getSuggestPrice() {
        return suggestPrice;
    }
}
