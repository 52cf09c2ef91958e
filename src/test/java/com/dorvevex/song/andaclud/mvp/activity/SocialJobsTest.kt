/*
 * Robolectric tests of search, other users' homepages, follows and fans. Each test logs in, clicks
 * through from home to a screen and then waits on the rows shown and on the store's follow
 * records. Follows are checked as store.follows(from, to) pairs, so a step passes once the server
 * side has changed and not merely the button. tearDown runs closeAll before stopping the backend,
 * and the search test also calls it mid-test before reopening search.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.SocialScreens.closeAll
import com.dorvevex.song.andaclud.SocialScreens.dialog
import com.dorvevex.song.andaclud.SocialScreens.home
import com.dorvevex.song.andaclud.SocialScreens.listTexts
import com.dorvevex.song.andaclud.SocialScreens.loginAs
import com.dorvevex.song.andaclud.SocialScreens.open
import com.dorvevex.song.andaclud.SocialScreens.row
import com.dorvevex.song.andaclud.SocialScreens.started
import com.dorvevex.song.andaclud.SocialScreens.texts
import com.dorvevex.song.andaclud.SocialScreens.withText
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.getSearchRecordDataCache
import com.dorvevex.song.andaclud.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search, homepages, follows and fans. */
@RunWith(RobolectricTestRunner::class)
class SocialJobsTest {
    private val backend = startBackend()
    /**
     * Taken once from this test's backend; the tests read follows and fan counts from it.
     */
    private val store = backend.store()

    @After
    fun tearDown() {
        closeAll()
        backend.stop()
    }

    /** The search screen, opened from the feed's search bar. */
    private fun search(): HomeSearchActivity {
        home().findViewById<View>(R.id.lin_song_search).performClick()
        return open(started(HomeSearchActivity::class.java))
    }

    /**
     * Only types and presses the search icon without waiting, so callers wait on the results
     * themselves.
     */
    private fun searchFor(screen: HomeSearchActivity, word: String) {
        screen.findViewById<EditText>(R.id.searchEt).setText(word)
        screen.findViewById<View>(R.id.searchIv).performClick()
    }

    /** The homepage of a singer of the recommended works, opened from their name. */
    private fun homepageFromTheFeed(nick: String): OtherPeopleHomepageActivity {
        // Waits for the nick to appear in the feed, then taps that row's name view, not the row
        // itself, to open the homepage.
        val feed = home().findViewById<RecyclerView>(R.id.rv)
        await { nick in listTexts(feed) }
        row(feed, nick).findViewById<View>(R.id.tv_nick_name).performClick()
        return open(started(OtherPeopleHomepageActivity::class.java))
    }

    @Test
    fun followingAUserFoundBySearchPutsThemInMyFollows() {
        loginAs("13800000004")
        val screen = search()
        searchFor(screen, "星空")
        val results = screen.findViewById<RecyclerView>(R.id.recyView)
        await { "星空" in listTexts(results) }

        row(results, "星空").findViewById<View>(R.id.iv_followe_state).performClick()
        await { store.follows(10004, 10003) }
        assertEquals(2, store.fans(10003))

        val me = home()
        me.findViewById<View>(R.id.tab_my).performClick()
        me.findViewById<View>(R.id.tv_follow).performClick()
        val follows = open<FollowsListActivity>(started(FollowsListActivity::class.java))
        await { "星空" in listTexts(follows.findViewById(R.id.recyclerView)) }
    }

    @Test
    fun aFollowedUserFoundBySearchIsUnfollowedFromTheResults() {
        loginAs("13800000004")
        val screen = search()
        searchFor(screen, "马头琴")
        val results = screen.findViewById<RecyclerView>(R.id.recyView)
        await { "马头琴" in listTexts(results) }
        row(results, "马头琴").findViewById<View>(R.id.iv_followe_state).performClick()
        await { !store.follows(10004, 10002) }
    }

    @Test
    fun searchWordsAreKeptShownNextTimeAndCleared() {
        loginAs("13800000004")
        searchFor(search(), "星空")
        searchFor(search(), "草原")
        closeAll()

        val screen = search()
        val history = screen.findViewById<RecyclerView>(R.id.recyView)
        // Other rows of the history view are filtered out, so only the order of these two words is
        // checked.
        assertEquals(listOf("草原", "星空"), listTexts(history).filter { it == "草原" || it == "星空" })
        row(history, "星空").performClick()
        await { "星空" in listTexts(screen.findViewById(R.id.recyView)) && "草原歌手" !in listTexts(screen.findViewById(R.id.recyView)) }

        closeAll()
        val again = search()
        again.findViewById<RecyclerView>(R.id.recyView).findViewById<View>(R.id.ll_clear_all).performClick()
        // The confirm label is matched by its exact text, given here as escapes.
        dialog().withText("\u1832\u1821\u1822\u182e\u1825").performClick()
        assertEquals(emptyList<String>(), getSearchRecordDataCache())
        assertFalse("草原" in listTexts(again.findViewById(R.id.recyView)))
    }

