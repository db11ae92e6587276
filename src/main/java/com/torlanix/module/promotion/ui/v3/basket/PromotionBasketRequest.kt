/*
 * Wraps a calculation request for one shop and promotion that starts with an empty sale page list,
 * and turns it into JSON with the shared Gson instance.
 */
package com.torlanix.module.promotion.ui.v3.basket

import com.torlanix.data.JsonHelper
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateRequest

class PromotionBasketRequest(shopId: Int, promotionId: Int) {
    var request: PromotionEngineCalculateRequest
    internal var initialized = false

    init {
        request = PromotionEngineCalculateRequest(promotionId = promotionId, shopId = shopId, salePageList = ArrayList())
    }

    fun toJson(): String {
        return JsonHelper.GSON.toJson(request)
    }
}
