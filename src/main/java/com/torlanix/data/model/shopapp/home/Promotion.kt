/*
 * Describes one promotion: id, name, label, validity window as TorlanixDate values, a promotion
 * engine flag and string codes for engine and condition types, defaulting to 0, false or null.
 */
package com.torlanix.data.model.shopapp.home

import com.torlanix.data.model.gson.TorlanixDate

data class Promotion(
    val EndDateTime: TorlanixDate? = null,
    val IsPromotionEngine: Boolean = false,
    val Label: String? = null,
    val Name: String? = null,
    val PromotionConditionDiscountType: String? = null,
    val PromotionConditionType: String? = null,
    val PromotionEngineType: String? = null,
    val PromotionId: Int = 0,
    val StartDateTime: TorlanixDate? = null
)
