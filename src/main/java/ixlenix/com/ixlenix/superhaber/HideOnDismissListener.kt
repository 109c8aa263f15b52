/*
 * Reacts to a dismiss by calling hide on the dialog held by this listener, which need not be the
 * one dismissed.
 */
package ixlenix.com.ixlenix.superhaber

import android.app.Dialog
import android.content.DialogInterface

class HideOnDismissListener(private val dialog: Dialog) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface : DialogInterface) {
        dialog.hide()
    }

}
