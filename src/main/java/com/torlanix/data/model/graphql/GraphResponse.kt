package com.torlanix.data.model.graphql

/**
 * A decoded GraphQL answer; data is null when the answer carried none.
 */
data class GraphResponse<T>(
    val data: T?
)
