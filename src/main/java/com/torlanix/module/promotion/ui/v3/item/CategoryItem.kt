/*
 * Row item holding an optional category node, drawn with the adapter's sale page head view type.
 */
package com.torlanix.module.promotion.ui.v3.item

import com.torlanix.categorytree.v2.model.CategoryNode
import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter

class CategoryItem(var category: CategoryNode?) : ViewType<CategoryItem> {
    override val viewType: Int
        get() = PromotionDetailAdapter.salePageHeadViewType
}
