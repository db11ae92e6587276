/*
 * Groups the e-coupon and promotion lists of a discount event, each possibly null.
 */
package com.torlanix.data.model.shopapp.home

data class DiscountEventListData(
    val ECouponList: ArrayList<ECoupon>? = null,
    val PromotionList: ArrayList<Promotion>? = null
)
