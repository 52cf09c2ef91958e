/*
 * On each layout pass, stores the banner's measured height in imageHeight and then attaches a
 * fresh ScrollChangeListener, which needs that height for its fade.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.view.ViewTreeObserver

import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.view.JudgeNestedScrollView
import com.youth.banner.Banner

class GlobalLayoutListener(val activity: PlayMusicNewActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        //获取banner的高度
        activity.imageHeight = activity.findViewById<Banner>(R.id.banner).height
        activity.findViewById<JudgeNestedScrollView>(R.id.jnsv).setScrollViewListener(
                ScrollChangeListener(this))
    }
}
