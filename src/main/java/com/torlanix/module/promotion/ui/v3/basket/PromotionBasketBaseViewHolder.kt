/*
 * Base holder for basket rows: each subclass fills its row's views from one item of type T in
 * bindItem.
 */
package com.torlanix.module.promotion.ui.v3.basket

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class PromotionBasketBaseViewHolder<in T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindItem(item: T)

}
