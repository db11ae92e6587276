/*
 * Writes a MemberLevelItem's member level text into a TextView that is looked up lazily.
 */
package com.torlanix.module.promotion.ui.v3.viewholder

import android.view.View
import android.widget.TextView
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.ui.v3.item.MemberLevelItem

class MemberLevelViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {

    /**
     * Looked up once, on first access, and reused on every later bind of this holder.
     */
    private val memberLevelView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.promotion_engine_member_level)
    }

    override fun bind(wrapper: Any, position: Int) {
        val levelWrapper = wrapper as MemberLevelItem
        memberLevelView.text = levelWrapper.memberLevel
    }
}
