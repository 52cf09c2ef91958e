package com.dorvevex.song.andaclud.mvp.activity

import android.os.Handler
import android.widget.ImageView

import com.dorvevex.song.andaclud.R
import com.lzx.starrysky.manager.MediaSessionConnection
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.model.SongInfo

internal class PlayMusicConnectListener(private val activity: PlayMusicActivity, private val info: SongInfo)
    : MediaSessionConnection.OnConnectListener {
    /**
     * Only starts playback when the activity's autoPlay is set. Otherwise connecting starts
     * nothing.
     */
    override fun onConnected() {
        if (with(PlayMusicActivity) { activity.autoPlay }) {
            // Waits 500 ms, then switches the play button image, plays the song and checks
            // permissions.
            Handler().postDelayed({
                activity.findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_play_transparent)
                MusicManager.getInstance().playMusicByInfo(info)
                activity.checkPermission()
            }, 500L)
        }
    }
}
