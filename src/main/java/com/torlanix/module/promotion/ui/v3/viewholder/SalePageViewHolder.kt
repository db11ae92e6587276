/*
 * Binds a sale page row. The whole view reports the stored sale page when clicked. The add-wording
 * view reports the item and its position unless the page is sold out.
 */
package com.torlanix.module.promotion.ui.v3.viewholder

import android.view.View
import com.torlanix.data.model.promotion.v3.SalePage
import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter
import com.torlanix.module.promotion.ui.v3.view.PromoteSalePageView
import com.torlanix.module.promotion.ui.v3.item.SalePageItem

class SalePageViewHolder(private val salePageItemView: PromoteSalePageView, private val clickListener: PromotionDetailAdapter.PromoteItemClickListener?) : BaseViewHolder<Any>(salePageItemView) {

    /**
     * Written on each bind and read by the click listener that is set once in init.
     */
    private lateinit var salePage: SalePage

    init {
        salePageItemView.setOnClickListener {
            clickListener?.onSalePageClick(salePage)
        }
    }

    override fun bind(wrapper: Any, position: Int) {
        val salePageWrapper = wrapper as SalePageItem

        salePage = salePageWrapper.salePage

        salePageItemView.setData(salePageWrapper)

        // Sold-out pages clear the listener, so a recycled holder cannot keep one from an earlier
        // bind.
        if (salePage.isSoldOut) {
            salePageItemView.mPromoteSalePageAddWording.setOnClickListener(null)
        } else {
            // Captures this bind's item and position. The listener is replaced on every bind, so a
            // click reports the current values.
            val addCardClick = View.OnClickListener {
                clickListener?.onSalePageItemClick(salePageWrapper, position)
            }

            salePageItemView.mPromoteSalePageAddWording.setOnClickListener(addCardClick)
        }
    }
}
