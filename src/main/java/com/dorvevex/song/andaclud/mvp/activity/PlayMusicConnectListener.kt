package com.dorvevex.song.andaclud.mvp.activity

import android.os.Handler
import android.widget.ImageView

import com.dorvevex.song.andaclud.R
import com.lzx.starrysky.manager.MediaSessionConnection
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.model.SongInfo

internal class PlayMusicConnectListener(
        private val activity: CompetitionPlayMusicActivity,
        private val info: SongInfo): MediaSessionConnection.OnConnectListener {
    /**
     * Playback starts only when autoPlay is set. The permission check runs after playMusicByInfo.
     */
    override fun onConnected() {
        if (with(CompetitionPlayMusicActivity) { activity.autoPlay }) {
            // Handler() binds to the calling thread's Looper, so onConnected must run on a Looper
            // thread.
            Handler().postDelayed({
                activity.findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_play_transparent)
                MusicManager.getInstance().playMusicByInfo(info)
                activity.checkPermission()
            }, 500)
        }
    }
}
