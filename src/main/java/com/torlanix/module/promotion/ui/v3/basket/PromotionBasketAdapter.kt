/*
 * Shows basket sale pages in a RecyclerView. Every row uses one layout and a
 * PromotionBasketItemViewHolder that reports to listener, and binding hands the holder the sale
 * page at that row's position.
 */
package com.torlanix.module.promotion.ui.v3.basket

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateSalePage
import com.torlanix.module.promotion.R

class PromotionBasketAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is lateinit, so setItems must run before the view calls getItemCount or binds a row;
     * otherwise access throws.
     */
    private lateinit var items: List<PromotionEngineCalculateSalePage>
    internal lateinit var listener: PromotionBasketLayout.BasketItemClickListener

    /**
     * This only swaps the list reference; nothing here notifies the view that the rows changed.
     */
    fun setItems(items: List<PromotionEngineCalculateSalePage>) {
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.basket_list_item, parent, false)

        return PromotionBasketItemViewHolder(itemView, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as PromotionBasketBaseViewHolder<PromotionEngineCalculateSalePage>).bindItem(items[position])

    }

    override fun getItemCount(): Int {
        return items.size
    }


}
