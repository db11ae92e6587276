/*
 * Pairs an integer version with a hash string; both are non-null and read-only.
 */
package com.torlanix.data.model.graphql

data class GraphPersistedQuery(
    val version: Int,
    val sha256Hash: String
)
