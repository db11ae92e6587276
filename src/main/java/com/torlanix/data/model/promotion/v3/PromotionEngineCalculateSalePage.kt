package com.torlanix.data.model.promotion.v3

import com.google.gson.annotations.SerializedName

/**
 * salePageId is Long here, while SalePage in the product list holds it as Int.
 */
data class PromotionEngineCalculateSalePage(
    @SerializedName("Price") val price: Double,
    @SerializedName("Qty") var qty: Int,
    @SerializedName("SalePageId") var salePageId: Long,
    @SerializedName("SaleProductSKUId") val saleProductSKUId: Long,
    @SerializedName("SalePageImageUrl") var salePageImageUrl: String,
    @SerializedName("SkuProperty") var skuProperty: String,
    @SerializedName("Title") var title: String)
