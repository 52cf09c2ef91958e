/*
 * Shows a tab strip over a ViewPager with five RecommendAndFriendFragment pages for indexes 0 to
 * 4, each tab drawn with a custom view holding an icon and a title. initView wires these in order:
 * title padding, then initTabLayout (link the pager, fill the adapter, then install the custom tab
 * views), then the tab listener, then the search entry. Selection is tracked by matching a tab's
 * title text against the five titles added in setupViewPager, which swaps the icon and color and
 * moves the pager.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.brataro.mvp.ui.BaseFragment
import com.brataro.mvp.utils.StatusBarUtil
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.activity.HomeSearchActivity
import com.dorvevex.song.andaclud.mvp.adapter.DynamicPagerAdapter

class DynamicPageFragment : BaseFragment() {
    /**
     * Created in setupViewPager and read with !! by getTabView, so it must be set before any
     * custom tab view is built.
     */
    private var dynamicPagerAdapter: DynamicPagerAdapter?=null;
    companion object {
        fun newInstance(): DynamicPageFragment {
            val dynamicPageFragment = DynamicPageFragment()
            return dynamicPageFragment
        }
    }

    /**
     * Indexed by tab position, in the same order the pages are added in setupViewPager;
     * tabIconsPressed holds the selected icons at matching positions.
     */
    private val tabIcons = intArrayOf(R.mipmap.ic_tab_icon_recommend_normal,R.mipmap.ic_tab_icon_friends_normal,
            R.mipmap.icon_latest_products,R.mipmap.icon_nearby_works,R.mipmap.icon_contacts_friends)
    private val tabIconsPressed = intArrayOf(R.mipmap.ic_tab_icon_recommend_pressed,R.mipmap.ic_tab_icon_friends_pressed,
        R.mipmap.icon_latest_products_checked,R.mipmap.icon_nearby_works_checked,R.mipmap.icon_contacts_friends_select)

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_dynamic2;
    }

    override fun initView(view: View) {
        // The same sliding_tabs view goes to initTabLayout and then to initTabEvent, so the
        // listener is attached only after every tab has the custom view that changeTabSelect and
        // changeTabNormal dereference.
        StatusBarUtil.setPaddingSmart(context,getView()!!.findViewById<TextView>(R.id.title))
        initTabLayout(getView()!!.findViewById<TabLayout>(R.id.sliding_tabs))
        initTabEvent(getView()!!.findViewById<TabLayout>(R.id.sliding_tabs))
        // Tapping the search area opens HomeSearchActivity through the base class's skip helper.
        getView()!!.findViewById<ConstraintLayout>(R.id.lin_song_search).setOnClickListener { skip(HomeSearchActivity::class.java,false) }
    }

    fun mModifyStatusBar(mainActivity: MainActivity) {
        StatusBarUtil.immersive(mainActivity)
        StatusBarUtil.darkMode(mainActivity,true)
    }

    override fun lazyLoad() {
    }

    private fun initTabEvent(tabLayout: TabLayout) {
        tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            // Reselecting the current tab does nothing; only a change of tab updates icons and
            // text colors.
            override fun onTabSelected(tab: TabLayout.Tab) {
                changeTabSelect(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                changeTabNormal(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }

    private fun changeTabSelect(tab: TabLayout.Tab) {
        // Relies on the custom view set by setCustomTabIcon; a tab without one throws on the !!.
        var customView = tab.customView
        var view1 = customView!!.findViewById<View>(R.id.img_title) as ImageView
        var view3 = customView!!.findViewById<View>(R.id.txt_title) as TextView
        view3.setTextColor(Color.YELLOW)
        // The title must exactly match one of the five strings added in setupViewPager; any other
        // text changes only the color. Example: the third title sets the checked icon and moves
        // the pager to index 2.
        if (view3.text.toString() == "推荐"){
            view1.setImageResource(R.mipmap.ic_tab_icon_recommend_pressed)
            getView()!!.findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        }else if(view3.text.toString() == "好友"){
            view1.setImageResource(R.mipmap.ic_tab_icon_friends_pressed)
            getView()!!.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        }else if(view3.text.toString() == "最新作品"){
            view1.setImageResource(R.mipmap.icon_latest_products_checked)
            getView()!!.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        }else if(view3.text.toString() == "附近作品"){
            view1.setImageResource(R.mipmap.icon_nearby_works_checked)
            getView()!!.findViewById<ViewPager>(R.id.viewpager).currentItem = 3
        }else if(view3.text.toString() == "微信好友作品"){
            view1.setImageResource(R.mipmap.icon_contacts_friends_select)
            getView()!!.findViewById<ViewPager>(R.id.viewpager).currentItem = 4
        }

    }

    private fun changeTabNormal(tab: TabLayout.Tab) {
        var customView = tab.customView
        var view1 = customView!!.findViewById<View>(R.id.img_title) as ImageView
        var view3 = customView!!.findViewById<View>(R.id.txt_title) as TextView
        view3.setTextColor(Color.WHITE)
        // Mirrors changeTabSelect with the normal icons but leaves the pager alone, since the
        // newly selected tab's handler moves it.
        if (view3.text.toString() == "推荐"){
            view1.setImageResource(R.mipmap.ic_tab_icon_recommend_normal)
        }else if (view3.text.toString() == "好友"){
            view1.setImageResource(R.mipmap.ic_tab_icon_friends_normal)
        }else if (view3.text.toString() == "最新作品"){
            view1.setImageResource(R.mipmap.icon_latest_products)
        }else if (view3.text.toString() == "附近作品"){
            view1.setImageResource(R.mipmap.icon_nearby_works)
        }else if (view3.text.toString() == "微信好友作品"){
            view1.setImageResource(R.mipmap.icon_contacts_friends)
        }

    }

    /**
     * 初始化Tablayout
     */
    private fun initTabLayout(tabLayout: TabLayout) {
        tabLayout.apply {
            // Linking first lets the TabLayout pick up the adapter when setupViewPager assigns it,
            // which creates the five tabs; setCustomTabIcon has to run after that, because
            // getTabAt returns null until the tabs exist.
            this.setupWithViewPager(getView()!!.findViewById<ViewPager>(R.id.viewpager))
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL
            setupViewPager(getView()!!.findViewById<ViewPager>(R.id.viewpager))
            setCustomTabIcon(tabLayout)
        }
    }

    private fun setupViewPager(viewpager: ViewPager) {
        viewpager.apply {
            dynamicPagerAdapter =DynamicPagerAdapter(childFragmentManager)
            // Page order sets the index that changeTabSelect maps each title to and the position
            // used in tabIcons and tabIconsPressed, so reordering means updating all three.
            dynamicPagerAdapter?.addFragment(RecommendAndFriendFragment.newInstance(0),"推荐")
            dynamicPagerAdapter?.addFragment(RecommendAndFriendFragment.newInstance(1),"好友")
            dynamicPagerAdapter?.addFragment(RecommendAndFriendFragment.newInstance(2),"最新作品")
            dynamicPagerAdapter?.addFragment(RecommendAndFriendFragment.newInstance(3),"附近作品")
            dynamicPagerAdapter?.addFragment(RecommendAndFriendFragment.newInstance(4),"微信好友作品")
            viewpager.adapter = dynamicPagerAdapter;
            // With five pages the farthest page is four away, so a limit of 5 keeps every page
            // alive and switching tabs never recreates one.
            viewpager.offscreenPageLimit = 5
        }
    }

    private fun setCustomTabIcon(tabLayout: TabLayout) {
        tabLayout.getTabAt(0)!!.customView = getTabView(0)
        tabLayout.getTabAt(1)!!.customView = getTabView(1)
        tabLayout.getTabAt(2)!!.customView = getTabView(2)
        tabLayout.getTabAt(3)!!.customView = getTabView(3)
        tabLayout.getTabAt(4)!!.customView = getTabView(4)
    }
    private fun getTabView(position:Int): View {
        val v = LayoutInflater.from(context).inflate(R.layout.dynamic_tab_custom_view, null)
        val tv = v.findViewById<View>(R.id.txt_title) as TextView
        tv.text = dynamicPagerAdapter!!.mFragmentTitles[position]
        var ImgView = v.findViewById<ImageView>(R.id.img_title)
        ImgView.setImageResource(tabIcons[position])
        // Only position 0 starts with the selected look, matching the pager's initial page 0; the
        // icon set just above is replaced in both branches.
        if(position == 0){
            tv.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
            ImgView.setImageResource(tabIconsPressed[position])
        }else{
            tv.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimaryText))
            ImgView.setImageResource(tabIcons[position])
        }
        return v
    }
}
