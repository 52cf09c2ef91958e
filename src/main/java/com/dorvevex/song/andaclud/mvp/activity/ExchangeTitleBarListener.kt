/*
 * Fades the player's title bar from transparent to opaque as the page scrolls past the banner.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.graphics.Color
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.view.JudgeNestedScrollView
import com.youth.banner.Banner

internal class ExchangeTitleBarListener(private val activity: PlayMusicActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Each layout pass re-reads the banner height and installs the scroll listener again, so the
     * fade always uses the latest measured height.
     */
    override fun onGlobalLayout() {
        activity.imageHeight = activity.findViewById<Banner>(R.id.banner).height
        activity.findViewById<JudgeNestedScrollView>(R.id.jnsv).setScrollViewListener(
                object : JudgeNestedScrollView.ScrollViewListener{
                    override fun onScrollChanged(scrollView: JudgeNestedScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
                        val mAlpha: Float
                        when {
                            // At or above the top, the bar and status bar are fully transparent
                            // and the title and back icon are white so they show over the banner.
                            y <= 0 -> {
                                activity.findViewById<TextView>(R.id.tv_title).setTextColor(activity.resources.getColor(R.color.white))
                                activity.findViewById<AppCompatImageView>(R.id.iv_close).setImageResource(R.mipmap.ic_my_back_white)
                                activity.findViewById<RelativeLayout>(R.id.rl_actionbar_view).setBackgroundColor(Color.argb(0, 227, 29, 26))
                                activity.findViewById<View>(R.id.status_bar_view).setBackgroundColor(Color.argb(0, 227, 29, 26))
                            }
                            // Only the background alpha changes here: with imageHeight 400 and y
                            // 100, alpha is 255 × 0.25 = 63.75, truncated to 63. If imageHeight is
                            // 0 this range is empty, so any y > 0 goes to the opaque branch and no
                            // division by zero happens.
                            y in 1 .. activity.imageHeight -> {
                                mAlpha = (255 * (y.toFloat()/activity.imageHeight.toFloat()))
                                activity.findViewById<RelativeLayout>(R.id.rl_actionbar_view).setBackgroundColor(Color.argb(mAlpha.toInt(), 247,246,255))
                                activity.findViewById<View>(R.id.status_bar_view).setBackgroundColor(Color.argb(mAlpha.toInt(), 247,246,255))
                            }
                            else -> {
                                // Once scrolled past the banner, the bar is solid white and the
                                // title and icon switch to black for contrast.
                                activity.findViewById<TextView>(R.id.tv_title).setTextColor(activity.resources.getColor(R.color.black))
                                activity.findViewById<AppCompatImageView>(R.id.iv_close).setImageResource(R.mipmap.ic_my_back_black)
                                activity.findViewById<RelativeLayout>(R.id.rl_actionbar_view).setBackgroundColor(activity.resources.getColor(R.color.white))
                                activity.findViewById<View>(R.id.status_bar_view).setBackgroundColor(activity.resources.getColor(R.color.white))
                            }
                        }
                    }
                }
        )
    }
}
