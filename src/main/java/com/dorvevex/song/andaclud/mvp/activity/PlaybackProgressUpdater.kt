/*
 * Updates CompetitionPlayMusicActivity's seek bar, time labels and lyric highlight from
 * MusicManager each time it runs. Nothing changes while the reported duration is not positive.
 * Lyric lines that start near the position go to LrcLineHighlighter on the UI thread.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.widget.SeekBar
import android.widget.TextView

import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.utils.formatMusicTime
import com.lzx.starrysky.manager.MusicManager

import kotlin.jvm.internal.Ref

class PlaybackProgressUpdater(internal val activity: CompetitionPlayMusicActivity) : Runnable{
    override fun run() {
        val playingPosition = MusicManager.getInstance().playingPosition
        val duration = MusicManager.getInstance().duration
        val bufferedPosition = MusicManager.getInstance().bufferedPosition
        if (duration > 0) {
            val seekBar = activity.findViewById<SeekBar>(R.id.seekBar)
            // Max changes only when the duration differs, for example on a new track.
            if (seekBar.max.toLong() != duration) {
                seekBar.max = duration.toInt()
            }
            // lyric line index, shared with the highlighter posted to the UI thread
            val count = Ref.IntRef()
            val interval = 500L
            // The window is ±500 ms: at 10,000 ms a line starting at 10,200 matches, but one at
            // 10,600 does not.
            val startPosition = playingPosition - interval
            val endPosition = playingPosition + interval
            activity.lrcEntity?.lrcLines?.forEach{
                if (startPosition <= it.startPosition && endPosition >= it.startPosition) {
                    activity.runOnUiThread(LrcLineHighlighter(it, this, startPosition, endPosition, count))
                }
                // Counts every line, matched or not.
                count.element ++
            }
            seekBar.progress = playingPosition.toInt()
            seekBar.secondaryProgress = bufferedPosition.toInt()
            activity.findViewById<TextView>(R.id.playingTime).text = formatMusicTime(playingPosition)
            activity.findViewById<TextView>(R.id.totalTime).text = formatMusicTime(duration)
        }
    }
}
