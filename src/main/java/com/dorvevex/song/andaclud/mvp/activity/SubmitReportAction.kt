/*
 * On submit, shows a loading message and, if a presenter exists, asks it to report the current
 * music with the entered text and string.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.text.Editable

class SubmitReportAction(private val factory: ReportDialogFactory) :
        (Editable?, String) -> Unit {
    override fun invoke(p1: Editable?, p2: String) {
        factory.owner.showLoading("report ing")
        factory.owner.mPresenter?.report(with(PlayMusicNewActivity) { factory.owner.getMusicId() }, p1, p2)
    }
}
