/*
 * Contract for row items: each one reports the adapter view type used to draw it.
 */
package com.torlanix.module.promotion.ui.v3.item

interface ViewType<T> {
    val viewType: Int
}
