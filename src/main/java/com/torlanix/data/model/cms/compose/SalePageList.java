/*
 * Holds one sale page from the compose reply; only the picture, prices, id and title have getters.
 */
package com.torlanix.data.model.cms.compose;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * One sale page of a category's compose data.
 */
public class SalePageList {
    /**
     * The dynamic picture fields, the picture list, the code, the quantity and the status can be
     * set but are never read here.
     */
    @SerializedName("DynamicPicUrl")
    private String dynamicPicUrl;
    @SerializedName("IsDynamicPic")
    private boolean isDynamicPic;
    @SerializedName("PicList")
    private List<String> picList;
    @SerializedName("PicUrl")
    private String picUrl;
    /**
     * A BigDecimal keeps the price exactly as sent, without float rounding; it is null when
     * absent.
     */
    @SerializedName("Price")
    private BigDecimal price;
    @SerializedName("SalePageCode")
    private String salePageCode;
    /**
     * Read from SalePageId and exposed as getId; it is 0 when absent.
     */
    @SerializedName("SalePageId")
    private int id;
    /**
     * An int, so a missing quantity reads as 0.
     */
    @SerializedName("SellingQty")
    private int sellingQty;
    @SerializedName("StatusDef")
    private String statusDef;
    /**
     * Null when absent, just like the price.
     */
    @SerializedName("SuggestPrice")
    private BigDecimal suggestPrice;
    @SerializedName("Title")
    private String title;

    public void setDynamicPicUrl(String dynamicPicUrl) {
        this.dynamicPicUrl = dynamicPicUrl;
    }

    public void setIsDynamicPic(boolean isDynamicPic) {
        this.isDynamicPic = isDynamicPic;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setSalePageCode(String salePageCode) {
        this.salePageCode = salePageCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSellingQty(int sellingQty) {
        this.sellingQty = sellingQty;
    }

    public void setStatusDef(String statusDef) {
        this.statusDef = statusDef;
    }

    public BigDecimal getSuggestPrice() {
        return suggestPrice;
    }

    public void setSuggestPrice(BigDecimal suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