    @Test
    fun aSearchThatFindsNoOneShowsTheEmptyView() {
        loginAs("13800000004")
        val screen = search()
        searchFor(screen, "没有这个人")
        await { screen.getString(R.string.no_data) in listTexts(screen.findViewById(R.id.recyView)) }
    }

    @Test
    fun anotherUsersHomepageShowsTheirWorksAndPhotosAndIsFollowedAndUnfollowed() {
        loginAs("13800000004")
        val page = homepageFromTheFeed("草原歌手")
        await { "清晨的清唱" in listTexts(page.findViewById(R.id.rcv_func)) }
        assertTrue(listTexts(page.findViewById(R.id.rcv_func)).contains("辽阔的草原"))
        // The photo list is checked by adapter item count, not by text.
        await { page.findViewById<RecyclerView>(R.id.rcv).adapter!!.itemCount == 2 }
        assertEquals("2", texts(page.findViewById(R.id.tv_fans)).single())

        page.findViewById<View>(R.id.iv_is_followed).performClick()
        await { store.follows(10004, 10001) }
        await { page.findViewById<View>(R.id.iv_is_followed).tag == "1" }

        page.findViewById<View>(R.id.tv_fans).performClick()
        val fans = open<FansListActivity>(started(FansListActivity::class.java))
        await { "长调" in listTexts(fans.findViewById(R.id.recyclerView)) }
        assertTrue("马头琴" in listTexts(fans.findViewById(R.id.recyclerView)))
        row(fans.findViewById(R.id.recyclerView), "马头琴").findViewById<View>(R.id.iv_followe_state).performClick()
        dialog().withText(fans.getString(R.string.confirm)).performClick()
        await { !store.follows(10004, 10002) }

        page.findViewById<View>(R.id.iv_is_followed).performClick()
        dialog().withText(page.getString(R.string.confirm)).performClick()
        await { !store.follows(10004, 10001) }
    }

    @Test
    fun anotherUsersFollowsAreListed() {
        loginAs("13800000004")
        val page = homepageFromTheFeed("草原歌手")
        await { "2" == texts(page.findViewById(R.id.tv_follow)).singleOrNull() }
        page.findViewById<View>(R.id.tv_follow).performClick()
        val follows = open<FollowsListActivity>(started(FollowsListActivity::class.java))
        await { "星空" in listTexts(follows.findViewById(R.id.recyclerView)) }
        assertTrue("马头琴" in listTexts(follows.findViewById(R.id.recyclerView)))
        val followList = follows.findViewById<RecyclerView>(R.id.recyclerView)
        row(followList, "星空").findViewById<View>(R.id.iv_followe_state).performClick()
        await { store.follows(10004, 10003) }
        row(followList, "马头琴").findViewById<View>(R.id.iv_followe_state).performClick()
        dialog().withText(follows.getString(R.string.confirm)).performClick()
        await { !store.follows(10004, 10002) }
    }

    @Test
    fun aFanIsFollowedBackAndAFollowIsDroppedFromMyLists() {
        loginAs("13800000002")
        val me = home()
        me.findViewById<View>(R.id.tab_my).performClick()
        me.findViewById<View>(R.id.tv_fans).performClick()
        val fans = open<FansListActivity>(started(FansListActivity::class.java))
        val fanList = fans.findViewById<RecyclerView>(R.id.recyclerView)
        await { "长调" in listTexts(fanList) }
        row(fanList, "长调").findViewById<View>(R.id.iv_followe_state).performClick()
        await { store.follows(10002, 10004) }

        me.findViewById<View>(R.id.tv_follow).performClick()
        val follows = open<FollowsListActivity>(started(FollowsListActivity::class.java))
        val followList = follows.findViewById<RecyclerView>(R.id.recyclerView)
        await { "长调" in listTexts(followList) && "草原歌手" in listTexts(followList) }
        row(followList, "草原歌手").findViewById<View>(R.id.iv_followe_state).performClick()
        dialog().withText(follows.getString(R.string.confirm)).performClick()
        await { !store.follows(10002, 10001) }
        await { "草原歌手" !in listTexts(followList) }
    }
}
