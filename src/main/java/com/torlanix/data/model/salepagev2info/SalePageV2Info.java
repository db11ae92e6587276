/*
 * Decodes the sale page info answer on two levels: the outer return code and message, and a Data
 * object with the page and its SKU rows. Gson reads the rows' public fields by their own names,
 * since they carry no SerializedName.
 */
package com.torlanix.data.model.salepagev2info;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * The answer of the sale page info call: a sale page and the SKUs to choose from.
 */
public class SalePageV2Info {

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

        @SerializedName("SalePageId")
        private long salePageId;

        @SerializedName("Title")
        private String title;

        @SerializedName("SKUPropertySetList")
        private List<SKUPropertySet> skuPropertySetList;

        public long getSalePageId() {
            return salePageId;
        }

        public String getTitle() {
            return title;
        }

        public List<SKUPropertySet> getSkuPropertySetList() {
            return skuPropertySetList;
        }
    }

    /**
     * One SKU; PropertyNameSet names its choice (e.g. "Red / M"), empty when the sale page has one
     * SKU and nothing to choose.
     */
    public static class SKUPropertySet {
        /**
         * Public field spelled as its JSON key, so Gson reads it unannotated; an int, while the
         * sale page id above is a long.
         */
        public int SaleProductSKUId;
        /**
         * BigDecimal keeps the price exact as sent; absent, it is null.
         */
        public BigDecimal Price;
        public String PropertyNameSet;
    }
}
