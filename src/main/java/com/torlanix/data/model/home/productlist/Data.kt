/*
 * Wraps a nullable list of per-category results, so readers must null-check it.
 */
package com.torlanix.data.model.home.productlist

data class Data(
    var searchComposeByCategoryId: List<SearchComposeByCategoryId>?
)
