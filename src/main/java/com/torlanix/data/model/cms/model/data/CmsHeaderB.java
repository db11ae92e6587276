/*
 * Holds header B's two strings exactly as Gson reads them from the theme JSON; a missing key
 * leaves its field null.
 */
package com.torlanix.data.model.cms.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * Data of header B: a title and a description, without a picture.
 */
public class CmsHeaderB {
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
