/*
 * Fills in the floating player view once EasyFloat creates it. It spins the round cover while
 * music plays and drives the round progress bar from the player's position. Tapping the top area
 * reopens CompetitionPlayMusicActivity with the values held in playMusicBeanCache. Each invoke
 * adds its own player event listener. Pause or completion dismisses the float named
 * "musicPlayFloat" and removes that listener, stop halts the spin and the progress timer, and
 * error halts only the spin.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout

import com.brataro.mvp.app.BaseApp
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.playMusicBeanCache
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.view.RatateImage
import com.dorvevex.song.andaclud.view.RoundProgressBar
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.model.SongInfo
import com.lzx.starrysky.utils.TimerTaskManager

internal class AppFloatInvoker(private val activity: CompetitionPlayMusicActivity) : OnInvokeView {

    override fun invoke(view: View) {
        val imageView = view.findViewById<ZQImageViewRoundOval>(R.id.imageView)
        val progressBar = view.findViewById<RoundProgressBar>(R.id.roundProgressBar)
        val rlTop = view.findViewById<RelativeLayout>(R.id.rl_top)
        imageView.setType(2)
        val ratateImage = RatateImage(activity, imageView)
        // Each invoke gets its own timer for the progress bar. It starts on player start and stops
        // on pause, stop and completion.
        val timerTaskManager = TimerTaskManager()
        timerTaskManager.setUpdateProgressTask {
            val currPosition = MusicManager.getInstance().playingPosition.toDouble()
            val duration = MusicManager.getInstance().duration.toDouble()
            val bufferedPosition = MusicManager.getInstance().bufferedPosition
            // A duration of zero or less is skipped, so it is never used as a divisor. For
            // example, position 30000 and duration 120000 give progress 25.
            if (duration > 0) {
                // 计算播放进度百分比
                val progress = (currPosition / duration * 100).toInt()
                progressBar.progress = progress
            }
        }

        rlTop.setOnClickListener {
            // 点击跳转到播放界面
            val musicBean = playMusicBeanCache
            CompetitionPlayMusicActivity.go(activity, musicBean.musicId, true, musicBean.userNickName, musicBean.userHeadPortrait, musicBean.frontCover, musicBean.playNum, musicBean.likeNum, musicBean.score, musicBean.scoreTips, musicBean.releaseTime)
        }

        MusicManager.getInstance().addPlayerEventListener(object : OnPlayerEventListener{
            override fun onMusicSwitch(songInfo: SongInfo?) {

            }

            // 和播放器的状态同步
            override fun onPlayerStart() {
                // Every start reloads the cover from the now-playing song, so a switched song
                // shows its own cover.
                ratateImage.startSpin()
                timerTaskManager.startToUpdateProgress()
                val songCover = MusicManager.getInstance().nowPlayingSongInfo.songCover
                songCover.glideFrontCoverInto(BaseApp.context, imageView)
            }

            override fun onPlayerPause() {
                ratateImage.stopSpin()
                timerTaskManager.stopToUpdateProgress()
                // Pause is handled like completion: the float closes and this listener is
                // detached, so a later start no longer updates this view.
                EasyFloat.dismissAppFloat("musicPlayFloat")
                val listener = this
                // Removal is deferred to a later main-thread message, after this callback has
                // returned.
                Handler(Looper.getMainLooper()).post { MusicManager.getInstance().removePlayerEventListener(listener) }
            }

            override fun onPlayerStop() {
                ratateImage.stopSpin()
                timerTaskManager.stopToUpdateProgress()
            }

            override fun onBuffering() {

            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                ratateImage.stopSpin()
            }

            // 一首音乐播放完后，悬浮窗消失
            override fun onPlayCompletion(songInfo: SongInfo?) {
                ratateImage.stopSpin()
                timerTaskManager.stopToUpdateProgress()
                EasyFloat.dismissAppFloat("musicPlayFloat")
                val listener = this
                Handler(Looper.getMainLooper()).post { MusicManager.getInstance().removePlayerEventListener(listener) }
            }
        })



    }
}
