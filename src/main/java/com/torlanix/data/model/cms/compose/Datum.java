/*
 * Holds one category's block of the compose reply; only its sale page list can be read back.
 */
package com.torlanix.data.model.cms.compose;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The sale pages of one category, as many as maxCount, sorted by orderBy.
 */
public class Datum {
    /**
     * These three fields can be set but have no getters here.
     */
    @SerializedName("CategoryId")
    private int categoryId;
    @SerializedName("MaxCount")
    private int maxCount;
    @SerializedName("OrderBy")
    private String orderBy;
    /**
     * Null when the block has no SalePageList.
     */
    @SerializedName("SalePageList")
    private List<SalePageList> salePageList;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public List<SalePageList> getSalePageList() {
        return salePageList;
    }

    public void setSalePageList(List<SalePageList> salePageList) {
        this.salePageList = salePageList;
    }
}
