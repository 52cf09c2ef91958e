/*
 * Forwards info-level messages to Android's Log under the caller's tag.
 */
package com.dorvevex.song.andaclud.utils

import android.util.Log

object LogUtils {
    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
