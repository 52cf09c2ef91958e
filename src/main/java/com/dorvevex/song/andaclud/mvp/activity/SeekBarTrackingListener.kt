/*
 * Seeks the player only when the user releases the seek bar. Moves during the drag are ignored,
 * and the bar's progress is passed to seekTo unchanged.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.widget.SeekBar

import com.lzx.starrysky.manager.MusicManager

class SeekBarTrackingListener internal constructor(): SeekBar.OnSeekBarChangeListener{
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val progress = seekBar.progress
        MusicManager.getInstance()
                .seekTo(progress)
    }
}
