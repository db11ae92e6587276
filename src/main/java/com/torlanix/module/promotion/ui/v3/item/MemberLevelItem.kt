/*
 * Row item holding a member level string, rendered with the member info view type.
 */
package com.torlanix.module.promotion.ui.v3.item

import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter

class MemberLevelItem(val memberLevel: String) : ViewType<String> {
    override val viewType: Int
        get() = PromotionDetailAdapter.memberInfoViewType
}
