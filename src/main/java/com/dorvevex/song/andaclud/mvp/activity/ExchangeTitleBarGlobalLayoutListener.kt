/*
 * After layout, stores the banner's height on the activity and installs a scroll listener that
 * fades the action bar and status bar in as the page scrolls over the banner. At the top, the
 * title and back icon are white over a fully transparent bar. Within the banner's height, the
 * bars' alpha grows with the scroll. Past the banner, both bars turn solid white and the title and
 * icon turn black.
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

internal class ExchangeTitleBarGlobalLayoutListener(
        private val activity: CompetitionPlayMusicActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // View heights are zero before layout, so the height is read here. It is refreshed on
        // every global layout pass.
        activity.imageHeight = activity.findViewById<Banner>(R.id.banner)
                .height
        activity.findViewById<JudgeNestedScrollView>(R.id.jnsv).setScrollViewListener(
                object : JudgeNestedScrollView.ScrollViewListener {
                    override fun onScrollChanged(scrollView: JudgeNestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                        if (y <= 0) {
                            activity.findViewById<TextView>(R.id.tv_title).setTextColor(activity.resources.getColor(R.color.white))
                            activity.findViewById<AppCompatImageView>(R.id.iv_close).setImageResource(R.mipmap.ic_my_back_white)
                            activity.findViewById<RelativeLayout>(R.id.rl_actionbar_view).setBackgroundColor(Color.argb(0x00, 0xe3, 0x1d, 0x1a))
                            activity.findViewById<View>(R.id.status_bar_view).setBackgroundColor(Color.argb(0x00, 0xe3, 0x1d, 0x1a))
                        } else if (0 < y && y <= activity.imageHeight) {
                            // Alpha grows linearly over the banner's height, and the title and
                            // icon keep the colors the last other branch set. For example,
                            // imageHeight 600 and y 150 give scale 0.25 and alpha 63. A zero
                            // imageHeight never reaches this branch.
                            val scale: Float = y.toFloat() / activity.imageHeight
                            val alpha: Float = (255 * scale)
                            activity.findViewById<RelativeLayout>(R.id.rl_actionbar_view).setBackgroundColor(Color.argb((alpha).toInt(), 247, 246, 255))
                            activity.findViewById<View>(R.id.status_bar_view).setBackgroundColor(Color.argb((alpha).toInt(), 247, 246, 255))
                        } else {
                            activity.findViewById<TextView>(R.id.tv_title).setTextColor(activity.resources.getColor(R.color.black))
                            activity.findViewById<AppCompatImageView>(R.id.iv_close).setImageResource(R.mipmap.ic_my_back_black)
                            activity.findViewById<RelativeLayout>(R.id.rl_actionbar_view).setBackgroundColor(activity.resources.getColor(R.color.white))
                            activity.findViewById<View>(R.id.status_bar_view).setBackgroundColor(activity.resources.getColor(R.color.white))
                        }
                    }
                })
    }
}
