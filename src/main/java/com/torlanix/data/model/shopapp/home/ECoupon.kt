/*
 * Describes one e-coupon by id, name, label and start and end TorlanixDate; the id defaults to 0.
 */
package com.torlanix.data.model.shopapp.home

import com.torlanix.data.model.gson.TorlanixDate

data class ECoupon(
    val ECouponId: Int = 0,
    val EndDateTime: TorlanixDate? = null,
    val Label: String? = null,
    val Name: String? = null,
    val StartDateTime: TorlanixDate? = null
)
