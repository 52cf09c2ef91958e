/*
 * A shared, stateless dialog button listener whose click does nothing.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.DialogInterface

object CheckPermissionCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        //nothing to do
    }
}
