/*
 * A plain AppCompatButton with a nested ButtonConfig that supplies its analytics strings. The two
 * subclasses fix where the button was opened from. Only the category differs between them; the add
 * and SKU actions are the same. All strings are read from the application context when each getter
 * is called.
 */
package com.torlanix.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;

/**
 * The button that puts a sale page (its chosen SKU) into the basket. Where it was opened from
 * decides the analytics category of what it sends: from the shopping cart, or from a sale page of a
 * promotion.
 */
public class AddShoppingCartButton extends AppCompatButton {

    public AddShoppingCartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The analytics names of the button, by where it was opened from.
     */
    public static class ButtonConfig {
        private final boolean fromShoppingCart;

        /**
         * Package-private, so outside code chooses one of the two subclasses rather than passing
         * the flag.
         */
        ButtonConfig(boolean fromShoppingCart) {
            this.fromShoppingCart = fromShoppingCart;
        }

        public String getGaCategory() {
            // For example, ShoppingCartConfig gives the ga_category_promotepagev2_shoppingcart
            // string and SalePageConfig gives ga_category_promotepagev2.
            return string(fromShoppingCart ? R.string.ga_category_promotepagev2_shoppingcart : R.string.ga_category_promotepagev2);
        }

        public String getGaAddAction() {
            return string(R.string.ga_action_add_to_basket);
        }

        public String getGaSkuAction() {
            return string(R.string.ga_action_choose_sku);
        }

        /**
         * Needs TorlaNixApp.appContext to be set before any getter runs.
         */
        private static String string(@StringRes int id) {
            return TorlaNixApp.appContext.getString(id);
        }

        public static class ShoppingCartConfig extends ButtonConfig {
            public ShoppingCartConfig() {
                super(true);
            }
        }

        public static class SalePageConfig extends ButtonConfig {
            public SalePageConfig() {
                super(false);
            }
        }
    }
}
