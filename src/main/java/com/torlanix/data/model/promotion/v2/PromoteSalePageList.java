/*
 * Gson target for one promoted sale page. Prices are BigDecimal, so decimal amounts keep their
 * exact value; either price is null when absent, and isSoldOut defaults to false.
 */
package com.torlanix.data.model.promotion.v2;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * One sale page of a v2 promotion (the name is the server's).
 */
public class PromoteSalePageList {
    /**
     * A long; a missing key leaves it 0.
     */
    @SerializedName("SalePageId")
    private long salePageId;
    @SerializedName("Title")
    private String title;
    @SerializedName("SalePageImageUrl")
    private String salePageImageUrl;
    @SerializedName("Price")
    private BigDecimal price;
    @SerializedName("SuggestPrice")
    private BigDecimal suggestPrice;
    @SerializedName("IsSoldOut")
    private boolean isSoldOut;

    public long getSalePageId() {
        return salePageId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalePageImageUrl() {
        return salePageImageUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getSuggestPrice() {
        return suggestPrice;
    }

    public boolean isSoldOut() {
        return isSoldOut;
    }
}
