/*
 * Gson fills the title and the ProductAInfo block from the theme JSON, while the product list is
 * filled later by other code. The implicit no-arg constructor runs the list initializer, so after
 * decoding the list is empty, never null.
 */
package com.torlanix.data.model.cms.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of product module A: the title and which sale pages to show. The products themselves are
 * not in the theme; they are added from the category's compose data.
 */
public class CmsProductA {
    @SerializedName("Title")
    private CmsTitle title;
    @SerializedName("ProductAInfo")
    private ProductAInfo productAInfo;
    /**
     * Transient keeps this list out of Gson in both directions, so theme JSON can neither fill nor
     * overwrite it.
     */
    private transient List<CmsProduct> product = new ArrayList<>();

    public CmsTitle getTitle() {
        return title;
    }

    public ProductAInfo getProductAInfo() {
        return productAInfo;
    }

    /**
     * Returns the live list, not a copy, which is how callers add the category's products.
     */
    public List<CmsProduct> getProduct() {
        return product;
    }

    /**
     * The category, how many of its sale pages and in which order, and whether the suggested
     * price is shown beside the price.
     */
    public static class ProductAInfo {
        @SerializedName("ShopCategoryId")
        private int shopCategoryId;
        @SerializedName("MaxCount")
        private int maxCount;
        @SerializedName("Order")
        private String order;
        @SerializedName("IsShowSuggestPrice")
        private boolean showSuggestPrice;

        public int getShopCategoryId() {
            return shopCategoryId;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public String getOrder() {
            return order;
        }

        public boolean isShowSuggestPrice() {
            return showSuggestPrice;
        }
    }
}
