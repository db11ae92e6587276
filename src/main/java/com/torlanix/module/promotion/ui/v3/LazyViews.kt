package com.torlanix.module.promotion.ui.v3

import android.app.Activity
import android.support.annotation.IdRes
import android.view.View

/**
 * In an Activity, get view by id when Lazy<T> is about to get.
 */
internal fun <T : View> Activity.findView(@IdRes id: Int): Lazy<T> = createLazy { findViewById<T>(id) }

/**
 * In a View, get view by id when Lazy<T> is about to get.
 */
internal fun <T : View> View.findView(@IdRes id: Int): Lazy<T> = createLazy { findViewById<T>(id) }

/**
 * The same lookups with the receiver as the first argument.
 */
internal object LazyViews {
    fun <T : View> findView(activity: Activity, @IdRes id: Int): Lazy<T> = activity.findView(id)

    fun <T : View> findView(view: View, @IdRes id: Int): Lazy<T> = view.findView(id)
}

/**
 * NONE skips locking, so these views must only be read on the main thread.
 */
private fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
