package com.dorvevex.song.andaclud.utils

import android.content.Context

object ScreenUtil {
    /** The height of the screen in pixels. */
    @JvmStatic
    fun getWindowHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
