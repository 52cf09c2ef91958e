package com.dorvevex.song.andaclud.mvp.activity

import android.app.Activity
import android.os.Handler
import android.widget.ImageView

import com.dorvevex.song.andaclud.R
import com.lzx.starrysky.manager.MediaSessionConnection
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.model.SongInfo

/**
 * Autoplay once the media session connects, for CompetitionPlayMusicActivity and
 * PlayMusicActivity alike.
 */
internal class PlayMusicConnectListener(
        private val activity: Activity,
        private val info: SongInfo,
        private val autoPlay: () -> Boolean,
        private val checkPermission: () -> Unit): MediaSessionConnection.OnConnectListener {

    constructor(activity: CompetitionPlayMusicActivity, info: SongInfo) :
            this(activity, info, { with(CompetitionPlayMusicActivity) { getAutoPlay(activity) } }, { activity.checkPermission() })

    constructor(activity: PlayMusicActivity, info: SongInfo) :
            this(activity, info, { with(PlayMusicActivity) { getAutoPlay(activity) } }, { activity.checkPermission() })

    /**
     * Playback starts only when autoPlay is set. The permission check runs after playMusicByInfo.
     * Otherwise connecting starts nothing.
     */
    override fun onConnected() {
        if (autoPlay()) {
            // Handler() binds to the calling thread's Looper, so onConnected must run on a Looper
            // thread.
            // Waits 500 ms, then switches the play button image, plays the song and checks
            // permissions.
            Handler().postDelayed({
                activity.findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_play_transparent)
                MusicManager.getInstance().playMusicByInfo(info)
                checkPermission()
            }, 500)
        }
    }
}
