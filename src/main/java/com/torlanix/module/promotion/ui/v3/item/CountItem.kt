/*
 * Row item carrying a count, rendered with the adapter's toolbar view type.
 */
package com.torlanix.module.promotion.ui.v3.item

import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter

class CountItem(val count: Int) : ViewType<Int> {

    override val viewType: Int
        get() = PromotionDetailAdapter.toolbarViewType
}
