package com.torlanix.data.model.promotion.v3

/**
 * SalePageList must be an ArrayList or null; a read-only List will not compile here.
 */
data class PromotionEngineCalculateRequest (
    var PromotionId: Int,
    var ShopId: Int,
    var SalePageList: ArrayList<PromotionEngineCalculateSalePage>?)
