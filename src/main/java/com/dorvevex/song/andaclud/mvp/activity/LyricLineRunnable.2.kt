package com.dorvevex.song.andaclud.mvp.activity

import android.view.View
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.view.lrc.LrcLineEntity
import kotlin.jvm.internal.Ref
import net.studymongolian.mongollibrary.MongolTextView

class LyricLineRunnable(
    private val entity: LrcLineEntity,
    private val progressRunnable: ProgressRunnable,
    private val beginInlined: Long,
    private val endInlined: Long,
    private val i: Ref.IntRef,
) : Runnable {

    private val activity: PlayMusicActivity = progressRunnable.activity

    /**
     * ProgressRunnable posts this on the UI thread when the line's start is near the playback
     * position. It shows that line's text.
     */
    override fun run() {
        activity.findViewById<MongolTextView>(R.id.lyricLine).text = entity.content
        activity.findViewById<MongolTextView>(R.id.lyricLine).visibility = View.VISIBLE
    }
}
