package com.dorvevex.song.andaclud.mvp.activity

import com.dorvevex.song.andaclud.view.dialog.ReportDialog

/**
 * First callback picks an image. The second shows loading and reports musicId with the entered
 * text and image URL.
 */
internal class ReportDialogProvider(private val activity: PlayMusicActivity) : Function0<ReportDialog> {
    override fun invoke(): ReportDialog {
        return ReportDialog(activity,
                {activity.showChooseImageDialog(it)},
                {editable, imageUrl->
                    activity.showLoading("report ing")
                    activity.mPresenter?.report(with(PlayMusicActivity) { activity.musicId }, editable, imageUrl)
                }
        )
    }
}
