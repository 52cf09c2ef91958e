/*
 * Sets the round progress bar to the percent of the current track played, reading position and
 * duration from the player each run.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.dorvevex.song.andaclud.view.RoundProgressBar
import com.lzx.starrysky.manager.MusicManager

class ProgressUpdateRunnable(private val progressBar: RoundProgressBar) : Runnable {
    override fun run() {
        val currentPosition = MusicManager.getInstance().playingPosition.toDouble()
        val totalDuration = MusicManager.getInstance().duration.toDouble()
        MusicManager.getInstance().bufferedPosition

        // Leaves the bar unchanged while duration is not positive; e.g. 30000 of 120000 gives 25.
        if (totalDuration > 0) {
            progressBar.progress = (currentPosition / totalDuration * 100).toInt()
        }
    }
}
