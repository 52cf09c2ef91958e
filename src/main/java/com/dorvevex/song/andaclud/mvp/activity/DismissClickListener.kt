/*
 * Shared dialog button listener that dismisses the dialog and tolerates a null dialog.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
