/*
 * Receives each promotion calculation result that CalculateSubscriber gets from its stream.
 */
package com.torlanix.module.promotion.ui.v3.basket

import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateReturnCode

interface PromotionBasketCallback {
    fun onCalculated(code: PromotionEngineCalculateReturnCode)
}
