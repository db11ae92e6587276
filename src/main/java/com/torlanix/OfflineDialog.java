/*
 * Builds an alert telling the user the network is off. It cannot be cancelled, so only its OK
 * button, wired to the caller's listener, dismisses it; the dialog is created but not shown, and
 * callers show it through the field.
 */
package com.torlanix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class OfflineDialog {
    AlertDialog dialog;

    OfflineDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        this.dialog = new AlertDialog.Builder(context).
                setMessage(context.getString(R.string.offline_network_disable_msg))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.ok), onClickListener).create();
    }
}
