/*
 * Seeks the player only when the user releases the bar, so dragging causes no repeated seeks;
 * other callbacks ignore changes.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.widget.SeekBar

import com.lzx.starrysky.manager.MusicManager

class SeekBarListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        //ignore
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        //ignore
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        MusicManager.getInstance().seekTo(seekBar.progress)
    }
}
