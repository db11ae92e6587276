/*
 * Reads the currency symbol from the app context on each call, so the app context must be set
 * first.
 */
package com.torlanix.pricing.format;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;

/**
 * Makes PriceValues with the app's currency symbol (string currency_symbol).
 */
public final class PriceValueFactory {

    private PriceValueFactory() {
    }

    public static PriceValue create(double value) {
        return new PriceValue(value, TorlaNixApp.appContext.getString(R.string.currency_symbol));
    }
}
