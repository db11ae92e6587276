package com.torlanix.data.model.promotion.v3

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * A sale page of a promotion. rank 1 to 9 marks a top seller (0: none); the image URL has no
 * scheme ("//host/path").
 */
data class SalePage(
    @SerializedName("SalePageId") val salePageId: Long,
    @SerializedName("IsSoldOut") val isSoldOut: Boolean,
    @SerializedName("Rank") val rank: Int,
    @SerializedName("SalePageImageUrl") val salePageImageUrl: String,
    @SerializedName("Title") val title: String,
    @SerializedName("Price") val price: BigDecimal?,
    @SerializedName("SuggestPrice") val suggestPrice: BigDecimal?)
