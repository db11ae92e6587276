/*
 * Holds the one category given to its constructor, and returns it as the entry's category.
 */
package com.torlanix.categorytree.v2.model;

import com.torlanix.data.model.category.Category;

/**
 * A category tree entry for one category.
 */
public class SimpleCategoryNode implements CategoryNode {
    private final Category category;

    public SimpleCategoryNode(Category category) {
        this.category = category;
    }

    @Override
    public Category getCategory() {
        return category;
    }
}
