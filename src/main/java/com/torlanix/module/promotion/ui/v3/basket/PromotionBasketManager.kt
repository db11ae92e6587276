/*
 * Holds the two RxJava pieces of a basket calculation. CalculateFunction maps a sale page to a
 * Flowable of the server's calculation result, which fits a flatMap step. CalculateSubscriber
 * passes every emitted result on to a PromotionBasketCallback. The manager itself only keeps a
 * context and an ApiCallManager.
 */
package com.torlanix.module.promotion.ui.v3.basket

import android.content.Context
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateReturnCode
import com.torlanix.data.model.promotion.v3.PromotionEngineCalculateSalePage
import com.torlanix.module.base.retrofit.ApiCallManager
import com.torlanix.module.base.retrofit.ApiSubscriber
import com.torlanix.module.config.AppConfig
import com.torlanix.module.promotion.ui.basket.SalePageSelectListener
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.Flowable
import io.reactivex.functions.Function

class PromotionBasketManager(val context: Context) {
    val apiClient = ApiCallManager()

    // Notifies the listener of the sale page, then requests the calculation for it.
    class CalculateFunction internal constructor(private val basketManager: PromotionBasketManager,
                                                 private val mSalePageSelectListener: SalePageSelectListener?) : Function<PromotionEngineCalculateSalePage, Flowable<PromotionEngineCalculateReturnCode>> {

        override fun apply(promotionEngineCalculateSalePage: PromotionEngineCalculateSalePage): Flowable<PromotionEngineCalculateReturnCode> {
            // The listener may be null; the request is sent either way, after the listener has
            // been told.
            mSalePageSelectListener?.onSalePageSelected(promotionEngineCalculateSalePage.salePageId)

            // The shop id is read from AppConfig on each apply, so a change there affects later
            // requests.
            return TorlaNixApiClient.calculatePromotionEngineSalePage(AppConfig.getInstance().defaultShopId, promotionEngineCalculateSalePage.salePageId, promotionEngineCalculateSalePage.saleProductSKUId, promotionEngineCalculateSalePage.qty)
        }

    }

    class CalculateSubscriber(private val callback: PromotionBasketCallback) : ApiSubscriber<PromotionEngineCalculateReturnCode>() {
        override fun onNext(promotionEngineCalculateReturnCode: PromotionEngineCalculateReturnCode) {
            // Only onNext is overridden, so errors and completion are left to ApiSubscriber.
            callback.onCalculated(promotionEngineCalculateReturnCode)
        }
    }

}
