/*
 * Keeps a floating mini player in step with playback events: the spinning cover, progress polling
 * through the TimerTaskManager held in the shared Ref, and the floating window tagged
 * "musicPlayFloat". The Ref is read at each event, so it must hold a TimerTaskManager by the time
 * any stop, completion, pause or start event arrives, or the cast throws. Stop halts spin and
 * progress but leaves the float on screen. Completion and pause also close it. Start resumes both
 * and reloads the current song's cover. Errors only stop the spin.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.brataro.mvp.app.BaseApp
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.view.RatateImage
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval
import com.lzf.easyfloat.EasyFloat
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.model.SongInfo
import com.lzx.starrysky.utils.TimerTaskManager

import kotlin.jvm.internal.Ref

class AppFloatPlayerEventListener(private val ratateImage: RatateImage,
                                  private val timerTask: Ref.ObjectRef<*>,
                                  private val imageView: ZQImageViewRoundOval)
    : OnPlayerEventListener {
    override fun onPlayerStop() {
        ratateImage.stopSpin()
        (timerTask.element as TimerTaskManager).stopToUpdateProgress()
    }

    override fun onPlayCompletion(songInfo: SongInfo?) {
        ratateImage.stopSpin()
        (timerTask.element as TimerTaskManager).stopToUpdateProgress()
        EasyFloat.dismissAppFloat(tag = "musicPlayFloat")
    }

    override fun onPlayerPause() {
        ratateImage.stopSpin()
        (timerTask.element as TimerTaskManager).stopToUpdateProgress()
        EasyFloat.dismissAppFloat(tag = "musicPlayFloat")
    }

    override fun onPlayerStart() {
        ratateImage.startSpin()
        (timerTask.element as TimerTaskManager).startToUpdateProgress()
        // Reads the cover of whatever song the manager reports as playing now, not the one this
        // listener was created with.
        MusicManager.getInstance().nowPlayingSongInfo.songCover.glideFrontCoverInto(BaseApp.context, imageView)
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        ratateImage.stopSpin()
    }

    override fun onMusicSwitch(songInfo: SongInfo?) {
    }

    override fun onBuffering() {
    }
}
