package com.dorvevex.song.andaclud.utils

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import cn.jzvd.Jzvd

/**
 * Autoplay for lists of video players.
 */
object AutoPlayUtils {
    /**
     * When a list stops scrolling: of the visible rows, the first whose player (view id [jzvdId])
     * is wholly on screen is started, unless it has been started already.
     */
    @JvmStatic
    fun onScrollPlayVideo(recyclerView: RecyclerView, jzvdId: Int, firstVisiblePosition: Int, lastVisiblePosition: Int) {
        val layoutManager = recyclerView.layoutManager ?: return
        for (position in firstVisiblePosition..lastVisiblePosition) {
            val player = layoutManager.findViewByPosition(position)?.findViewById<Jzvd>(jzvdId) ?: continue
            val rect = Rect()
            if (player.getLocalVisibleRect(rect) && rect.height() == player.height) {
                if (player.state == Jzvd.STATE_NORMAL) player.startButton.performClick()
                return
            }
        }
    }

    /**
     * While a list scrolls: the playing video is released once less than [percent] of its player
     * is on screen (its row gone counts as none); the player's own place on screen decides, not
     * the visible rows. One shown full screen plays on.
     */
    @JvmStatic
    fun onScrollReleaseAllVideos(firstVisiblePosition: Int, lastVisiblePosition: Int, percent: Float) {
        val player = Jzvd.CURRENT_JZVD ?: return
        if (player.screen == Jzvd.SCREEN_FULLSCREEN) return
        val rect = Rect()
        if (!player.getLocalVisibleRect(rect) || rect.height() < player.height * percent) {
            Jzvd.releaseAllVideos()
        }
    }
}
