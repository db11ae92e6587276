/*
 * Dialog button listener that closes the dialog whose button was tapped.
 */
package com.torlanix.module.promotion.ui.v3

import android.content.DialogInterface

internal object DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
