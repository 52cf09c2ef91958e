/*
 * Fades the action bar and status bar as the page scrolls past the banner: transparent with white
 * title and back icon at the top, alpha rising with offset within the banner, opaque white with
 * black title and icon beyond it. It relies on imageHeight, set by GlobalLayoutListener before
 * this listener is attached.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.graphics.Color
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.view.JudgeNestedScrollView

class ScrollChangeListener(private val listener: GlobalLayoutListener) :
        JudgeNestedScrollView.ScrollViewListener {

    override fun onScrollChanged(scrollView: JudgeNestedScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        // Zero or negative offsets count as the top; alpha 0 makes the red colour invisible.
        if (y <= 0) { //设置标题的背景颜色
            listener.activity.findViewById<TextView>(R.id.tv_title)
                    .setTextColor(listener.activity.resources.getColor(R.color.white))
            listener.activity.findViewById<AppCompatImageView>(R.id.iv_close)
                    .setImageResource(R.mipmap.ic_my_back_white)
            listener.activity.findViewById<RelativeLayout>(R.id.rl_actionbar_view)
                    .setBackgroundColor(Color.argb(0, 227, 29, 26))
            listener.activity.findViewById<View>(R.id.status_bar_view)
                    .setBackgroundColor(Color.argb(0, 227, 29, 26))
        } else if (y > 0 && y <= listener.activity.imageHeight) { //滑动距离小于banner图的高度时，设置背景颜色透明度渐变
            // Only reached when 0 < y <= imageHeight, so the fraction is in (0,1]; e.g. y 150 of
            // 300 gives 0.5 and alpha 127.
            val scale = y.toFloat() / listener.activity.imageHeight
            val scaleValue = (255 * scale)
            // Title and icon colours stay as the last extreme branch left them.
            listener.activity.findViewById<RelativeLayout>(R.id.rl_actionbar_view)
                    .setBackgroundColor(Color.argb((scaleValue).toInt(), 247, 246, 255))
            listener.activity.findViewById<View>(R.id.status_bar_view)
                    .setBackgroundColor(Color.argb((scaleValue).toInt(), 247, 246, 255))
        } else {
            // Past the banner height the bars become opaque white and title and icon turn black.
            listener.activity.findViewById<TextView>(R.id.tv_title)
                    .setTextColor(listener.activity.resources.getColor(R.color.black))
            listener.activity.findViewById<AppCompatImageView>(R.id.iv_close)
                    .setImageResource(R.mipmap.ic_my_back_black)
            listener.activity.findViewById<RelativeLayout>(R.id.rl_actionbar_view)
                    .setBackgroundColor(listener.activity.resources.getColor(R.color.white))
            listener.activity.findViewById<View>(R.id.status_bar_view)
                    .setBackgroundColor(listener.activity.resources.getColor(R.color.white))
        }
    }
}
