package com.torlanix.data.model.promotion.v3

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys are PascalCase (@SerializedName). Money fields are Int here, while the sale-page
 * Price is Double.
 */
data class PromotionEngineCalculateData(@SerializedName("IsReachedDiscountThreshold") var isReachedDiscountThreshold: Boolean,
                                        @SerializedName("PromotionConditionTitle") var promotionConditionTitle: String?,
                                        @SerializedName("PromotionDiscount") var promotionDiscount: Int,
                                        @SerializedName("PromotionDiscountTitle") var promotionDiscountTitle: String?,
                                        @SerializedName("PromotionId") var promotionId: Int,
                                        @SerializedName("RecommendConditionTitle") var recommendConditionTitle: String?,
                                        @SerializedName("SalePageList") var salePageList: List<PromotionEngineCalculateSalePage>?,
                                        @SerializedName("ShopId") var shopId: Int,
                                        @SerializedName("Tags") var tags: String?,
                                        @SerializedName("TotalPrice") var totalPrice: Int,
                                        @SerializedName("TotalQty") var totalQty: Int)
