/*
 * A basket line whose identity, price, image and property text are fixed at construction; only the
 * quantity can change afterwards.
 */
package com.torlanix.data.model.promotion.basket.item;

/**
 * One SKU of a sale page in the v2 promotion basket, with its quantity and unit price.
 */
public class BasicBasketSalePageList {
    private final long salePageId;
    private final long saleProductSKUId;
    private int qty;
    /**
     * A per-unit double, so a sum built from it, such as 3 × 0.1, carries binary rounding.
     */
    private final double price;
    private final String salePageImageUrl;
    private final String skuProperty;

    public BasicBasketSalePageList(long salePageId, long saleProductSKUId, int qty, double price,
                                   String salePageImageUrl, String skuProperty) {
        this.salePageId = salePageId;
        this.saleProductSKUId = saleProductSKUId;
        this.qty = qty;
        this.price = price;
        this.salePageImageUrl = salePageImageUrl;
        this.skuProperty = skuProperty;
    }

    public long getSalePageId() {
        return salePageId;
    }

    public long getSaleProductSKUId() {
        return saleProductSKUId;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Stores the value as given, with no bounds, zero and negatives included; this is the only way
     * to change a line once it exists.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getPrice() {
        return price;
    }

    public String getSalePageImageUrl() {
        return salePageImageUrl;
    }

    public String getSkuProperty() {
        return skuProperty;
    }
}
