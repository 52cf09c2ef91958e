package com.dorvevex.song.andaclud.mvp.activity

import android.content.DialogInterface

/**
 * Empty handler: clicking this button runs no extra action.
 * Choosing this button runs no code of its own.
 */
internal object CheckPermissionClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) { }
}
