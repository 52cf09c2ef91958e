/*
 * Binds the floating player's views to playback state: it finds the cover image, progress ring and
 * top area, wraps the cover in a RatateImage spinner, and gives a TimerTaskManager a
 * ProgressUpdateRunnable for the ring. A tap on the top area goes to FloatClickListener. Playback
 * events from MusicManager drive the spinning, the progress timer and the float's dismissal. The
 * listener is kept in a companion field, so each new invoke first unregisters the one set by the
 * previous call, and only one listener from this class stays registered.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.view.View
import android.widget.RelativeLayout
import com.brataro.mvp.app.BaseApp
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.message.CommenMessage
import com.dorvevex.song.andaclud.view.RatateImage
import com.dorvevex.song.andaclud.view.RoundProgressBar
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.model.SongInfo
import com.lzx.starrysky.utils.TimerTaskManager
import org.greenrobot.eventbus.EventBus

/**
 * 创建view 与控件绑定
 */
internal class FloatViewInvoker(playMusicNewActivity: PlayMusicNewActivity) : OnInvokeView {

    /**
     * Used only when the song switches, to show the app float again.
     */
    internal val activity: PlayMusicNewActivity = playMusicNewActivity

    companion object {
        /**
         * Shared by every instance, so a listener registered by an earlier invoke can still be
         * found and removed after the float view is rebuilt.
         */
        private var playerListener: OnPlayerEventListener? = null
    }

    override fun invoke(view: View) {

        val mRoundIv = view.findViewById<ZQImageViewRoundOval>(R.id.imageView)
        val mImage = view.findViewById<RoundProgressBar>(R.id.roundProgressBar)
        val mRl_top = view.findViewById<RelativeLayout>(R.id.rl_top)
        mRoundIv.setType(2)
        val image = RatateImage(activity,mRoundIv)
        // A new timer is made for each bound view; the player callbacks below start it and stop
        // it.
        val timerTaskManager = TimerTaskManager()
        timerTaskManager.setUpdateProgressTask(ProgressUpdateRunnable(mImage))
        mRl_top.setOnClickListener (FloatClickListener(this) )
        //播放监听
        val musicManager = MusicManager.getInstance()
        // Without this removal, each rebuild of the float would add another listener, and old
        // listeners would keep driving views that are no longer shown.
        playerListener?.let { musicManager.removePlayerEventListener(it) }
        val listener = object : OnPlayerEventListener {
            override fun onMusicSwitch(song: SongInfo?) {
                // A null song is ignored, and so is any song whose type is not "2".
                if (song == null) {
                    return
                }else{
                    if (song.type.equals("2")) {
                        // The message is posted before the float is shown again.
                        EventBus.getDefault().post(CommenMessage("7"))
                        activity!!.showAppFloat()
                    }
                }
            }

            override fun onPlayerStart() {
                image.startSpin()
                timerTaskManager.startToUpdateProgress()

                // The cover comes from the song playing now, so it is reloaded on every start or
                // resume, not only on a switch.
                val nowPlayingSongInfo = MusicManager.getInstance().nowPlayingSongInfo
                val songCover = nowPlayingSongInfo.songCover
                songCover.glideFrontCoverInto(BaseApp.getContext(), mRoundIv)

            }

            override fun onPlayerPause() {
                image.stopSpin()
                timerTaskManager.stopToUpdateProgress()

                // Pause and completion both remove the float with this tag, but stop only halts
                // the spin and the timer, so the float stays on screen.
                EasyFloat.dismissAppFloat("singerMusicPlayFloat")

            }

            override fun onPlayerStop() {
                image.stopSpin()
                timerTaskManager.stopToUpdateProgress()
            }

            override fun onPlayCompletion(songInfo: SongInfo?) {
                image.stopSpin()
                timerTaskManager.stopToUpdateProgress()

                EasyFloat.dismissAppFloat("singerMusicPlayFloat")
            }


            override fun onBuffering() {

            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                // An error stops only the spin; the progress timer is left running.
                image.stopSpin()
            }
        }
        // The listener is saved before it is added, so the next invoke can remove exactly this
        // instance.
        playerListener = listener
        musicManager.addPlayerEventListener(listener)

    }
}
