package com.dorvevex.song.andaclud.mvp.activity

import android.content.DialogInterface

/**
 * Empty handler: choosing this button runs no code of its own.
 */
internal object CheckPermissionClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
    }
}
