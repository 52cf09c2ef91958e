/*
 * Dismisses the dialog when its button is clicked, and does nothing when the dialog is null.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.DialogInterface

internal object ShowAlertTwoButtonDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
