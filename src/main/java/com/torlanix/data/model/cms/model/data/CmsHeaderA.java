/*
 * Holds header A's title and picture address.
 */
package com.torlanix.data.model.cms.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * Data of header A: a picture with a title over it.
 */
public class CmsHeaderA {
    @SerializedName("Title")
    private String title;
    /**
     * Loaded into the header's image view, cropped to fill it.
     */
    @SerializedName("ImageUrl")
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
