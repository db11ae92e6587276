/*
 * Holds blog B's title and its one article.
 */
package com.torlanix.data.model.cms.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * Data of blog module B: the title and one featured article.
 */
public class CmsBlogB {
    @SerializedName("Title")
    private CmsTitle cmsTitle;
    /**
     * Bound by CmsBlogBItem.
     */
    @SerializedName("Detail")
    private CmsBlogItem detail;

    public CmsTitle getCmsTitle() {
        return cmsTitle;
    }

    public CmsBlogItem getDetail() {
        return detail;
    }
}
