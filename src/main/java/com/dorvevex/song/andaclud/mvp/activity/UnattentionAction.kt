/*
 * Shows a cancelling indicator, then asks any presenter to unfollow the uid of the listener's
 * musicInfoBean, which must be non-null.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.dorvevex.song.andaclud.R

class UnattentionAction(private val listener: AttentionClickListener) : () -> Unit {
    override fun invoke() {
        listener.activity.showLoading(listener.activity.getString(R.string.cancelIng))
        listener.activity.mPresenter?.unAttention(listener.musicInfoBean!!.uid)
    }
}
