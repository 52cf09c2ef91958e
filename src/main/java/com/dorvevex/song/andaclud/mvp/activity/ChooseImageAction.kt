/*
 * Forwards the clicked view to the owner's showChooseImageDialog; ReportDialogFactory supplies it.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.view.View

class ChooseImageAction(private val factory: ReportDialogFactory) : (View) -> Unit {
    override fun invoke(v: View) {
        factory.owner.showChooseImageDialog(v)
    }
}
