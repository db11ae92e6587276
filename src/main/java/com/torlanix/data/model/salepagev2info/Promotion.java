/*
 * Gson target for a sale page's promotion: two dates read as epoch milliseconds through
 * TorlanixDate's adapter, an engine flag, and a type and a discount type decoded as PromotionType
 * and DiscountType. The dates stay null when their keys are absent.
 */
package com.torlanix.data.model.salepagev2info;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.promotion.DiscountType;
import com.torlanix.promotion.PromotionType;

/**
 * A promotion of a sale page, read from the server JSON.
 */
public class Promotion {

    @SerializedName("StartDateTime")
    private TorlanixDate startDateTime;

    @SerializedName("EndDateTime")
    private TorlanixDate endDateTime;

    /**
     * False when the key is absent, so such a promotion counts as not coming from the engine.
     */
    @SerializedName("IsPromotionEngine")
    private boolean isPromotionEngine;

    @SerializedName("TypeDef")
    private PromotionType typeDef;

    @SerializedName("DiscountTypeDef")
    private DiscountType discountTypeDef;

    public TorlanixDate getStartDateTime() {
        return startDateTime;
    }

    public TorlanixDate getEndDateTime() {
        return endDateTime;
    }

    public boolean isPromotionEngine() {
        return isPromotionEngine;
    }

    public PromotionType getTypeDef() {
        return typeDef;
    }

    public DiscountType getDiscountTypeDef() {
        return discountTypeDef;
    }
}
