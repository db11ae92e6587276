/*
 * Wraps a price and turns it into a PriceValue that shows the currency symbol.
 */
package com.torlanix.ad.format;

import com.torlanix.pricing.format.PriceValue;
import com.torlanix.pricing.format.PriceValueFactory;

/**
 * Formats a price with the currency symbol, through PriceValue.
 */
public final class PriceFormatter {

    private final Double price;

    private PriceFormatter(Double price) {
        this.price = price;
    }

    public static PriceFormatter of(Double price) {
        return new PriceFormatter(price);
    }

    public PriceValue format() {
        PriceValue value = PriceValueFactory.create(price);
        // Each format call gets a fresh value from the factory, so the flag is set again every
        // time.
        value.showCurrencySymbol = true;
        return value;
    }
}
