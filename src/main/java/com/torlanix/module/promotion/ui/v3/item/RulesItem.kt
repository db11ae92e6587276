/*
 * Row item holding the list of rule lines, rendered with the adapter's rules view type.
 */
package com.torlanix.module.promotion.ui.v3.item

import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter

class RulesItem(val rules: List<String>) : ViewType<List<String>> {
    override val viewType: Int
        get() = PromotionDetailAdapter.rulesViewType
}
