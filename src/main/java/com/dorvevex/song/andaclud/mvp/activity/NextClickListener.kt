/*
 * Stateless click listener that tells the shared player to skip to the next track.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.view.View

import com.lzx.starrysky.manager.MusicManager

object NextClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        MusicManager.getInstance().skipToNext()
    }
}
