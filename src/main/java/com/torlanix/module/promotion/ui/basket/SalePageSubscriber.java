/*
 * Counts accepted answers in added and keeps the first refusal's text in message while onNext
 * runs; onComplete reads both once. Only API0001 counts as accepted. Neither field is ever reset,
 * so one instance serves one stream.
 */
package com.torlanix.module.promotion.ui.basket;

import android.content.Context;

import com.torlanix.R;
import com.torlanix.data.ApiReturnCode;
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateReturnCode;
import com.torlanix.event.ShoppingCartRefreshEvent;
import com.torlanix.module.base.retrofit.ApiSubscriber;

import de.greenrobot.event.EventBus;

/**
 * Collects the answers of putting the basket's sale pages into the shopping cart. When all have
 * answered, the cart is refreshed (if anything went in) and the listener gets the first refusal's
 * message, or an empty one.
 */
public class SalePageSubscriber extends ApiSubscriber<PromotionEngineCalculateReturnCode> {
    private final Context context;
    private final SalePageSelectListener listener;
    /**
     * Stays empty until the first refusal, and later refusals do not replace it; an empty value
     * tells the listener that everything went in.
     */
    private String message = "";
    /**
     * Counts only accepted answers; it decides whether the cart needs a refresh.
     */
    private int added;

    public SalePageSubscriber(Context context, SalePageSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onNext(PromotionEngineCalculateReturnCode result) {
        if (ApiReturnCode.API0001.name().equals(result.getReturnCode())) {
            added++;
        } else if (message.isEmpty()) {
            // Falls back to the app's generic sale page error text when the server gives no
            // message.
            message = result.getMessage() != null ? result.getMessage() : context.getString(R.string.salepage_error_message);
        }
    }

    @Override
    public void onComplete() {
        // Example: three answers, two API0001 and one refusal. added is 2, so the refresh event is
        // posted, and the listener gets the refusal's message.
        if (added > 0) {
            EventBus.getDefault().post(new ShoppingCartRefreshEvent());
        }
        // Called on every completion, whether or not the refresh event was posted.
        listener.onResult(message);
    }
}
