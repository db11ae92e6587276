/*
 * Reads where a push should lead, with MainActivity as the fallback.
 */
package com.torlanix.ad;

import android.content.Intent;

import com.torlanix.MainActivity;

/**
 * Extras of a push that opens a given screen: the class name of the target activity, and whether
 * the home screen goes beneath it.
 */
public final class PushRedirectHelper {
    public static final String KEY_TARGET_CLASS = "com.torlanix.push.redirect.targetclass";
    public static final String KEY_BACK_TO_MAIN = "com.torlanix.push.redirect.backtomain";

    /**
     * An unknown class name opens the home screen.
     */
    public static Class<?> getTargetClass(Intent intent) {
        try {
            return Class.forName(intent.getStringExtra(KEY_TARGET_CLASS));
        } catch (ClassNotFoundException | NullPointerException e) {
            return MainActivity.class;
        }
    }
}
