/*
 * Checks PriceTextBinder's two TextViews: the price is formatted with a currency prefix and digit
 * grouping, and the origin price shows only when its value differs.
 */
package com.torlanix.module.base.helper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class PriceTextBinderTest {

    @Test
    public void originPriceShowsOnlyWhenItDiffers() {
        TextView price = new TextView(RuntimeEnvironment.getApplication());
        TextView origin = new TextView(RuntimeEnvironment.getApplication());
        PriceTextBinder binder = new PriceTextBinder(price, origin);

        binder.bindDecimalPrices(new BigDecimal("1280.5"), new BigDecimal("1500"));
        // 1280.5 and 1500 differ, so both texts are set and the origin view is VISIBLE.
        assertEquals("NT$1,280.5 NT$1,500 " + View.VISIBLE, price.getText() + " " + origin.getText() + " " + origin.getVisibility());

        // 10.0 and 10.00 are the same price, whatever their scale
        binder.bindDecimalPrices(new BigDecimal("10.0"), new BigDecimal("10.00"));
        // BigDecimal.equals would call 10.0 and 10.00 different, so this pins a value comparison;
        // the price also drops the trailing zero, showing NT$10, and the origin view turns
        // INVISIBLE.
        assertEquals("NT$10 " + View.INVISIBLE, price.getText() + " " + origin.getVisibility());
    }
}
