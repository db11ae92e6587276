/*
 * Contract for what a route builds: it opens its page from a FragmentActivity and reports
 * isFocusRequired.
 */
package com.app.modules.page;

import android.support.v4.app.FragmentActivity;

/**
 * Opens one page from the given activity.
 */
public interface PageHandler {
    void handle(FragmentActivity activity);

    boolean isFocusRequired();
}
