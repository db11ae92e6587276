/*
 * Row item carrying a promotion detail, rendered with the countdown view type and not the detail
 * one.
 */
package com.torlanix.module.promotion.ui.v3.item

import com.torlanix.data.model.promotion.v3.PromotionEngineDetail
import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter

class DetailItem(val detail: PromotionEngineDetail) : ViewType<PromotionEngineDetail> {

    override val viewType: Int
        get() = PromotionDetailAdapter.countdownViewType

}
