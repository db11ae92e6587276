package com.torlanix.module.promotion.ui.v3

import android.app.Activity
import android.support.annotation.IdRes
import android.view.View

/**
 * In an Activity, get view by id when Lazy<T> is about to get.
 */
internal fun <T : View> Activity.findView(@IdRes id: Int): Lazy<T> = createLazy { findViewById(id) as T }

/**
 * In a View, get view by id when Lazy<T> is about to get.
 */
internal fun <T : View> View.findView(@IdRes id: Int): Lazy<T> = createLazy { findViewById(id) as T }


/**
 * NONE skips locking, so these views must only be read on the main thread.
 */
private fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
