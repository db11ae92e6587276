package com.torlanix.module.promotion.ui.basket;

/**
 * Hears how the basket's sale pages go into the shopping cart at checkout.
 */
public interface SalePageSelectListener {

    /**
     * A sale page is about to be put into the shopping cart.
     */
    default void onSalePageSelected(long salePageId) {
    }

    /**
     * A sale page is in the shopping cart.
     */
    void onSalePageRemoved(long salePageId);

    /**
     * Every sale page was sent; message is empty when all went in, else the reason one did not.
     */
    void onResult(String message);
}
