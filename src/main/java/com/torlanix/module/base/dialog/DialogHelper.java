/*
 * Builds and shows support-library AlertDialogs in one chained call each, returning the dialog
 * already on screen. None can be cancelled by back or an outside touch, so the user must press a
 * button to leave it. The OK text comes from the app's R.string.ok and the Cancel text from the
 * platform's android.R.string.cancel.
 */
package com.torlanix.module.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.torlanix.R;

/**
 * App dialogs in three shapes: a message with one OK button, a confirmation with OK and Cancel, and
 * a custom dialog with a title and up to two named buttons.
 */
public final class DialogHelper {

    /**
     * A null listener is allowed; the OK button then just closes the dialog.
     */
    public static AlertDialog showMessageDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    /**
     * Each button gets its own listener, so a caller can tell OK from Cancel; either may be null
     * and its button still closes the dialog.
     */
    public static AlertDialog showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .show();
    }

    /**
     * A null title or second button is left out; the dismiss listener may be null.
     */
    public static AlertDialog showCustomDialog(Context context, String title, String message,
                                               String positiveText, DialogInterface.OnClickListener positiveListener,
                                               String negativeText, DialogInterface.OnClickListener negativeListener,
                                               DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positiveListener)
                .setOnDismissListener(dismissListener);
        // Only the second button is checked here: a null negativeText adds no Cancel button, and
        // negativeListener is then ignored.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.show();
    }
}
