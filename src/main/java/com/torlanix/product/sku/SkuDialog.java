/*
 * Builds a dialog with one radio button per SKU and minus and plus quantity buttons, keeping the
 * choice in two fields that the add button reads. The first SKU starts checked, and tapping an
 * option replaces selectedSku. The quantity changes only through the two buttons, which rewrite
 * the shown number on every tap. Add posts the chosen SKU id, quantity, price and property names
 * on the default EventBus, sends a tracking event, then dismisses, which also runs the given
 * dismiss listener.
 */
package com.torlanix.product.sku;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.ad.format.PriceFormatter;
import com.torlanix.analytics.CommonTracker;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.event.BasketSkuEvent;
import com.torlanix.ui.AddShoppingCartButton;

import de.greenrobot.event.EventBus;

/**
 * Lets the user choose one SKU of a sale page and a quantity (at least 1; the first SKU and 1 to
 * start with). The add button posts a BasketSkuEvent and closes the dialog.
 */
public class SkuDialog extends Dialog {
    private SalePageV2Info.SKUPropertySet selectedSku;
    private int qty = 1;

    private SkuDialog(Activity activity, final SalePageWrapper salePage, final AddShoppingCartButton.ButtonConfig config,
                      DialogInterface.OnDismissListener onDismissListener) {
        super(activity);
        setContentView(R.layout.sku_dialog);
        ((TextView) findViewById(R.id.sku_dialog_title)).setText(salePage.getTitle());
        RadioGroup options = findViewById(R.id.sku_dialog_options);
        // The SKU list must not be empty, since get(0) throws on an empty list.
        selectedSku = salePage.getSKUPropertySetList().get(0);
        for (final SalePageV2Info.SKUPropertySet sku : salePage.getSKUPropertySetList()) {
            RadioButton option = new RadioButton(activity);
            option.setText(sku.PropertyNameSet + "  " + PriceFormatter.of(sku.Price.doubleValue()).format());
            // Compares references, so only the first list entry starts checked.
            option.setChecked(sku == selectedSku);
            // Radio buttons inside the RadioGroup uncheck each other, and this listener keeps
            // selectedSku in step with the one tapped.
            option.setOnClickListener(v -> selectedSku = sku);
            options.addView(option);
        }
        final TextView qtyView = findViewById(R.id.sku_dialog_qty);
        qtyView.setText(String.valueOf(qty));
        // Stops at 1: from 1, minus gives max(1, 0) = 1.
        findViewById(R.id.sku_dialog_minus).setOnClickListener(v -> qtyView.setText(String.valueOf(qty = Math.max(1, qty - 1))));
        // No upper bound is applied here.
        findViewById(R.id.sku_dialog_plus).setOnClickListener(v -> qtyView.setText(String.valueOf(++qty)));
        findViewById(R.id.sku_dialog_add).setOnClickListener(v -> {
            // Sends the unit price of the selected SKU as a double, not multiplied by qty.
            EventBus.getDefault().post(new BasketSkuEvent(selectedSku.SaleProductSKUId, qty, selectedSku.Price.doubleValue(),
                    selectedSku.PropertyNameSet));
            CommonTracker.sendEventWithLabel(config.getGaCategory(), config.getGaAddAction(), String.valueOf(salePage.getSalePageId()));
            dismiss();
        });
        // A null listener means nothing extra runs when the dialog closes, including the close
        // from the add button.
        setOnDismissListener(onDismissListener);
    }

    /**
     * onDismissListener may be null.
     */
    public static SkuDialog create(Activity activity, SalePageWrapper salePage, AddShoppingCartButton.ButtonConfig config,
                                   DialogInterface.OnDismissListener onDismissListener) {
        return new SkuDialog(activity, salePage, config, onDismissListener);
    }
}
