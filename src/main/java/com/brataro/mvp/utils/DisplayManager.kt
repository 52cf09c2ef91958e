package com.brataro.mvp.utils

import android.content.Context

/**
 * The screen's size and density, read once when the app starts.
 */
object DisplayManager {
    var screenWidth = 0
        private set
    var screenHeight = 0
        private set
    var density = 1f
        private set

    fun init(context: Context) {
        val metrics = context.resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        density = metrics.density
    }
}
