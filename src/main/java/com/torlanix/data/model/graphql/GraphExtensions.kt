/*
 * Holds one non-null GraphPersistedQuery under the field persistedQuery.
 */
package com.torlanix.data.model.graphql

data class GraphExtensions(
    val persistedQuery: GraphPersistedQuery
)
