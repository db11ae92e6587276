/*
 * Row item holding one image URL, rendered with the adapter's image view type.
 */
package com.torlanix.module.promotion.ui.v3.item

import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter

class ImageItem(val imageUrl: String) : ViewType<String> {
    override val viewType: Int
        get() = PromotionDetailAdapter.imageViewType
}
