/*
 * On tap, opens PlayMusicActivity from the invoker's activity, passing fields of
 * playMusicBeanCache as read at click time, with true as the third argument.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.view.View

import com.dorvevex.song.andaclud.playMusicBeanCache

internal class ShowAppFloatClickListener(private val outer: ShowAppFloatInvoker) : View.OnClickListener {
    override fun onClick(view: View?) {
        val bean = playMusicBeanCache
        PlayMusicActivity.go(outer.activity,bean.musicId,true,
                bean.userNickName,bean.userHeadPortrait,
                bean.frontCover,bean.playNum,bean.likeNum,
                bean.score,bean.scoreTips,bean.releaseTime)
    }
}
