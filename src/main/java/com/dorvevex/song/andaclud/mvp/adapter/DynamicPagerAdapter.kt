/*
 * addFragment appends to both lists together, so a page's fragment and title share one index,
 * which getItem and getPageTitle read. mFragmentTitles is public, and changing it alone breaks
 * that pairing.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages made of the fragments added, each with its title.
 */
class DynamicPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val mFragments = ArrayList<Fragment>()
    val mFragmentTitles = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        mFragments.add(fragment)
        mFragmentTitles.add(title)
    }

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int = mFragments.size

    override fun getPageTitle(position: Int): CharSequence = mFragmentTitles[position]
}
