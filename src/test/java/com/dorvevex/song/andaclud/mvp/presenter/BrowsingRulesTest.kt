/*
 * Checks how the accompaniment pages behave when the backend stops, plus two input rules, against
 * a per-test backend under Robolectric. The home and a category page are first loaded with the
 * server up. Then the server stops, and a newly opened page must show the same rows, before and
 * after settling. With no earlier load, the home must show its failure view instead. The search
 * test adds thirty matching accompaniments, then searches and pulls until the list stops growing.
 * The comment test sends nothing and checks that the stored count stays the same.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.mvp.activity.AccompanimentDetailsActivity
import com.dorvevex.song.andaclud.mvp.activity.AllAccompanimentActivity
import com.dorvevex.song.andaclud.mvp.activity.WeeklyBoutiqueMusicsActivity
import com.dorvevex.song.andaclud.mvp.activity.accompanimentHome
import com.dorvevex.song.andaclud.mvp.activity.drag
import com.dorvevex.song.andaclud.mvp.activity.openStarted
import com.dorvevex.song.andaclud.mvp.activity.rowTexts
import com.dorvevex.song.andaclud.mvp.activity.rows
import com.dorvevex.song.andaclud.mvp.activity.settle
import com.dorvevex.song.andaclud.mvp.activity.tapWeeklyBanner
import com.dorvevex.song.andaclud.startBackend
import cn.jzvd.Jzvd
import net.studymongolian.mongollibrary.MongolEditText
import net.studymongolian.mongollibrary.MongolTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.backend.Store

@RunWith(RobolectricTestRunner::class)
class BrowsingRulesTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    /**
     * Opens a new home on each call. A home opened after the server stops is therefore a separate
     * instance from the one that loaded the data.
     */
    private fun categories() = accompanimentHome().findViewById<RecyclerView>(R.id.rcv_song_classification)

    @Test
    fun theHomeShowsWhatItCachedWhenTheServerCantBeReached() {
        // The first home must show all four categories while the server is up, before it stops.
        await { categories().rowTexts(R.id.tv_song_number).size == 4 }
        backend.stop()
        val home = accompanimentHome()
        assertEquals(listOf("2", "1", "1", "1"), home.findViewById<RecyclerView>(R.id.rcv_song_classification).rowTexts(R.id.tv_song_number))
        // After settling, the success view must still show, and must not have been replaced by the
        // failure view.
        settle()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.successView).visibility)
    }

    @Test
    fun theHomeShowsItsFailureViewWithNeitherCacheNorServer() {
        // Stopped before any page has loaded, so nothing earlier can be shown.
        backend.stop()
        val home = accompanimentHome()
        await { home.findViewById<View>(R.id.failView).visibility == View.VISIBLE }
        assertEquals(View.GONE, home.findViewById<View>(R.id.successView).visibility)
    }

    @Test
    fun aCategoryShowsItsCachedFirstPageWhenTheServerCantBeReached() {
        // A function, because the list is read from two separate page instances.
        val list = { page: AccompanimentDetailsActivity -> page.findViewById<RecyclerView>(R.id.rcv) }
        val types = categories()
        await { types.rows(R.id.tv_song_number).size == 4 }
        types.rows(R.id.tv_song_number)[0].performClick()
        val first = openStarted(AccompanimentDetailsActivity::class.java)
        // Category 0 holds two accompaniments, and both must show before the server stops.
        await { list(first).rowTexts(R.id.tv_desc).size == 2 }
        backend.stop()
        types.rows(R.id.tv_song_number)[0].performClick()
        val again = openStarted(AccompanimentDetailsActivity::class.java)
        assertEquals(listOf("辽阔的草原", "远方的蒙古包"), list(again).rowTexts(R.id.tv_desc))
        // The failed request is signalled by a toast. The rows are checked again after it, to see
        // that the failure did not clear them.
        await { ShadowToast.getTextOfLatestToast() != null }
        settle()
        assertEquals(listOf("辽阔的草原", "远方的蒙古包"), list(again).rowTexts(R.id.tv_desc))
    }

    @Test
    fun moreSearchResultsStillMatchTheSearchedName() {
        (1..30).forEach { i ->
            backend.store().accompaniments.add(Store.Acc().apply { id = 400L + i; title = "草原$i"; singerId = 203; typeId = 2 })
        }
        accompanimentHome().findViewById<View>(R.id.iv_all_accompaniment).performClick()
        val page = openStarted(AllAccompanimentActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.allAccRv)
        // The full list's first load must reach 30 rows before the search starts.
        await { list.adapter!!.itemCount == 30 }
        settle()
        page.findViewById<View>(R.id.searchMET).performClick()
        ShadowDialog.getLatestDialog().findViewById<MongolEditText>(R.id.searchEt).setText("草原")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.searchBtn).performClick()
        // The backend matches the word against the title or the singer's name, ignoring case. The
        // result must start with 辽阔的草原 and hold only titles that contain 草原.
        await { list.rowTexts(R.id.tv_desc).let { it.firstOrNull() == "辽阔的草原" && it.all { t -> "草原" in t } } }
        settle()
        page.findViewById<View>(R.id.allAccRefresh).drag(0f, -1500f)
        // 31 in all: the thirty added titles plus 辽阔的草原.
        await { list.adapter!!.itemCount == 31 }
        settle()
        // A pull past the end must add nothing. The backend's paging clamps the start index to the
        // list size, so a page beyond the end comes back empty.
        page.findViewById<View>(R.id.allAccRefresh).drag(0f, -1500f)
        settle()
        assertEquals(31, list.adapter!!.itemCount)
    }

    @Test
    fun anEmptyCommentIsNotSent() {
        tapWeeklyBanner(accompanimentHome())
        val page = openStarted(WeeklyBoutiqueMusicsActivity::class.java)
        // The weekly pick page is ready once its title shows; only then is the comment button
        // tapped.
        await { page.findViewById<MongolTextView>(R.id.worksName).text.toString() == "辽阔的草原" }
        page.findViewById<View>(R.id.iv_comment).performClick()
        // Send is tapped with the input left empty.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sendBtn).performClick()
        // The toast text is the app's own string resource.
        assertEquals(page.getString(R.string.pleaseEnterAComment), ShadowToast.getTextOfLatestToast())
        settle()
        // Music 1001 must still have exactly its two earlier comments after settling.
        assertEquals(2, backend.store().comments.count { it.target == 1001L })
        // The page holds a Jzvd player, and Jzvd keeps its current player in a static that
        // outlives the test.
        Jzvd.releaseAllVideos()
    }
}
