/*
 * Position n shows fragments[n]; the pager asks getItem only for positions it has not yet made a
 * page for.
 */
package com.brataro.mvp.ui

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages through the given fragments in order.
 */
class BaseFragmentAdapter(fm: FragmentManager, private val fragments: List<BaseFragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}
