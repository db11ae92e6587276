/*
 * Groups one shopCategoryId with maxCount, order and a nullable list of SalePage entries.
 */
package com.torlanix.data.model.home.productlist

data class SearchComposeByCategoryId(
    var maxCount: Int,
    var order: String?,
    var salePageList: List<SalePage>?,
    var shopCategoryId: Int
)
