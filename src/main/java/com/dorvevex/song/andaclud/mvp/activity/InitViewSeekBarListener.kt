/*
 * Seeks only when the user lets go of the seek bar, passing its progress unchanged; movement while
 * dragging is ignored.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.widget.SeekBar

import com.lzx.starrysky.manager.MusicManager

internal class InitViewSeekBarListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        MusicManager.getInstance().seekTo(seekBar.progress)
    }
}
