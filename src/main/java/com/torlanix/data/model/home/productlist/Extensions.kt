package com.torlanix.data.model.home.productlist

import com.torlanix.data.model.graphql.GraphPersistedQuery

/**
 * The extensions of a GraphQL answer: the persisted query it ran, when the server names it.
 */
data class Extensions(
    var persistedQuery: GraphPersistedQuery?
)
