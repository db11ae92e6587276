package com.torlanix.data.model.promotion.v3

import com.google.gson.annotations.SerializedName

/**
 * The answer of the promotion engine detail call. message is set whenever returnCode is not
 * API0001.
 */
data class PromotionEngineDetail(
    @SerializedName("ReturnCode") val returnCode: String,
    @SerializedName("Message") val message: String,
    @SerializedName("Data") val data: PromotionEngineDetailData?)
