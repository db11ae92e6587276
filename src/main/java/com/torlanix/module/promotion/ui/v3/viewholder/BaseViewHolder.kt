/*
 * Defines the single bind call each row holder implements, taking the row's item and its position.
 */
package com.torlanix.module.promotion.ui.v3.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BaseViewHolder<in T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(wrapper: T, position: Int)
}
