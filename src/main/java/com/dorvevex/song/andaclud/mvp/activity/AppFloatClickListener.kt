/*
 * Reopens PlayMusicNewActivity for the track the player reports as now playing, filling its
 * details from the shared playMusicNewBeanCache and passing the owner's current type.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.view.View

import com.dorvevex.song.andaclud.playMusicNewBeanCache
import com.lzx.starrysky.manager.MusicManager

class AppFloatClickListener(private val owner: PlayMusicNewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bean = playMusicNewBeanCache
        // The song id and index come from the live player, not the cached bean, so they follow
        // skips made elsewhere.
        PlayMusicNewActivity.go(owner, MusicManager.getInstance().nowPlayingSongId.toLong(),
                true, bean.userNickName, bean.userHeadPortrait, bean.frontCover, bean.playNum, bean.likeNum, bean.score,
                bean.scoreTips, bean.releaseTime, MusicManager.getInstance().nowPlayingIndex,
                with(PlayMusicNewActivity) { owner.getType() })
    }
}
