/*
 * Fills one basket row from a sale page: it loads the image, formats the price and quantity, and
 * shows the SKU property as given. The delete button sends the page and SKU ids, the row position
 * and the title to the listener.
 */
package com.torlanix.module.promotion.ui.v3.basket

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torlanix.ad.format.PriceFormatter
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateSalePage
import com.torlanix.module.base.ImageLoader
import com.torlanix.module.promotion.R

class PromotionBasketItemViewHolder(itemView: View, private val listener: PromotionBasketLayout.BasketItemClickListener) : PromotionBasketBaseViewHolder<PromotionEngineCalculateSalePage>(itemView) {

    private val picture: ImageView = itemView.findViewById(R.id.basket_list_item_pic)
    private val deleteButton: ImageView = itemView.findViewById(R.id.basket_list_item_delete)
    private val priceText: TextView = itemView.findViewById(R.id.basket_list_item_price)
    private val quantityText: TextView = itemView.findViewById(R.id.basket_list_item_number)
    private val skuText: TextView = itemView.findViewById(R.id.list_item_sku)

    override fun bindItem(item: PromotionEngineCalculateSalePage) {
        // "https:" is prepended to the stored URL, so that value must come without a scheme.
        ImageLoader.with(itemView.context)
                .load("https:" + item.salePageImageUrl, picture)

        priceText.text = PriceFormatter.of(item.price).format().toString()
        quantityText.text = itemView.context.getString(R.string.promotion_basket_item_quantity, item.qty.toString())
        skuText.text = item.skuProperty

        // adapterPosition is read when the click happens, not at bind time, so it reflects any
        // later move of the row.
        deleteButton.setOnClickListener { listener.onItemChanged(item.salePageId, item.saleProductSKUId, adapterPosition, item.title) }

    }

}
