/*
 * Wraps the list of category requests under the ShopCategories key for the compose call.
 */
package com.torlanix.data.model.cms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the compose request: the categories whose sale pages are wanted.
 */
public class CmsComposeRequestData {
    @SerializedName("ShopCategories")
    private List<ShopCategories> shopCategories;

    /**
     * Stores the list as given; later changes to that list show in the request.
     */
    public CmsComposeRequestData(List<ShopCategories> shopCategories) {
        this.shopCategories = shopCategories;
    }

    public List<ShopCategories> getShopCategories() {
        return shopCategories;
    }
}
