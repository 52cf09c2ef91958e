/*
 * Builds a new ReportDialog for the owner, wiring image choice and submission to actions that
 * reach the owner through this factory.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.dorvevex.song.andaclud.view.dialog.ReportDialog

class ReportDialogFactory(val owner: PlayMusicNewActivity) : () -> ReportDialog {
    override fun invoke(): ReportDialog = ReportDialog(owner, ChooseImageAction(this), SubmitReportAction(this))
}
