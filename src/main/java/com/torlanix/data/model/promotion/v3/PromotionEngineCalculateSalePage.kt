package com.torlanix.data.model.promotion.v3

/**
 * SalePageId is Long here, while SalePage in the product list holds it as Int.
 */
data class PromotionEngineCalculateSalePage(
    val Price: Double,
    var Qty: Int,
    var SalePageId: Long,
    val SaleProductSKUId: Long,
    var SalePageImageUrl: String,
    var SkuProperty: String,
    var Title: String)
