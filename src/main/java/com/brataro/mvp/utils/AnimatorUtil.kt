/*
 * Both methods animate translationY over 300 ms and report the animation's progress to the
 * listener. Hiding accelerates away; showing decelerates back to the view's laid-out place.
 */
package com.brataro.mvp.utils

import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPropertyAnimatorListener
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

/**
 * Slides a view out below its parent's bottom edge and back.
 */
object AnimatorUtil {
    @JvmStatic
    fun translateHide(view: View, listener: ViewPropertyAnimatorListener) {
        // The bottom margin is added so the view clears the edge completely: a height of 56 px
        // with a margin of 16 px moves it down by 72 px.
        val margin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        ViewCompat.animate(view).translationY((view.height + margin).toFloat())
            .setInterpolator(AccelerateInterpolator()).setDuration(300).setListener(listener).start()
    }

    @JvmStatic
    fun translateShow(view: View, listener: ViewPropertyAnimatorListener) {
        ViewCompat.animate(view).translationY(0f)
            .setInterpolator(DecelerateInterpolator()).setDuration(300).setListener(listener).start()
    }
}
