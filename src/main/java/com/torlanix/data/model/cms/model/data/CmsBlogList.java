/*
 * Holds blog A's title and its articles.
 */
package com.torlanix.data.model.cms.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of blog module A: the title and a list of articles, one row each.
 */
public class CmsBlogList {
    @SerializedName("Title")
    private CmsTitle cmsTitle;
    /**
     * Each entry becomes one CmsBlogAItem row.
     */
    @SerializedName("BlogList")
    private List<CmsBlogItem> blogList;

    public CmsTitle getCmsTitle() {
        return cmsTitle;
    }

    public List<CmsBlogItem> getBlogList() {
        return blogList;
    }
}
