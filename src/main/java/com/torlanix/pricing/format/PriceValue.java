/*
 * Formats a double price in a US pattern and may put a currency symbol in front.
 */
package com.torlanix.pricing.format;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A price as shown: grouped thousands, decimals only when the value has them (at most two), and
 * the currency symbol in front when showCurrencySymbol is set, e.g. "NT$1,280".
 */
public final class PriceValue {

    public boolean showCurrencySymbol;

    private final double value;
    private final String currencySymbol;

    PriceValue(double value, String currencySymbol) {
        this.value = value;
        this.currencySymbol = currencySymbol;
    }

    @Override
    public String toString() {
        // Locale.US fixes comma grouping and a dot for decimals on every device; a new format is
        // built on each call.
        DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Example: 1280.456 gives 1,280.46 and 1280.5 gives 1,280.5; trailing zeros are dropped.
        format.setRoundingMode(RoundingMode.HALF_UP);
        String text = format.format(value);
        return showCurrencySymbol ? currencySymbol + text : text;
    }
}
