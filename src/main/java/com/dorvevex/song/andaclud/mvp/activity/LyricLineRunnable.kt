package com.dorvevex.song.andaclud.mvp.activity

import android.view.View

import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.view.lrc.LrcLineEntity

import kotlin.jvm.internal.Ref

import net.studymongolian.mongollibrary.MongolTextView

internal class LyricLineRunnable(
    private val entity: LrcLineEntity,
    private val outer: LyricStart,
    private val begin: Long,
    private val end: Long,
    private val index: Ref.IntRef
) : Runnable {
    /**
     * Changes view text and visibility, so it must run on the UI thread.
     */
    override fun run() {
        val tvCurLyric: MongolTextView = outer.activity.findViewById(R.id.lyricLine)
        tvCurLyric.text = this.entity.content
        outer.activity.findViewById<MongolTextView>(R.id.lyricLine).visibility = View.VISIBLE
    }
}
