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

/**
 * Sets up the floating window: a rotating cover image, a progress ring driven by its own timer
 * task, and a click handler on the top layout.
 */
class ShowAppFloatInvoker(internal val activity: PlayMusicActivity) : OnInvokeView {
    override fun invoke(view: View) {
        val imageView = view.findViewById<ZQImageViewRoundOval>(R.id.imageView)
        val roundProgressBar = view.findViewById<RoundProgressBar>(R.id.roundProgressBar)
        val imageRl = view.findViewById<RelativeLayout>(R.id.rl_top)
        imageView.type = 2
        val rotateImage = RatateImage(activity, imageView)
        val timerTaskManager = TimerTaskManager()
        timerTaskManager.setUpdateProgressTask(AppFloatUpdateTask(roundProgressBar))
        imageRl.setOnClickListener(ShowAppFloatClickListener(this))
        // Each call adds one more listener to the shared MusicManager instance.
        MusicManager.getInstance().addPlayerEventListener(AppFloatPlayerListener(rotateImage, timerTaskManager, imageView))
    }
}
