package com.dorvevex.song.andaclud

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.v4.app.Fragment
import android.widget.TextView
import com.brataro.mvp.event.LoginEvent
import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.ui.BaseActivity
import com.dorvevex.song.andaclud.message.CommenMessage
import com.dorvevex.song.andaclud.mvp.activity.LoginActivity
import com.dorvevex.song.andaclud.mvp.fragment.DynamicPageFragment
import com.dorvevex.song.andaclud.mvp.fragment.MyFragment
import com.dorvevex.song.andaclud.mvp.fragment.NewsPageFragment
import com.dorvevex.song.andaclud.mvp.fragment.RecordingPageFragment
import com.dorvevex.song.andaclud.mvp.fragment.VideoFragment
import com.dorvevex.song.andaclud.mvp.model.bean.LocationBean
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home: a page per tab (works feed, accompaniments, videos, me, messages), each made the
 * first time its tab is chosen. It also answers what the pages and the HTTP layer ask over EventBus.
 */
class MainActivity : BaseActivity() {
    private val tabs by lazy {
        listOf<TextView>(findViewById(R.id.tab_dynamic), findViewById(R.id.tab_recording),
            findViewById(R.id.tab_video), findViewById(R.id.tab_my), findViewById(R.id.tab_news))
    }
    private val pages = arrayOfNulls<Fragment>(5)
    private var current = -1

    override fun attachLayoutRes() = R.layout.activity_main

    override fun initView() {
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { select(index) } }
        val restored = supportFragmentManager.beginTransaction()
        pages.indices.forEach { i ->
            supportFragmentManager.findFragmentByTag("page$i")?.let { pages[i] = it; restored.hide(it) }
        }
        restored.commitNow()
        // After a login (loginType 1 phone, 2 WeChat) the user sees their own page
        select(if (intent.getIntExtra("loginType", 0) > 0) 3 else 0)
    }

    private fun select(index: Int) {
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        if (current >= 0) pages[current]?.let { transaction.hide(it) }
        val page = pages[index] ?: newPage(index).also {
            pages[index] = it
            transaction.add(R.id.fl_main, it, "page$index")
        }
        transaction.show(page).commitNow()
        current = index
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        if (page is DynamicPageFragment) page.mModifyStatusBar(this)
    }

    private fun newPage(index: Int): Fragment = when (index) {
        0 -> DynamicPageFragment.newInstance()
        1 -> RecordingPageFragment.newInstance()
        2 -> VideoFragment.newInstance()
        3 -> MyFragment.newInstance()
        else -> NewsPageFragment.newInstance()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommenMessage(message: CommenMessage) {
        when (message.code) {
            // the nearby works wait for a location: "2" when one is saved, "3" when there is none
            "1" -> {
                lastLocation()?.let {
                    saveLocationBeanCache(LocationBean("", it.latitude.toString(), it.longitude.toString(), "", ""))
                }
                val located = Hawk.contains("CACHE_LOCATION_BEAN")
                EventBus.getDefault().post(CommenMessage(if (located) "2" else "3"))
            }
            // the WeChat friends' works load once they know the user
            "9" -> EventBus.getDefault().post(CommenMessage("10"))
        }
    }

    private fun lastLocation(): Location? = try {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull()
    } catch (e: SecurityException) {
        null
    }

    /** Login, logout or a changed profile: the "me" page reloads the user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.code == 10001) EventBus.getDefault().postSticky(MessageEvent(10002))
    }

    /** The session expired: log in again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        if (!event.isLogin && !isFinishing) {
            changeLoginState(false)
            startActivity(Intent(this, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
    }
}
