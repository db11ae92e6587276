package com.torlanix.module.promotion.ui.v2.categorytree;

import android.content.Context;

import com.torlanix.categorytree.v2.CategoryTree;
import com.torlanix.categorytree.v2.CategoryTreeLayout;
import com.torlanix.categorytree.v2.model.CategoryNode;

import java.util.List;

/**
 * The category tree of a promotion page (v2 and v3), under the names each page uses.
 */
public class PromoteCategoryTree extends CategoryTree {

    public PromoteCategoryTree(Context context, List<CategoryNode> categories) {
        super(context, categories);
    }

    public void setOnCategoryClickListener(CategoryTreeLayout.OnCategoryClickListener listener) {
        setOnCategorySelectedListener(listener);
    }

    public void setSelectedCategoryId(int categoryId) {
        selectCategory(categoryId);
    }
}
