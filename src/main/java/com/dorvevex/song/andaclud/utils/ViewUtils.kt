package com.dorvevex.song.andaclud.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object ViewUtils {
    /** Widens the view's touch area by the given pixels on each side, through its parent. */
    @JvmStatic
    fun expandViewTouchDelegate(view: View, top: Int, bottom: Int, left: Int, right: Int) {
        val parent = view.parent as View
        parent.post {
            val bounds = Rect()
            view.getHitRect(bounds)
            bounds.top -= top
            bounds.bottom += bottom
            bounds.left -= left
            bounds.right += right
            parent.touchDelegate = TouchDelegate(bounds, view)
        }
    }
}
