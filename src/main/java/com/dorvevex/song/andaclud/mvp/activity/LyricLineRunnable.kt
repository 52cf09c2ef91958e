package com.dorvevex.song.andaclud.mvp.activity

import android.app.Activity
import android.view.View

import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.view.lrc.LrcLineEntity

import kotlin.jvm.internal.Ref

import net.studymongolian.mongollibrary.MongolTextView

/**
 * Shows one lyric line in the player's lyricLine view. Posted by the progress runnable of
 * CompetitionPlayMusicActivity (LyricStart) or of PlayMusicActivity (ProgressRunnable).
 */
class LyricLineRunnable(
    private val entity: LrcLineEntity,
    private val activity: Activity,
    private val begin: Long,
    private val end: Long,
    private val index: Ref.IntRef
) : Runnable {

    internal constructor(entity: LrcLineEntity, outer: LyricStart, begin: Long, end: Long, index: Ref.IntRef) :
            this(entity, outer.activity, begin, end, index)

    constructor(
        entity: LrcLineEntity,
        progressRunnable: ProgressRunnable,
        beginInlined: Long,
        endInlined: Long,
        i: Ref.IntRef,
    ) : this(entity, progressRunnable.activity, beginInlined, endInlined, i)

    /**
     * Changes view text and visibility, so it must run on the UI thread.
     * The progress runnable posts this on the UI thread when the line's start is near the playback
     * position. It shows that line's text.
     */
    override fun run() {
        val tvCurLyric: MongolTextView = activity.findViewById(R.id.lyricLine)
        tvCurLyric.text = this.entity.content
        activity.findViewById<MongolTextView>(R.id.lyricLine).visibility = View.VISIBLE
    }
}
