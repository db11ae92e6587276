/*
 * Holds the compose reply: a return code and one entry per requested category.
 */
package com.torlanix.data.model.cms.compose;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Compose data by category: one Datum per requested category, in request order.
 */
public class CmsComposeDataByCategoryId {
    @SerializedName("ReturnCode")
    private String returnCode;
    /**
     * Null when the reply has no Data.
     */
    @SerializedName("Data")
    private List<Datum> data;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }
}
