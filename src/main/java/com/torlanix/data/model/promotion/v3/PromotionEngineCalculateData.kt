package com.torlanix.data.model.promotion.v3

/**
 * PascalCase names match the JSON keys, so they must not be renamed. Money fields are Int here,
 * while the sale-page Price is Double.
 */
data class PromotionEngineCalculateData(var IsReachedDiscountThreshold: Boolean,
                                        var PromotionConditionTitle: String?,
                                        var PromotionDiscount: Int,
                                        var PromotionDiscountTitle: String?,
                                        var PromotionId: Int,
                                        var RecommendConditionTitle: String?,
                                        var SalePageList: List<PromotionEngineCalculateSalePage>?,
                                        var ShopId: Int,
                                        var Tags: String?,
                                        var TotalPrice: Int,
                                        var TotalQty: Int)
