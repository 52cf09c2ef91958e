/*
 * Robolectric tests of the works feed tabs in MainActivity, each run as a logged-in user against
 * its own stub backend. feedTab clicks a tab the way a user would, lets the main looper run,
 * checks that the pager moved, and hands back that tab's fragment view. The tests then read the
 * rows through the SocialScreens helpers. locateAt fakes a GPS fix through Robolectric's shadows
 * for the nearby tab. One test points the app at a dead backend address to check that each tab
 * falls back to its own cached works.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.SocialScreens.closeAll
import com.dorvevex.song.andaclud.SocialScreens.home
import com.dorvevex.song.andaclud.SocialScreens.listTexts
import com.dorvevex.song.andaclud.SocialScreens.loginAs
import com.dorvevex.song.andaclud.SocialScreens.row
import com.dorvevex.song.andaclud.SocialScreens.shownAt
import com.dorvevex.song.andaclud.SocialScreens.started
import com.dorvevex.song.andaclud.SocialScreens.texts
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.mvp.activity.OtherPeopleHomepageActivity
import com.dorvevex.song.andaclud.mvp.activity.PlayMusicActivity
import com.dorvevex.song.andaclud.mvp.adapter.DynamicPagerAdapter
import com.dorvevex.song.andaclud.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The works feed: MainActivity's first tab with its five lists. */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {
    /**
     * A fresh backend per test instance, stopped in tearDown after the screens are closed.
     */
    private val backend = startBackend()

    @After
    fun tearDown() {
        closeAll()
        backend.stop()
    }

    /** Chooses the feed's tab [index] as a user would and gives its page. */
    private fun feedTab(home: MainActivity, index: Int): View {
        val tabs = home.findViewById<TabLayout>(R.id.sliding_tabs)
        (tabs.getTabAt(index)!!.customView!!.parent as View).performClick()
        // Running the main looper lets the tab selection reach the pager before currentItem is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        val pager = home.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(index, pager.currentItem)
        // The fragment's view must already exist, so the !! fails if the pager has not created
        // that page yet.
        return (pager.adapter as DynamicPagerAdapter).getItem(index).view!!
    }

    /** What the page's list shows, row by row. */
    private fun shown(page: View) = listTexts(page.findViewById(R.id.rv))

    private fun locateAt(latitude: Double, longitude: Double) {
        val app = RuntimeEnvironment.getApplication()
        // Both the permission and an enabled GPS provider are set, so a screen asking for the last
        // known location gets this fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
        })
    }

    @Test
    fun recommendedWorksOpenTheirPlayerAndTheirSingersHomepage() {
        loginAs("13800000004")
        val page = feedTab(home(), 0)
        // "星星在唱歌" showing up means the recommended list has loaded.
        await { "星星在唱歌" in shown(page) }
        val list = page.findViewById<RecyclerView>(R.id.rv)
        // members' works first
        assertEquals("辽阔的草原", texts(shownAt(list, 0).findViewById(R.id.tv_song_name)).single())

        row(list, "星星在唱歌").findViewById<View>(R.id.ll_music).performClick()
        val player = started(PlayMusicActivity::class.java)
        // Checks every extra's value for 1003 rather than relying on one key's name.
        assertTrue(1003L in player.extras!!.keySet().map { player.extras!!.get(it) })

        row(list, "星星在唱歌").findViewById<View>(R.id.tv_nick_name).performClick()
        val homepage = started(OtherPeopleHomepageActivity::class.java)
        // The singer's homepage is opened for user 10003, with that user's nickname and avatar
        // path passed along.
        assertEquals(10003L, OtherPeopleHomepageActivity.getUId(homepage))
        assertEquals("星空", OtherPeopleHomepageActivity.getNickName(homepage))
        assertTrue(OtherPeopleHomepageActivity.getHeadPortrait(homepage).endsWith("/files/img/avatar-10003.png"))
    }

    @Test
    fun friendsTabShowsOnlyTheWorksOfThoseIFollow() {
        loginAs("13800000002")
        val page = feedTab(home(), 1)
        // As user ...02, the friends list shows works by two users and not by "星星在唱歌"'s singer.
        await { "清晨的清唱" in shown(page) }
        assertTrue("辽阔的草原" in shown(page))
        assertFalse("星星在唱歌" in shown(page))
    }

    @Test
    fun eachTabShowsItsOwnCachedWorksWhileTheServerIsOut() {
        loginAs("13800000002")
        val first = home()
        // A first run with the backend up loads both tabs, which gives each one something to
        // cache.
        await { "星星在唱歌" in shown(feedTab(first, 0)) }
        await { "清晨的清唱" in shown(feedTab(first, 1)) }
        closeAll()

        // Requests now go to port 1 on the local host, where the stub backend is not listening, so
        // every call fails.
        System.setProperty("backend.url", "http://127.0.0.1:1")
        val again = home()
        val recommended = feedTab(again, 0)
        val friends = feedTab(again, 1)
        // Two seconds of main looper time let the failed requests and the fallback to the cache
        // run before the lists are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue("星星在唱歌" in shown(recommended))
        assertTrue("清晨的清唱" in shown(friends))
        // The friends tab must show its own cache, not the recommended tab's.
        assertFalse("星星在唱歌" in shown(friends))
    }

    @Test
    fun nearbyTabShowsTheWorksNearTheLastKnownLocation() {
        loginAs("13800000002")
        // With this fix, two works count as near and "母亲的河" does not.
        locateAt(40.84, 111.75)
        val page = feedTab(home(), 3)
        await { "清晨的清唱" in shown(page) }
        assertTrue("辽阔的草原" in shown(page))
        assertFalse("母亲的河" in shown(page))
    }

    @Test
    fun nearbyTabWithNothingNearShowsTheEmptyView() {
        loginAs("13800000002")
        locateAt(39.90, 116.40)
        val page = feedTab(home(), 3)
        // The empty view is shown as a list row, so its no_data text appears among the shown
        // texts.
        val empty = RuntimeEnvironment.getApplication().getString(R.string.no_data)
        await { empty in shown(page) }
    }

    @Test
    fun nearbyTabWithoutALocationSaysLocatingFailed() {
        loginAs("13800000002")
        // No fix is set, so the nearby page should show the locating-failed view and hide the
        // refresh layout.
        val page = feedTab(home(), 3)
        // Checked without waiting, so the page must have made this choice by the time feedTab
        // returns.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_locationing_fail).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.refreshLayout).visibility)
    }

    @Test
    fun weChatFriendsTabShowsTheWorksOfUsersSignedInWithWeChat() {
        loginAs("13800000001")
        val page = feedTab(home(), 4)
        // For user ...01, only works by users signed in with WeChat show: "星星在唱歌" is there and
        // "母亲的河" is not.
        await { "星星在唱歌" in shown(page) }
        assertFalse("母亲的河" in shown(page))
    }
}
