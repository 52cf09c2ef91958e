/*
 * Exercises the accompaniment screens against a fresh backend per test, from the home page's
 * category list and guess-you-like row down to a single accompaniment's page. Tests seed or read
 * the backend's store, open screens through accompanimentHome, openStarted and nextStarted, and
 * wait on list contents with await because answers arrive off the main thread. settle() is called
 * after the first page has arrived and before the drag or the search that acts on it. Intent
 * extras are checked by their full key strings, which carry the chosen item's id and picture to
 * the next screen.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.startBackend
import net.studymongolian.mongollibrary.MongolEditText
import net.studymongolian.mongollibrary.MongolTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stub.backend.Store

@RunWith(RobolectricTestRunner::class)
class AccompanimentJobsTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    /**
     * Thirty extra items of type 2 (ids 401 to 430) are added. With the one type-2 item the store
     * already holds, the first page shows 30 rows and loading more brings the 31st.
     */
    @Test
    fun aCategoryListsItsAccompanimentsAndLoadsTheNextPage() {
        (1..30).forEach { i ->
            backend.store().accompaniments.add(Store.Acc().apply { id = 400L + i; title = "流行$i"; singerId = 203; typeId = 2 })
        }
        val home = accompanimentHome()
        val types = home.findViewById<RecyclerView>(R.id.rcv_song_classification)
        // Four categories are expected; index 1 is the one whose name the details screen must show
        // as its title.
        await { types.rows(R.id.tv_song_number).size == 4 }
        types.rows(R.id.tv_song_number)[1].performClick()
        val page = openStarted(AccompanimentDetailsActivity::class.java)
        assertEquals("流行", page.findViewById<TextView>(R.id.appBarTitle).text.toString())
        val list = page.findViewById<RecyclerView>(R.id.rcv)
        await { list.adapter!!.itemCount == 30 }
        // The item already in the store comes before the seeded ones, so the first two rows are
        // 城市的风 and then 流行1.
        assertEquals(listOf("城市的风", "流行1"), list.rowTexts(R.id.tv_desc).take(2))

        settle()
        // An upward drag of 1500 pixels on the refresh layout is expected to load the next page,
        // taking the count from 30 to 31.
        page.findViewById<View>(R.id.refreshLayout).drag(0f, -1500f)
        await { list.adapter!!.itemCount == 31 }

        list.rows(R.id.tv_desc)[0].performClick()
        val acc = nextStarted(AccompanimentDetailsHomeActivity::class.java)
        // The first row starts the accompaniment's page with its id, 304, and a picture URL under
        // the backend's base URL.
        assertEquals(304L, acc.getLongExtra("com.dorvevex.song.andaclud.mvp.activity.UId", 0))
        assertEquals(backend.baseUrl() + "/files/img/acc-304.png", acc.getStringExtra("com.dorvevex.song.andaclud.mvp.activity.HeadPortrait"))
    }

    @Test
    fun searchingANameListsOnlyTheMatchingAccompaniments() {
        accompanimentHome().findViewById<View>(R.id.iv_all_accompaniment).performClick()
        val page = openStarted(AllAccompanimentActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.allAccRv)
        // The all-accompaniment list starts with five items; the search must narrow it to the one
        // matching title.
        await { list.adapter!!.itemCount == 5 }
        settle()
        // Tapping the search field opens a dialog instead of editing in place, so the query is
        // typed into that dialog's MongolEditText.
        page.findViewById<View>(R.id.searchMET).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<MongolEditText>(R.id.searchEt).setText("草原")
        dialog.findViewById<View>(R.id.searchBtn).performClick()
        await { list.rowTexts(R.id.tv_desc) == listOf("辽阔的草原") }
        assertEquals("草原", page.findViewById<MongolTextView>(R.id.searchMET).text.toString())
        // After the search the field shows the query and the hint label is gone.
        assertEquals(View.GONE, page.findViewById<View>(R.id.hintLabel).visibility)
    }

    @Test
    fun anAccompanimentsPageShowsItsInfoAndTheWorksSungOnIt() {
        val home = accompanimentHome()
        val guess = home.findViewById<RecyclerView>(R.id.rcv_guess_like)
        await { guess.rows(R.id.tv_desc).size == 5 }
        guess.rows(R.id.tv_desc)[0].performClick()
        val page = openStarted(AccompanimentDetailsHomeActivity::class.java)
        val works = page.findViewById<RecyclerView>(R.id.rcv_func)
        // The page fills from two answers, the accompaniment's info and its list of works, so the
        // wait covers both before anything is asserted.
        await { page.findViewById<MongolTextView>(R.id.tv_song_name).text.toString() == "辽阔的草原" && works.rows(R.id.rl_song).size == 1 }
        assertEquals("巴特尔", page.findViewById<MongolTextView>(R.id.tv_singer_name).text.toString())
        assertEquals(listOf("草原歌手"), works.rowTexts(R.id.tv_nick_name))

        page.findViewById<View>(R.id.iv_i_want_karaoke).performClick()
        val sing = nextStarted(AccompanimentRecordingActivity::class.java)
        // The recording screen must get 301, this accompaniment's id, under both its file-id and
        // its music-id keys.
        assertEquals(301L, sing.getLongExtra("com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingActivity.MUSIC_FID_KEY", 0))
        assertEquals(301L, sing.getLongExtra("com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingActivity.MUSIC_ID_KEY", 0))

        // The tap goes to the rl_song view inside the row, not to the row itself.
        works.rows(R.id.rl_song)[0].findViewById<View>(R.id.rl_song).performClick()
        nextStarted(PlayMusicActivity::class.java)
        // For the last two taps only the class of the started screen is checked.
        page.findViewById<View>(R.id.iv_other_accompaniment).performClick()
        nextStarted(SingerSongDetailsActivity::class.java)
    }
}
