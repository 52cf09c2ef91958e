package com.dorvevex.song.andaclud.mvp.activity

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What the work player does beside the jobs: its launch by link, logged-out actions, cache and checks. */
@RunWith(RobolectricTestRunner::class)
class PlayMusicRulesTest {
    /**
     * JUnit builds one instance per test, so every test starts against a fresh backend and store.
     */
    private val backend = startBackend()

    @Before
    fun setUp() = tenSecondMedia()

    @After
    fun tearDown() {
        closeAll()
        backend.stop()
    }

    /** The message of the last CustomToast (loading ends and errors). */
    private fun customToast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.brataro.mvp.R.id.tv_prompt).text.toString()

    @Test
    fun aSharedLinkOpensThePlayerAndClosingItLeadsHome() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("andaclud://music?musciId=1002"))
        // Resolving the link through the package manager checks the manifest's intent filter, not
        // just that the activity can be built.
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(PlayMusicActivity::class.java.name, target)
        // The player is launched straight from the view intent and must load work 1002 by the id
        // in the link.
        val player = launch(PlayMusicActivity::class.java, link).get().playing("母亲的河")
        player.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(player.isFinishing)
        // Closing a player opened by a link starts the home screen, which is read from the
        // player's started intents.
        assertEquals(MainActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLikeWhileLoggedOutOpensTheLoginScreen() {
        // Launched directly, without loginThroughTheApp, so no user is logged in.
        val main = launch(MainActivity::class.java).get()
        val player = openFromFeed(main, "辽阔的草原").playing("辽阔的草原")
        player.findViewById<View>(R.id.fl_fabulous).performClick()
        await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The like tag holds false here, after the info loaded, while in the offline test below it
        // stays null.
        assertEquals(false, player.findViewById<View>(R.id.iv_fabulous).tag)
        // No mark from uid 0 may reach the store for work 1001.
        assertTrue(backend.store().marks.none { it.target == 1001L && it.uid == 0L })
    }

    @Test
    fun withoutTheNetworkTheCachedInfoAndCommentsShow() {
        val main = loginThroughTheApp("13800000002").get()
        val first = openFromFeed(main, "辽阔的草原").playing("辽阔的草原")
        // The first visit is online and waits for all three comment rows, so everything the screen
        // loads has arrived before the server stops.
        await { first.findViewById<RecyclerView>(R.id.rcv_comment).adapter!!.itemCount == 3 }
        first.finish()
        backend.stop()
        // The second visit is made with the server down, from the same feed row.
        main.findViewById<RecyclerView>(R.id.rv).row("辽阔的草原").findViewById<View>(R.id.ll_music).performClick()
        val again = next(main, PlayMusicActivity::class.java)
        assertEquals("辽阔的草原", again.text(R.id.tv_title))
        assertEquals("(2)", again.text(R.id.commentCount))
        // The row is found by its comment text and must also show the reply beneath it.
        assertTrue(again.findViewById<RecyclerView>(R.id.rcv_comment).row("唱得真好听！").shows("谢谢支持"))
        // A custom toast with some message still appears, from the requests that fail.
        await { ShadowToast.getLatestToast() != null && customToast().isNotEmpty() }
    }

    @Test
    fun withoutTheNetworkLikeCollectAndSharingAPosterWaitForTheInfo() {
        val main = loginThroughTheApp("13800000002").get()
        main.findViewById<View>(R.id.tab_dynamic).performClick()
        val list = main.findViewById<RecyclerView>(R.id.rv)
        await { list.layOut().shows("辽阔的草原") }
        backend.stop()
        list.row("辽阔的草原").findViewById<View>(R.id.ll_music).performClick()
        val player = next(main, PlayMusicActivity::class.java)
        // Waiting for the custom toast means the failed load has ended before the three taps.
        await { ShadowToast.getLatestToast() != null && customToast().isNotEmpty() }
        player.findViewById<View>(R.id.fl_fabulous).performClick()
        player.findViewById<View>(R.id.fl_collection).performClick()
        player.findViewById<View>(R.id.fl_share).performClick()
        // Picks the dialog option by its label, which is compared exactly as written.
        ShadowDialog.getLatestDialog().tap("\u1835\u1822\u1837\u1824\u182d\u1832\u1824  \u182c\u1820\u182d\u1824\u1833\u1820\u1830\u1824")
        // None of the taps may start another screen, and the like tag stays null because no info
        // arrived.
        assertEquals(null, shadowOf(player).nextStartedActivity)
        assertEquals(null, player.findViewById<View>(R.id.iv_fabulous).tag)
    }

    @Test
    fun anEmptyCommentIsNotSent() {
        val player = openFromFeed(loginThroughTheApp("13800000002").get(), "辽阔的草原").playing("辽阔的草原")
        player.findViewById<View>(R.id.fl_comment).performClick()
        idle(200)
        // Send is pressed with the input left empty.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sendBtn).performClick()
        assertEquals(player.getString(R.string.pleaseEnterAComment), ShadowToast.getTextOfLatestToast())
        // Half a second more gives any request time to arrive; the store must still hold only the
        // two comments already on 1001.
        idle(500)
        assertEquals(2, backend.store().comments.count { it.target == 1001L })
    }

    @Test
    fun aReportNeedsItsTextAndThenItsPicture() {
        val player = openFromFeed(loginThroughTheApp("13800000002").get(), "辽阔的草原").playing("辽阔的草原")
        player.findViewById<View>(R.id.report).performClick()
        val report = ShadowDialog.getLatestDialog()
        // The first press has no text; the second press has text, so the text check runs before
        // the picture check.
        report.findViewById<View>(R.id.releaseBtn).performClick()
        assertEquals(player.getString(R.string.pleaseEnterAReportInfo), customToast())
        report.findViewById<EditText>(R.id.reportContextEt).setText("内容不当")
        report.findViewById<View>(R.id.releaseBtn).performClick()
        assertEquals(player.getString(R.string.pleaseSelectThePicture), customToast())
        // Neither press may reach the server.
        assertTrue(backend.store().reports.isEmpty())
    }
}
