/*
 * Decodes one page of a v2 promotion's sale pages into a return code, a message and a Data holding
 * the list. Data and the list are each null when their keys are absent, and the list keeps the
 * server's order.
 */
package com.torlanix.data.model.promotion.v2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a v2 promotion's sale pages.
 */
public class PromoteSalePage {
    @SerializedName("ReturnCode")
    private String returnCode;
    @SerializedName("Message")
    private String message;
    @SerializedName("Data")
    private SalePageData data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }

    public SalePageData getData() {
        return data;
    }

    public static class SalePageData {
        @SerializedName("SalePageList")
        private List<PromoteSalePageList> salePageList;

        public List<PromoteSalePageList> getSalePageList() {
            return salePageList;
        }
    }
}
