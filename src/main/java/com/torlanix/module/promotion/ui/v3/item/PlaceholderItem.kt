/*
 * Row item with no data that makes the adapter draw its empty view type.
 */
package com.torlanix.module.promotion.ui.v3.item

import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter

class PlaceholderItem : ViewType<Any> {

    override val viewType: Int
        get() = PromotionDetailAdapter.emptyViewType
}
