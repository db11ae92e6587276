/*
 * Row item holding a title string, rendered with the adapter's title view type.
 */
package com.torlanix.module.promotion.ui.v3.item

import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter

class TitleItem(val title: String) : ViewType<String> {
    override val viewType: Int
        get() = PromotionDetailAdapter.titleViewType
}
