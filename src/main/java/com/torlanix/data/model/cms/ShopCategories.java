/*
 * Holds one category request: the category id, how many sale pages to return and the sort order,
 * all as Gson writes them.
 */
package com.torlanix.data.model.cms;

import com.google.gson.annotations.SerializedName;

/**
 * One category of a compose request: at most maxCount of its sale pages, sorted by order.
 */
public class ShopCategories {
    /**
     * Boxed fields left null are not sent, since Gson leaves out null fields by default.
     */
    @SerializedName("ShopCategoryId")
    private Integer shopCategoryId;
    @SerializedName("MaxCount")
    private Integer maxCount;
    @SerializedName("Order")
    private String order;

    public ShopCategories(Integer shopCategoryId, Integer maxCount, String order) {
        this.shopCategoryId = shopCategoryId;
        this.maxCount = maxCount;
        this.order = order;
    }

    public Integer getShopCategoryId() {
        return shopCategoryId;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public String getOrder() {
        return order;
    }
}
