/*
 * Subclasses CategoryTree with no changes, giving promotion pages a type of their own; all
 * behaviour is inherited.
 */
package com.torlanix.module.promotion.ui.v2.categorytree;

import android.content.Context;

import com.torlanix.categorytree.v2.CategoryTree;
import com.torlanix.categorytree.v2.model.CategoryNode;

import java.util.List;

/**
 * The category tree of a promotion page (v2 and v3).
 */
public class PromoteCategoryTree extends CategoryTree {

    /**
     * Passes the context and category nodes straight to CategoryTree.
     */
    public PromoteCategoryTree(Context context, List<CategoryNode> categories) {
        super(context, categories);
    }
}
