/*
 * Plays one audio URL at a time on endless repeat through a single lazily built ExoPlayer, and
 * reports playback progress to a callback. playerAudio builds an extractor source from the URL,
 * puts it in place of the shared concatenating source's contents, prepares the player and posts
 * progressRunnable on the main looper. The runnable then reposts itself through the handler held
 * in handle. Play and pause only flip playWhenReady.
 */
package com.dorvevex.song.andaclud.utils

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.brataro.mvp.utils.runOnUI
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class ExoMediaPlayer(val activity: Activity) {

    val exoPlayer: SimpleExoPlayer by lazy {
        ExoPlayerFactory.newSimpleInstance(activity, DefaultTrackSelector())
    }
    private val defaultDataSourceFactory: DefaultDataSourceFactory by lazy {
        DefaultDataSourceFactory(activity, "audio/mpeg")
    }

    /**
     * Shared across calls: each playerAudio call clears this list and adds the new source, so it
     * replaces the current one.
     */
    private val concatenatingMediaSource = ConcatenatingMediaSource()
    var playingListener: (Long, Long) -> Unit = { _, _ -> }
    private var handle: Handler = Handler(Looper.getMainLooper())
    fun playerAudio(url: String) {
        // A new handler is made on each call, and release removes callbacks only from the one
        // stored last.
        handle = Handler(Looper.getMainLooper())
        // REPEAT_MODE_ONE loops the single current item without end.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        val mediaSource = ExtractorMediaSource.Factory(defaultDataSourceFactory)
                .createMediaSource(Uri.parse(url))
        concatenatingMediaSource.clear()
        concatenatingMediaSource.addMediaSource(mediaSource)
        // Prepare leaves playWhenReady as it was, so sound starts only once play or playOrPause
        // sets it true.
        exoPlayer.prepare(concatenatingMediaSource)
        handle.post(progressRunnable)
    }


    /**
     * 播放暂停
     */
    fun playOrPause() {
        // Toggles the requested state, not the actual one, so a player that is still buffering
        // counts as playing.
        exoPlayer.playWhenReady = !exoPlayer.playWhenReady
    }

    fun seekTo(progress: Long) {
        exoPlayer.seekTo(progress)
    }

    fun pause() {
        exoPlayer.playWhenReady = false
    }

    fun play() {
        exoPlayer.playWhenReady = true
    }

    /**
     * Returns the requested state, which is true while buffering as well.
     */
    fun isPlaying(): Boolean {
        return exoPlayer.playWhenReady
    }

    /**
     * The player is released first, so a queued run before removeCallbacks may read a released
     * player; the catch below absorbs that.
     */
    fun release() {
        exoPlayer.release()
        handle.removeCallbacks(progressRunnable)
    }

    // Reports position and duration to the listener, then reschedules itself.
    private val progressRunnable = object : Runnable {
        override fun run() {
            runOnUI {
                try {
                    // Any exception from the player or the listener is swallowed so the loop keeps
                    // running.
                    playingListener(exoPlayer.currentPosition, exoPlayer.duration)
                } catch (e: Exception) {
                }
            }
            // Reposted outside runOnUI every 36 ms, about 28 updates a second.
            handle.postDelayed(this, 36L)
        }
    }

}
