/*
 * Shows dialogs for the activity it was created with.
 */
package com.torlanix;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Dialogs of one activity.
 */
public final class DialogHelper {
    private final Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The shop's offline message; the app cannot go on, so OK closes the screen.
     */
    public void showOfflineMessage(String message) {
        // The dialog cannot be cancelled, so the back key and outside taps leave it up; OK is the
        // only way out, and it finishes the activity.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }
}
