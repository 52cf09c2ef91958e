package com.brataro.mvp.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

private val mainHandler = Handler(Looper.getMainLooper())
private val background = Executors.newCachedThreadPool()

/**
 * Runs block on the main thread: at once when already there, else posted to it.
 */
fun runOnUI(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

/**
 * Runs block on a background thread.
 */
fun runOnAsync(block: () -> Unit) {
    background.execute(block)
}
