/*
 * Runnable that sets a round progress bar to the percentage of the current track played so far.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.dorvevex.song.andaclud.view.RoundProgressBar
import com.lzx.starrysky.manager.MusicManager

internal class ProgressUpdateTask(private val progressBar: RoundProgressBar) : Runnable {
    override fun run() {
        // Converting the position to Double keeps the division fractional; for example, 30000 of
        // 120000 gives 25.
        val currentPosition = MusicManager.getInstance().playingPosition.toDouble()
        val duration = MusicManager.getInstance().duration.toLong()
        val bufferedPosition = MusicManager.getInstance().bufferedPosition.toLong()
        // Before the duration is known, the bar keeps its last value instead of dividing by zero.
        if (duration > 0) {
            progressBar.progress = (currentPosition / duration * 100).toInt()
        }
    }
}
