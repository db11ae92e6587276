/*
 * Holds one banner image's address, link and pixel size.
 */
package com.torlanix.data.model.cms.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * One banner image, its size in pixels and the link it opens.
 */
public class CmsBannerMaterial {
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("LinkUrl")
    private String linkUrl;
    /**
     * Banner A's height comes from width and height; both read as 0 when absent.
     */
    @SerializedName("Width")
    private int width;
    @SerializedName("Height")
    private int height;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
