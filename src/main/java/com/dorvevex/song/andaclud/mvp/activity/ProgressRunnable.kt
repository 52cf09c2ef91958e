/*
 * Polls the shared MusicManager for the playing position, duration and buffered position, and
 * writes them into PlayMusicActivity's seek bar and time labels. It also scans the activity's
 * parsed lyric lines and posts a LyricLineRunnable to the UI thread for each line that starts
 * inside the window, handing it the shared IntRef counter. Nothing is updated while the duration
 * is zero or negative.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.widget.SeekBar
import android.widget.TextView
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.utils.formatMusicTime
import com.lzx.starrysky.manager.MusicManager
import kotlin.jvm.internal.Ref

class ProgressRunnable(val activity: PlayMusicActivity) : Runnable {
    override fun run() {
        val mCurrPosition = MusicManager.getInstance().playingPosition
        val mCurrDuration = MusicManager.getInstance().duration
        val mCurrBufferedPosition = MusicManager.getInstance().bufferedPosition

        if (mCurrDuration > 0) {
            // Max is only reassigned when it differs from the duration, so a 240000 ms track sets
            // max to 240000 once.
            if (activity.findViewById<SeekBar>(R.id.seekBar).max.toLong() != mCurrDuration) {
                activity.findViewById<SeekBar>(R.id.seekBar).max = mCurrDuration.toInt()
            }
            val i = Ref.IntRef()
            // Show any lyric line that starts within 500 ms of the current position
            var begin = mCurrPosition - 500
            var end = mCurrPosition + 500
            activity.lrcEntity?.lrcLines?.forEach {
                val startPosition = it.startPosition
                if (begin <= startPosition && end >= startPosition) {
                    activity.runOnUiThread(LyricLineRunnable(it, this, begin, end, i))
                }
                // The counter advances for every lyric line, matched or not, so it follows the
                // position in lrcLines.
                i.element++
            }
            // Progress and secondary progress use the same millisecond units as max.
            activity.findViewById<SeekBar>(R.id.seekBar).progress = mCurrPosition.toInt()
            activity.findViewById<SeekBar>(R.id.seekBar).secondaryProgress = mCurrBufferedPosition.toInt()
            activity.findViewById<TextView>(R.id.playingTime).text = formatMusicTime(mCurrPosition)
            activity.findViewById<TextView>(R.id.totalTime).text = formatMusicTime(mCurrDuration)
        }
    }
}
