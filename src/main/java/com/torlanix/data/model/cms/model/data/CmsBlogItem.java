/*
 * Holds one article's picture, title, summary and link.
 */
package com.torlanix.data.model.cms.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * One article of a blog module: picture, title, summary and the link it opens.
 */
public class CmsBlogItem {
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    /**
     * An empty or null link leaves the article's row without a click action.
     */
    @SerializedName("LinkUrl")
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
