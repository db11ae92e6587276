/*
 * Adapts a plain Consumer into a PageHandler, so a route can open a page with a lambda.
 */
package com.torlanix.module;

import android.support.v4.app.FragmentActivity;

import com.app.modules.page.PageHandler;

import java.util.function.Consumer;

/**
 * Page handlers of the feature modules' routes.
 */
public final class PageRoutes {

    /**
     * A page that opens without waiting for window focus.
     */
    public static PageHandler page(final Consumer<FragmentActivity> opener) {
        return new PageHandler() {
            @Override
            public void handle(FragmentActivity activity) {
                // Passes the activity straight to the opener and adds nothing else.
                opener.accept(activity);
            }

            @Override
            public boolean isFocusRequired() {
                // False lets the page open before the window has focus.
                return false;
            }
        };
    }
}
