package com.torlanix.data.model.promotion.v3

/**
 * Data is nullable, so ReturnCode and Data must be checked before any field is read.
 */
data class PromotionEngineCalculateReturnCode(
    var Data: PromotionEngineCalculateData?,
    var Message: String?,
    var ReturnCode: String? )
