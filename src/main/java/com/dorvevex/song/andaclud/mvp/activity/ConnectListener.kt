/*
 * When the media session connects and the activity wants auto play, posts AutoPlayRunnable 500 ms
 * later on this thread's Handler.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.os.Handler

import com.lzx.starrysky.manager.MediaSessionConnection

class ConnectListener(val activity: PlayMusicNewActivity) : MediaSessionConnection.OnConnectListener {
    override fun onConnected() {
        if (with(PlayMusicNewActivity) { activity.getAutoPlay() }) Handler().postDelayed(AutoPlayRunnable(this), 500)
    }
}
