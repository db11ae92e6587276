/*
 * An entry of a category tree, exposing the category it shows.
 */
package com.torlanix.categorytree.v2.model;

import com.torlanix.data.model.category.Category;

/**
 * One entry of a category tree.
 */
public interface CategoryNode {
    Category getCategory();
}
