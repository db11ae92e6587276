/*
 * A contract for pages that may take the back press before the default handling.
 */
package com.torlanix.module.base.navigation;

/**
 * A page that may consume the back press; true means it did.
 */
public interface BackPressHandler {
    boolean handleBackPress();
}
