/*
 * A polling task that keeps the playback screen in step with MusicManager. Each run reads the
 * position, duration and buffered position, all in milliseconds. If the duration is known, it
 * sizes the seek bar, shows the lyric line whose start time falls near the position, and updates
 * the seek bar and the two time labels. Only the lyric update is posted through runOnUiThread; the
 * other views are set directly on whatever thread calls run.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.utils.formatMusicTime
import com.lzx.starrysky.manager.MusicManager
import net.studymongolian.mongollibrary.MongolTextView

internal class LyricSyncRunnable(private val activity: PlayMusicNewActivity) : Runnable{

    override fun run() {
        val playingPosition = MusicManager.getInstance().playingPosition
        val duration = MusicManager.getInstance().duration
        val bufferedPosition = MusicManager.getInstance().bufferedPosition
        // A duration of zero or less means nothing is loaded yet; the run then does nothing and
        // every view keeps its old state.
        if (duration > 0) {

                    val seekBar = activity.findViewById<SeekBar>(R.id.seekBar)
                    // The max is reset only when it differs, and it is set in milliseconds. For
                    // example, a 215000 ms track gives max 215000, so the position can be used
                    // directly as progress.
                    if (seekBar.max.toLong() != duration) {
                        val seekBar = activity.findViewById<SeekBar>(R.id.seekBar)
                        seekBar.max = duration.toInt()
                    }

                    // This makes a window 1000 ms wide, centred on the position. At position
                    // 12300, lines that start from 11800 to 12800, both ends included, match.
                    val thresholdMs:Long = 500

            var index = 0
                    //遍歷歌詞列表
                val startTimeThreshold = playingPosition - thresholdMs
                val endTimeThreshold = playingPosition + thresholdMs
                val lrcEntity = activity.lrcEntity
                if (lrcEntity != null) {
                    val lrcLines = lrcEntity.lrcLines
                    if (lrcLines != null) {
                        // Every matching line posts its own update in list order, so when several
                        // match, the last one in the list is what stays on screen.
                        for (lrcLineEntity in lrcLines) {
                            val curPositionMs = lrcLineEntity.startPosition
                            if (startTimeThreshold <= curPositionMs && endTimeThreshold >= curPositionMs) {
                                activity.runOnUiThread(Runnable {
                                    run {
                                        val lyricLine = activity.findViewById<MongolTextView>(R.id.lyricLine)
                                        lyricLine.text = lrcLineEntity.content
                                        lyricLine.visibility = View.VISIBLE
                                    }
                                })
                            }
                            index++
                        }
                    }
                }

                    // 更新進度條
                val progressSeekBar = activity.findViewById<SeekBar>(R.id.seekBar)
                // Progress and secondary progress use the same millisecond scale as max.
                progressSeekBar.progress = playingPosition.toInt()
                val seekBar1 = activity.findViewById<SeekBar>(R.id.seekBar)
                seekBar1.setSecondaryProgress(bufferedPosition.toInt())
                val playingTime = activity.findViewById<TextView>(R.id.playingTime)
                // Both labels are formatted from raw milliseconds, and the total is rewritten on
                // every run.
                playingTime.text = formatMusicTime(playingPosition)
                val totalTime = activity.findViewById<TextView>(R.id.totalTime)
                totalTime.text = formatMusicTime(duration)
                }

    }
}
