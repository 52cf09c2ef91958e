package com.dorvevex.song.andaclud.mvp.activity

import com.dorvevex.song.andaclud.view.RatateImage
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.utils.TimerTaskManager

import kotlin.jvm.internal.Ref

/**
 * Keeps PlayMusicActivity's float (spinning cover, progress timer) in step with playback; the
 * work is AppFloatPlayerEventListener's, given the timer directly.
 */
internal class AppFloatPlayerListener(ratateImage: RatateImage, timerTaskManager: TimerTaskManager,
                                      imageView: ZQImageViewRoundOval) :
        OnPlayerEventListener by AppFloatPlayerEventListener(ratateImage,
                Ref.ObjectRef<TimerTaskManager>().apply { element = timerTaskManager }, imageView)
