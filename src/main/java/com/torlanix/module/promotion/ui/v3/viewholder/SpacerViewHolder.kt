/*
 * Sets the row's height in pixels from a CountItem's count.
 */
package com.torlanix.module.promotion.ui.v3.viewholder

import android.view.View
import com.torlanix.module.promotion.ui.v3.item.CountItem

class SpacerViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {

    override fun bind(wrapper: Any, position: Int) {
        val spacerWrapper = wrapper as CountItem
        // Setting the params again applies the new height. A count of 0 gives a row of zero
        // height.
        itemView.layoutParams = itemView.layoutParams.apply {
            height = spacerWrapper.count
        }
    }
}
