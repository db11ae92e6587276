package com.torlanix.data.model.promotion.v3

import com.google.gson.annotations.SerializedName

/**
 * data is nullable, so returnCode and data must be checked before any field is read.
 */
data class PromotionEngineCalculateReturnCode(
    @SerializedName("Data") var data: PromotionEngineCalculateData?,
    @SerializedName("Message") var message: String?,
    @SerializedName("ReturnCode") var returnCode: String? )
