package com.dorvevex.song.andaclud.mvp.activity

import android.view.View

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.PlayMusicContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean
import com.dorvevex.song.andaclud.utils.DialogUtils

/**
 * Follow button of both players (PlayMusicActivity and PlayMusicNewActivity); they share the
 * presenter contract and differ only in where musicInfoBean is read.
 */
class AttentionClickListener(
    val activity: BaseMvpActivity<PlayMusicContract.View, PlayMusicContract.Presenter>,
    private val musicInfo: () -> MusicInfoBean?
) : View.OnClickListener {

    constructor(activity: PlayMusicActivity) : this(activity, { activity.musicInfoBean })

    constructor(activity: PlayMusicNewActivity) : this(activity, { activity.musicInfoBean })

    val musicInfoBean: MusicInfoBean? get() = musicInfo()

    override fun onClick(v: View?) {
        val musicInfoBean = musicInfoBean
        // Clicks do nothing until musicInfoBean has been set.
        // With no song loaded there is no uid to act on, so the tap is ignored.
        if (musicInfoBean == null) return
        // Tag "3" follows at once; any other tag, including a null view, first asks for
        // confirmation before unfollowing.
        if ("3" == v?.tag) {
            activity.showLoading(activity.getString(R.string.attentionIng))
            activity.mPresenter?.attention(musicInfoBean.uid)
        } else {
            // Read again on confirm (UnattentionAction), so musicInfoBean must still be non-null then.
            DialogUtils.getUnsubscribeDialog(activity, UnattentionAction(this)).show()
        }
    }
}
