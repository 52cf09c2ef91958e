/*
 * Fills in the floating player view each time it is invoked. It finds the cover image, the
 * circular progress bar and the top layout, and starts a RatateImage on the cover. It wires a
 * TimerTaskManager whose progress task drives the round bar. It registers an
 * AppFloatPlayerListener holding the rotator, timer and image on the shared MusicManager, after
 * removing the listener and progress task from any earlier invoke. Clicks on the top layout go to
 * ShowAppFloatClickListener.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.view.View
import android.widget.RelativeLayout
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.view.RatateImage
import com.dorvevex.song.andaclud.view.RoundProgressBar
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.utils.TimerTaskManager

class ShowAppFloatInvoker(internal val activity: PlayMusicActivity) : OnInvokeView {
    /**
     * Kept from the last invoke so the next one can detach it.
     */
    private var playerListener: AppFloatPlayerListener? = null
    private var floatTimerTaskManager: TimerTaskManager? = null

    override fun invoke(view: View) {
        playerListener?.let { MusicManager.getInstance().removePlayerEventListener(it) }
        floatTimerTaskManager?.removeUpdateProgressTask()
        val imageView = view.findViewById<ZQImageViewRoundOval>(R.id.imageView)
        val roundProgressBar = view.findViewById<RoundProgressBar>(R.id.roundProgressBar)
        val imageRl = view.findViewById<RelativeLayout>(R.id.rl_top)
        imageView.type = 2
        val rotateImage = RatateImage(activity, imageView)
        val timerTaskManager = TimerTaskManager()
        timerTaskManager.setUpdateProgressTask(AppFloatUpdateTask(roundProgressBar))
        // Stored so the next invoke can remove this progress task.
        floatTimerTaskManager = timerTaskManager
        imageRl.setOnClickListener(ShowAppFloatClickListener(this))
        // Each call replaces the previous listener on the shared MusicManager instance.
        val listener = AppFloatPlayerListener(rotateImage, timerTaskManager, imageView)
        playerListener = listener
        MusicManager.getInstance().addPlayerEventListener(listener)
    }
}
