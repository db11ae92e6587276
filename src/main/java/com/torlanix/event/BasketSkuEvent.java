/*
 * An immutable message: all four values are final and set in the constructor, so a subscriber sees
 * exactly what was posted. The price is a double, unlike the BigDecimal prices of the sale page
 * models.
 */
package com.torlanix.event;

/**
 * Posted by the SKU dialog: this SKU, in this quantity, goes into the promotion basket.
 */
public class BasketSkuEvent {
    private final int skuId;
    private final int qty;
    private final double price;
    private final String skuPropertyName;

    public BasketSkuEvent(int skuId, int qty, double price, String skuPropertyName) {
        this.skuId = skuId;
        this.qty = qty;
        this.price = price;
        this.skuPropertyName = skuPropertyName;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getQty() {
        return qty;
    }

    public double getPrice() {
        return price;
    }

    public String getSkuPropertyName() {
        return skuPropertyName;
    }
}
