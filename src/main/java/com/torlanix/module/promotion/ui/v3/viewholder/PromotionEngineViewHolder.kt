/*
 * Keeps a row's detail data so that a click on the row reports it to the optional listener.
 */
package com.torlanix.module.promotion.ui.v3.viewholder

import android.view.View
import com.torlanix.data.model.promotion.v3.PromotionEngineDetailData
import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter
import com.torlanix.module.promotion.ui.v3.item.DetailDataItem

class PromotionEngineViewHolder(view: View, private val clickListener: PromotionDetailAdapter.PromoteItemClickListener?) : BaseViewHolder<Any>(view) {

    private var promotionData: PromotionEngineDetailData? = null

    /**
     * The listener is set once and reads promotionData at click time. A click before any bind
     * sends null, and a null listener makes clicks do nothing.
     */
    init {
        view.setOnClickListener {
            clickListener?.onDetailClick(promotionData)
        }
    }

    /**
     * Binding only stores the data and changes nothing on screen.
     */
    override fun bind(wrapper: Any, position: Int) {
        val detailDataWrapper = wrapper as DetailDataItem
        promotionData = detailDataWrapper.detailData
    }
}
