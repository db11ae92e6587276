/*
 * Loads a promotion image through ImageLoader into an image view that is found lazily.
 */
package com.torlanix.module.promotion.ui.v3.viewholder

import android.view.View
import com.torlanix.module.base.ImageLoader
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.ui.v3.item.ImageItem
import com.torlanix.ui.PromotionAdImageView

class PromotionImageViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {

    private val imageView: PromotionAdImageView by lazy {
        itemView.findViewById<PromotionAdImageView>(R.id.promotion_engine_image)
    }

    override fun bind(wrapper: Any, position: Int) {
        val imageWrapper = wrapper as ImageItem
        // The prefix is added as is, so an imageUrl starting with two slashes becomes a full https
        // URL.
        ImageLoader.with(itemView.context).load("https:" + imageWrapper.imageUrl, imageView)
    }
}
