package com.torlanix.data.model.promotion.v3

import com.google.gson.annotations.SerializedName

/**
 * salePageList must be an ArrayList or null; a read-only List will not compile here.
 */
data class PromotionEngineCalculateRequest (
    @SerializedName("PromotionId") var promotionId: Int,
    @SerializedName("ShopId") var shopId: Int,
    @SerializedName("SalePageList") var salePageList: ArrayList<PromotionEngineCalculateSalePage>?)
