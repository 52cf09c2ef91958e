/*
 * Checks the accompaniment home under Robolectric, against a backend started for each test
 * instance. Tapping the weekly pick must start its page with music id 1001. The category list must
 * show each category's count, and the suggestion list must show its titles in a fixed order.
 * Tapping the shown banner page must start a browser view of the banner image's URL on the
 * backend.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.mvp.activity.WeeklyBoutiqueMusicsActivity
import com.dorvevex.song.andaclud.mvp.activity.accompanimentHome
import com.dorvevex.song.andaclud.mvp.activity.nextStarted
import com.dorvevex.song.andaclud.mvp.activity.rowTexts
import com.dorvevex.song.andaclud.mvp.activity.tapWeeklyBanner
import com.dorvevex.song.andaclud.startBackend
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecordingPageJobsTest {
    /**
     * JUnit makes a new instance of the class for each test method, so each test starts its own
     * server and stops it in tearDown.
     */
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun homeTabShowsCategoriesSuggestionsAndBannersFromTheServer() {
        val main = accompanimentHome()
        tapWeeklyBanner(main)
        // 0 is only getLongExtra's fallback, so the 1001 must come from the started intent.
        assertEquals(1001L, nextStarted(WeeklyBoutiqueMusicsActivity::class.java).getLongExtra("musicId", 0))
        // each category with the number of its accompaniments; the most played suggestions first
        assertEquals(listOf("2", "1", "1", "1"), main.findViewById<RecyclerView>(R.id.rcv_song_classification).rowTexts(R.id.tv_song_number))
        assertEquals(listOf("辽阔的草原", "母亲的河", "城市的风", "星星在唱歌", "远方的蒙古包"),
            main.findViewById<RecyclerView>(R.id.rcv_guess_like).rowTexts(R.id.tv_desc))

        // a server banner opens its page in the browser
        val pager = main.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        // The pager can hold more than one page view, and child order need not follow the item.
        // The page on show is therefore found as the child laid out at left 0. That child exists
        // only after layout, which is why the test waits for it.
        pager.currentItem = 0
        val first = { (0 until pager.childCount).map { pager.getChildAt(it) }.singleOrNull { it.left == 0 } }
        await { first() != null }
        first()!!.performClick()
        val browser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The expected URL is the backend's base URL plus the image path, so the check does not
        // depend on where the test server listens.
        assertEquals(backend.baseUrl() + "/files/img/banner-1.png", browser.dataString)
    }
}
