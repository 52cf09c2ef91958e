/*
 * Backs a ViewPager with a fixed list of ready-made views. Each page's key object is the view
 * itself, so instantiateItem adds that view to the container and destroyItem removes it again.
 */
package com.dorvevex.song.andaclud.ui.guide

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pages through the given views.
 */
class GuideAdapter(private val views: List<View>) : PagerAdapter() {
    override fun getCount() = views.size

    override fun isViewFromObject(view: View, any: Any) = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
