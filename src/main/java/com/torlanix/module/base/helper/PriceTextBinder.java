/*
 * Shows a current price in the primary view and, only when it differs from an original price, the
 * original price in the secondary view. Otherwise the secondary view gets hiddenVisibility and
 * keeps whatever text it had. Both prices are formatted through PriceValueFactory with the
 * currency-symbol flag set before toString. Either bind method does nothing when either view is
 * null.
 */
package com.torlanix.module.base.helper;

import android.view.View;
import android.widget.TextView;

import com.torlanix.pricing.format.PriceValue;
import com.torlanix.pricing.format.PriceValueFactory;

import java.math.BigDecimal;

/**
 * Binds price text views.
 */
public final class PriceTextBinder {

    public final TextView primaryText;
    public final TextView secondaryText;
    /**
     * INVISIBLE keeps the view's layout space when it is hidden; a caller may assign GONE to
     * collapse it instead.
     */
    public int hiddenVisibility = View.INVISIBLE;

    public PriceTextBinder(TextView primaryPriceView, TextView secondaryPriceView) {
        this.primaryText = primaryPriceView;
        this.secondaryText = secondaryPriceView;
    }

    @Deprecated
    public final void bindDoublePrices(double currentPrice, double originPrice) {
        if (this.primaryText == null || this.secondaryText == null) {
            return;
        }
        PriceValue currentValue = PriceValueFactory.create(currentPrice);
        currentValue.showCurrencySymbol = true;
        this.primaryText.setText(currentValue.toString());
        // Exact double equality, so a sum like 0.1 + 0.2 against 0.3 counts as different and shows
        // the secondary view.
        if (currentPrice == originPrice) {
            this.secondaryText.setVisibility(this.hiddenVisibility);
        } else {
            PriceValue originValue = PriceValueFactory.create(originPrice);
            originValue.showCurrencySymbol = true;
            this.secondaryText.setText(originValue.toString());
            this.secondaryText.setVisibility(View.VISIBLE);
        }
    }

    public final void bindDecimalPrices(BigDecimal currentPrice, BigDecimal originPrice) {
        if (this.primaryText == null || this.secondaryText == null) {
            return;
        }

        // A null price returns before any view is touched, so both views keep their previous
        // state.
        if (currentPrice == null || originPrice == null) {
            return;
        }

        // Converting to double before formatting can lose digits beyond double precision.
        PriceValue currentValue = PriceValueFactory.create(currentPrice.doubleValue());
        currentValue.showCurrencySymbol = true;
        this.primaryText.setText(currentValue.toString());
        // compareTo ignores scale, so 10.0 and 10.00 count as equal and hide the secondary view,
        // where equals would report them as different.
        if (currentPrice.compareTo(originPrice) == 0) {
            this.secondaryText.setVisibility(this.hiddenVisibility);
        } else {
            PriceValue originValue = PriceValueFactory.create(originPrice.doubleValue());
            originValue.showCurrencySymbol = true;
            this.secondaryText.setText(originValue.toString());
            this.secondaryText.setVisibility(View.VISIBLE);
        }
    }
}
