package com.dorvevex.song.andaclud.mvp.activity

import android.view.View

import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.utils.DialogUtils

class AttentionClickListener(val activity: PlayMusicNewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no song loaded there is no uid to act on, so the tap is ignored.
        if (activity.musicInfoBean == null) return
        // Tag "3" follows at once; any other tag, including a null view, first asks for
        // confirmation.
        if ("3" == v?.tag) {
            activity.showLoading(activity.getString(R.string.attentionIng))
            activity.mPresenter?.attention(activity.musicInfoBean!!.uid)
        } else {
            DialogUtils.getUnsubscribeDialog(activity, UnattentionAction(this)).show()
        }
    }
}
