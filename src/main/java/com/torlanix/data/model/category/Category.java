/*
 * Holds one category as the API sends it, with fields matched by the names in the SerializedName
 * annotations.
 */
package com.torlanix.data.model.category;

import com.google.gson.annotations.SerializedName;

/**
 * A category of sale pages, with how many sale pages it holds (id 0: all of them).
 */
public class Category {

    /**
     * An int, so a missing CategoryId reads as 0.
     */
    @SerializedName("CategoryId")
    private int categoryId;

    @SerializedName("Name")
    private String name;

    /**
     * Boxed, so a missing Count stays null rather than 0; check for null before unboxing.
     */
    @SerializedName("Count")
    private Integer count;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
