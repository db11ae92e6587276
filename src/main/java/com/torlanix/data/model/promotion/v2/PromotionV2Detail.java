/*
 * Wraps one PromotionV2Data with its return code and message; a missing "Data" key leaves getData
 * null, so callers handle null before reading the promotion.
 */
package com.torlanix.data.model.promotion.v2;

import com.google.gson.annotations.SerializedName;

/**
 * The v2 promotion detail answer; Data is set only with ReturnCode API0001.
 */
public class PromotionV2Detail {
    @SerializedName("ReturnCode")
    private String returnCode;
    @SerializedName("Message")
    private String message;
    @SerializedName("Data")
    private PromotionV2Data data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }

    public PromotionV2Data getData() {
        return data;
    }
}
