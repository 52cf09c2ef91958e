package com.dorvevex.song.andaclud.mvp.activity

import android.text.Editable
import android.view.View

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.view.dialog.ReportDialog

/**
 * The first callback picks an image. The second shows loading and sends the report for musicId
 * with the entered text and image URL. Serves CompetitionPlayMusicActivity and PlayMusicActivity.
 */
internal class ReportDialogProvider(
        private val activity: BaseMvpActivity<*, *>,
        private val chooseImage: (View) -> Unit,
        private val report: (Editable?, String) -> Unit) : ()->ReportDialog{

    constructor(activity: CompetitionPlayMusicActivity) : this(activity, { activity.showChooseImageDialog(it) },
            { t: Editable?, imgUrl: String ->
                activity.mPresenter?.report(with(CompetitionPlayMusicActivity) { getMusicId(activity) }, t, imgUrl)
            })

    constructor(activity: PlayMusicActivity) : this(activity, {activity.showChooseImageDialog(it)},
            {editable, imageUrl->
                activity.mPresenter?.report(with(PlayMusicActivity) { getMusicId(activity) }, editable, imageUrl)
            })

    override fun invoke(): ReportDialog = ReportDialog(
            activity,
            { chooseImage(it) },
            { t: Editable?, imgUrl: String ->
                activity.showLoading("report ing")
                report(t, imgUrl)
            })
}
