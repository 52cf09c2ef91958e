package com.brataro.ae.util

import android.content.Context
import android.media.MediaPlayer
import java.io.File

/**
 * The playing time of an audio file.
 */
object FileUtils {
    /** Milliseconds, 0 when the file can't be read. */
    fun getFilePlayTime(context: Context, file: File): Int = try {
        val player = MediaPlayer()
        try {
            player.setDataSource(file.absolutePath)
            player.prepare()
            player.duration
        } finally {
            player.release()
        }
    } catch (e: Exception) {
        0
    }

    /** mm:ss */
    fun getFilePlayTimeString(context: Context, file: File): String {
        val seconds = getFilePlayTime(context, file) / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
