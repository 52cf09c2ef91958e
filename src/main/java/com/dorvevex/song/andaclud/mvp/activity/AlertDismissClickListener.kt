/*
 * Singleton dialog button handler: whichever button is pressed, it only closes the dialog.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.DialogInterface

internal object AlertDismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
