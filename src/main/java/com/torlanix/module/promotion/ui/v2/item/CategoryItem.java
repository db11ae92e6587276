/*
 * Holds one category node for the category row, which shows that category's name and sale page
 * count.
 */
package com.torlanix.module.promotion.ui.v2.item;

import com.torlanix.categorytree.v2.model.CategoryNode;

/**
 * The chosen category and its sale page count; it opens the category tree.
 */
public class CategoryItem implements PromotionListItem {
    /**
     * Read when the row is bound and again when it is tapped.
     */
    public final CategoryNode node;

    public CategoryItem(CategoryNode node) {
        this.node = node;
    }

    @Override
    public int getViewType() {
        return CATEGORY;
    }
}
