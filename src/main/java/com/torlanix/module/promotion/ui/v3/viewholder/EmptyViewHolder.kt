/*
 * A row holder with an empty bind, so its layout is shown as inflated.
 */
package com.torlanix.module.promotion.ui.v3.viewholder

import android.view.View

class EmptyViewHolder(view: View) : BaseViewHolder<Any>(view) {
    override fun bind(wrapper: Any, position: Int) {

    }
}
