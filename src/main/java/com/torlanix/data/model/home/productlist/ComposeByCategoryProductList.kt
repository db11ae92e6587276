/*
 * Top-level model with nullable data and extensions fields, both mutable.
 */
package com.torlanix.data.model.home.productlist

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

data class ComposeByCategoryProductList(
    var `data`: Data?,
    var extensions: Extensions?
) {
    companion object{
        /**
         * The anonymous TypeToken subclass captures this class's full Type for Gson to deserialize
         * against.
         */
        fun type(): Type {
            return object: TypeToken<ComposeByCategoryProductList>() {}.type
        }
    }
}
