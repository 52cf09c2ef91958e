/*
 * Draws a light gray full circle with a white arc over it. The arc starts at the top and grows
 * clockwise with progress.
 */
package com.brataro.mvp.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring whose arc shows progress out of 100.
 */
class RingProgressBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var progress = 0
        set(value) {
            // Values are clamped to the range 0 to 100, so 150 draws a full ring and -5 draws
            // none. invalidate then repaints the view.
            field = value.coerceIn(0, 100)
            invalidate()
        }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
    }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        // Insetting by the stroke width keeps the stroke, which is centered on the oval, inside
        // the view's bounds.
        oval.set(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.WHITE
        // -90 degrees is the top of the ring, and each percent is 3.6 degrees, so a progress of 25
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint)
    }
}
