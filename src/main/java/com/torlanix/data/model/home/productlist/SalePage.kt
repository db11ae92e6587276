/*
 * Describes one product entry: prices are nullable BigDecimal, while the id, selling quantity and
 * dynamic-picture flag are non-null primitives.
 */
package com.torlanix.data.model.home.productlist

import java.math.BigDecimal

data class SalePage(
    var dynamicPicUrl: String?,
    var isDynamicPic: Boolean,
    var picList: List<String>?,
    var picUrl: String?,
    var price: BigDecimal?,
    var salePageCode: String?,
    var salePageId: Int,
    var sellingQty: Int,
    var statusDef: String?,
    var suggestPrice: BigDecimal?,
    var title: String?
)
