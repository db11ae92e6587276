/*
 * Shows a category's name and a formatted sale-page count, and reports row clicks to the listener
 * with the bound item.
 */
package com.torlanix.module.promotion.ui.v3.viewholder

import android.view.View
import android.widget.TextView
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter
import com.torlanix.module.promotion.ui.v3.item.CategoryItem

class CategoryViewHolder(view: View, private val clickListener: PromotionDetailAdapter.PromoteItemClickListener) : BaseViewHolder<Any>(view) {

    /**
     * Overwritten on each bind, so a click reports the item bound most recently.
     */
    private lateinit var data: CategoryItem

    private val categoryName = itemView.findViewById<TextView>(R.id.promote_head_category)
    private val salePageCount = itemView.findViewById<TextView>(R.id.promote_head_total_salepage_count)

    override fun bind(wrapper: Any, position: Int) {
        val categoryWrapper = wrapper as CategoryItem
        data = categoryWrapper

        val category = categoryWrapper.category?.getCategory()

        categoryName.text = category?.name

        // If the category or its count is null, null is passed as the format argument.
        salePageCount.text = itemView.context.getString(R.string.strings_promote_salepage_count, category?.count?.toString())

        // This replaces the listener from any earlier bind on a recycled holder.
        itemView.setOnClickListener {
            clickListener.onInfoItemClick(data)
        }
    }
}
