package com.torlanix.module.promotion.ui.v3.item

import com.torlanix.data.model.promotion.v3.SalePage
import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter

/**
 * position and isAdded are mutable, and isAdded (in the basket) starts false for every new item.
 */
class SalePageItem constructor(val salePage: SalePage, private val compact: Boolean, var position: Int) : ViewType<SalePage> {
    override val viewType: Int
        get() = PromotionDetailAdapter.salePageViewType
    var isAdded = false
}
