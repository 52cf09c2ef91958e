package com.dorvevex.song.andaclud.mvp.activity

import android.view.View

import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.utils.DialogUtils

internal class AttentionClickListener(private val activity: PlayMusicActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val musicInfoBean = activity.musicInfoBean
        // Clicks do nothing until musicInfoBean has been set.
        if (musicInfoBean != null) {
            // Tag "3" follows right away; any other tag asks for confirmation before unfollowing.
            if (view.tag == "3") {
                activity.showLoading(activity.getString(R.string.attentionIng))
                activity.mPresenter?.attention(musicInfoBean.uid)
            } else {
                DialogUtils.getUnsubscribeDialog(activity) {
                    activity.showLoading(activity.getString(R.string.cancelIng))
                    // Read again on confirm, so musicInfoBean must still be non-null then.
                    activity.mPresenter?.unAttention(activity.musicInfoBean!!.uid)
                }.show()
            }
        }
    }
}
