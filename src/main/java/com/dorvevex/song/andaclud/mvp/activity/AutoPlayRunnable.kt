/*
 * Posted to start playback: swaps both play buttons' backgrounds, hands the activity's songInfos
 * and currentPosition to the player, then runs the activity's permission check.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.AppCompatImageView
import android.widget.ImageView

import com.dorvevex.song.andaclud.R
import com.lzx.starrysky.manager.MusicManager

class AutoPlayRunnable(private val listener: ConnectListener) : Runnable {
    override fun run() {
        listener.activity.findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_play_transparent) //切换播放键的图标
        listener.activity.findViewById<AppCompatImageView>(R.id.iv_control_play).setBackgroundResource(R.drawable.icon_play) //切换播放键的图标

        // Both values are read from the activity when this runs, not when it was posted.
        MusicManager.getInstance().playMusic(listener.activity.songInfos, listener.activity.currentPosition) //开始播放
        listener.activity.checkPermission()
    }
}
