package com.torlanix.categorytree.v2.model;

import com.torlanix.data.model.category.Category;

/**
 * The name the v2 promotion page gives a category tree entry.
 */
public class CategoryWrapper extends SimpleCategoryNode {

    public CategoryWrapper(Category category) {
        super(category);
    }
}
