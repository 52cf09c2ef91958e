/*
 * Runs one CountDownTimer of seconds × 1000 ms that ticks every second. Each tick writes the
 * remaining whole seconds onto the button and passes them to the listener. start cancels any
 * running timer first, and onDestroy also drops the listener.
 */
package com.dorvevex.song.andaclud.view.timer

import android.content.Context
import android.os.CountDownTimer
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet

/**
 * A button that counts seconds down on itself and tells its listener each second and at the end.
 */
class CounterButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    interface OnTimerLisenter {
        fun run(timer: Int)
        fun onTimeCountFinish()
    }

    private var listener: OnTimerLisenter? = null
    private var timer: CountDownTimer? = null
    var seconds = 4

    fun setOnTimerLisenter(listener: OnTimerLisenter) {
        this.listener = listener
    }

    fun start() {
        stop()
        timer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds are rounded up: 3,998 ms left gives 3 + 1 = 4, shown as "4s".
                val left = (millisUntilFinished / 1000 + 1).toInt()
                text = "${left}s"
                listener?.run(left)
            }

            override fun onFinish() {
                listener?.onTimeCountFinish()
            }
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    fun onDestroy() {
        stop()
        listener = null
    }
}
