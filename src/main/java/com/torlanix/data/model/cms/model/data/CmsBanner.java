/*
 * Holds the title and ordered images shared by banners A to D.
 */
package com.torlanix.data.model.cms.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of the banner modules A to D: the title and the banner images in order.
 */
public class CmsBanner {
    @SerializedName("Title")
    private CmsTitle cmsTitle;
    /**
     * Null when the JSON lacks MaterialList.
     */
    @SerializedName("MaterialList")
    private List<CmsBannerMaterial> materialList;

    public CmsTitle getCmsTitle() {
        return cmsTitle;
    }

    public List<CmsBannerMaterial> getMaterialList() {
        return materialList;
    }
}
