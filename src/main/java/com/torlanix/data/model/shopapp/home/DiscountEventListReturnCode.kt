/*
 * Wraps a discount event response: data payload, message and return code, all nullable.
 */
package com.torlanix.data.model.shopapp.home

data class DiscountEventListReturnCode(
    val Data: DiscountEventListData? = null,
    val Message: String? = null,
    val ReturnCode: String? = null
)
