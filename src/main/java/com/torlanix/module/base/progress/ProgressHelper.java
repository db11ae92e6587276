/*
 * Owns one non-cancelable ProgressDialog for a context, so the back key cannot dismiss it; hide()
 * dismisses it only while it is showing.
 */
package com.torlanix.module.base.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The blocking progress dialog of a page.
 */
public class ProgressHelper {
    private final ProgressDialog dialog;

    public ProgressHelper(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
