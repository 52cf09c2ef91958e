package com.dorvevex.song.andaclud.mvp.activity

import android.text.Editable

import com.dorvevex.song.andaclud.view.dialog.ReportDialog

/**
 * The first callback picks an image. The second shows loading and sends the report for musicId.
 */
internal class ReportDialogProvider(private val activity: CompetitionPlayMusicActivity) : ()->ReportDialog{
    override fun invoke(): ReportDialog = ReportDialog(
            activity,
            { activity.showChooseImageDialog(it) },
            { t: Editable?, imgUrl: String ->
                activity.showLoading("report ing")
                activity.mPresenter?.report(with(CompetitionPlayMusicActivity) { activity.musicId }, t, imgUrl)
            })
}
