/*
 * Fills a layout group with one dotted text view for each rule string in a RulesItem.
 */
package com.torlanix.module.promotion.ui.v3.viewholder

import android.view.View
import android.widget.LinearLayout
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.ui.v3.view.PromotionEngineDottedTextView
import com.torlanix.module.promotion.ui.v3.item.RulesItem

class RulesViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {

    private val rulesGroupView: LinearLayout by lazy {
        itemView.findViewById<LinearLayout>(R.id.promotion_engine_rules_group)
    }

    override fun bind(wrapper: Any, position: Int) {
        val rulesWrapper = wrapper as RulesItem

        // Clearing first keeps a recycled holder from showing rules left over from an earlier
        // item. An empty rules list leaves the group empty.
        getRulesGroup().removeAllViews()
        // Fresh views are created on every bind and added in list order.
        for (rule in rulesWrapper.rules) {
            val rulesView = PromotionEngineDottedTextView(itemView.context).apply {
                setText(rule)
            }
            getRulesGroup().addView(rulesView)
        }
    }

    private fun getRulesGroup() = rulesGroupView
}
