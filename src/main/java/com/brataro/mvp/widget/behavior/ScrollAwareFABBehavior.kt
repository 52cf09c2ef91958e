/*
 * Hides the floating action button while nested content scrolls one way and shows it again when
 * the scroll reverses. onStartNestedScroll accepts vertical scrolls, so onNestedScroll then
 * receives their deltas. Two private flags are shared: isShow holds the button's target
 * visibility, and isAnimateIng blocks a new animation while one runs. Both flags change only
 * through StateListener callbacks handed to AnimatorUtil.
 */
package com.brataro.mvp.widget.behavior

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPropertyAnimatorListener
import android.util.AttributeSet
import android.view.View

import com.brataro.mvp.utils.AnimatorUtil

/**
 * 滑动时以平移动画显示/隐藏 FloatingActionButton
 */
class ScrollAwareFABBehavior(context: Context, attrs: AttributeSet) : FloatingActionButton.Behavior() {

    /**
     * Keeps isAnimateIng true from an animation's start until it ends or is cancelled, so
     * onNestedScroll starts no overlapping animation. It is open so the anonymous subclasses can
     * also set isShow.
     */
    open inner class StateListener : ViewPropertyAnimatorListener {
        override fun onAnimationStart(view: View) {
            isAnimateIng = true
        }

        override fun onAnimationEnd(view: View) {
            isAnimateIng = false
        }

        override fun onAnimationCancel(view: View) {
            isAnimateIng = false
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        //判断滚动的方向 是上下滚动
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        // Consumed or unconsumed positive dy both count, so a scroll past the list's end still
        // hides the button; for example, dyConsumed 0 with dyUnconsumed 12 hides it.
        if ((dyConsumed > 0 || dyUnconsumed > 0) && !isAnimateIng && isShow) {
            //下滑
            AnimatorUtil.translateHide(child, object : StateListener() {
                override fun onAnimationStart(view: View) {
                    super.onAnimationStart(view)
                    // Set at start so that, after the animation ends, further downward deltas fail
                    // the isShow check instead of hiding again.
                    isShow = false
                }
            })
        } else if ((dyConsumed < 0 || dyUnconsumed < 0) && !isAnimateIng && !isShow) {
            //上滑
            AnimatorUtil.translateShow(child, object : StateListener() {
                override fun onAnimationStart(view: View) {
                    super.onAnimationStart(view)
                    isShow = true
                }
            })
        }
    }

    private var isAnimateIng = false
    private var isShow = true
}
