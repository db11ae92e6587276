/*
 * Holds a non-null list of error entries typed only as Any.
 */
package com.torlanix.data.model.graphql

data class GraphResponseError(
    val errors: List<Any>
)
