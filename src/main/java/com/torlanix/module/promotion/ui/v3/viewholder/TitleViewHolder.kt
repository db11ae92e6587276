/*
 * Writes a TitleItem's title into a TextView that is found lazily.
 */
package com.torlanix.module.promotion.ui.v3.viewholder

import android.view.View
import android.widget.TextView
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.ui.v3.item.TitleItem

class TitleViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {

    /**
     * Found on first bind, then reused for every later bind of this holder.
     */
    private val titleView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.promotion_engine_title)
    }

    override fun bind(wrapper: Any, position: Int) {
        val titleWrapper = wrapper as TitleItem
        titleView.text = titleWrapper.title
    }
}
