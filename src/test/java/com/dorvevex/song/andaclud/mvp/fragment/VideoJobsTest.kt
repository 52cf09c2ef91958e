/*
 * Drives the home's video tab under Robolectric against a per-test backend. Each tap is checked
 * twice: on the rows it changes and on the backend's store. videoTab logs a user in when it is
 * given one, then starts MainActivity and waits for the user info. It then switches tabs and waits
 * for three bound rows. The tests then tap views in rows reached through row or shown, and poll
 * with await. Polls that need layout idle the main looper inside the wait. Teardown releases
 * Jzvd's players before stopping the server, because one test leaves a player current.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.jzvd.Jzvd
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.mvp.activity.LoginActivity
import com.dorvevex.song.andaclud.mvp.activity.layOut
import com.dorvevex.song.andaclud.startBackend
import com.dorvevex.song.andaclud.userInfoCache
import com.dorvevex.song.andaclud.view.JzvdStdAssert
import net.studymongolian.mongollibrary.MongolLabel
import net.studymongolian.mongollibrary.MongolTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The video tab of the home: the feed, likes and collections, the comments dialog, the play count. */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest {
    private val backend = startBackend()
    /**
     * The backend's data, read directly to confirm that a tap reached the server and did not only
     * change the row.
     */
    private val store = backend.store()

    @After
    fun tearDown() {
        // Jzvd keeps the current player in a static (CURRENT_JZVD) that outlives the activity.
        // Releasing it keeps one test's player out of the next test.
        Jzvd.releaseAllVideos()
        backend.stop()
    }

    /**
     * Moves the main looper's clock on by ms and runs what falls due, so delayed posts in the
     * views go ahead.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The home as a user logged in as [uid] reaches it (on "me", which loads the user), then the video tab. */
    private fun videoTab(uid: Long?): RecyclerView {
        val intent = Intent()
        if (uid != null) {
            logIn(backend, uid)
            intent.putExtra("loginType", 1)
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        // The backend fills a video's is_like and is_collects only for a viewer it knows by token.
        // So the test waits for the user info before opening the tab.
        if (uid != null) await { userInfoCache != null }
        main.findViewById<View>(R.id.tab_video).performClick()
        val page = main.supportFragmentManager.fragments.first { it is VideoFragment }
        val rv = page.view!!.findViewById<RecyclerView>(R.id.rv)
        // Three rows are the expected feed. Row 0 must also be bound, because row() reads its
        // views directly. idle(100) inside the wait lets layout and network callbacks run between
        // checks.
        await { idle(100); rv.adapter!!.itemCount == 3 && rv.findViewHolderForAdapterPosition(0) != null }
        return rv
    }

    /**
     * Fails through !! when the row has no holder, for example when it is off screen; shown()
     * scrolls first for that case.
     */
    private fun row(rv: RecyclerView, position: Int): View = rv.findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun theFeedShowsTheVideosAndALikeAndAnUncollectReachTheServer() {
        val rv = videoTab(10001)
        val first = row(rv, 0)
        // The player's URL is the base URL plus the path, so only the part after the base is
        // compared.
        assertEquals("/files/video/501.mp4", first.findViewById<JzvdStdAssert>(R.id.jzVideoPlayerStandard).jzDataSource.currentUrl.toString().substringAfter(backend.baseUrl()))
        // Before any tap, video 501 has 1 like and 2 comments. The backend counts likes from its
        // marks and comments from its video comments.
        assertEquals("1", text(first, R.id.tv_zans))
        assertEquals("2", text(first, R.id.tv_comments))

        first.findViewById<View>(R.id.ll_zan).performClick()
        // In the backend's codes, kind 3 is a video, statue 2 a like and statue 1 a collection.
        // The like must be stored, and the row's count must go from 1 to 2.
        await { store.mark(3, 501, 10001, 2) != null && text(row(rv, 0), R.id.tv_zans) == "2" }
        // 501 is in the seed's collections of user 10001: the tap takes it out
        row(rv, 0).findViewById<View>(R.id.ll_collect).performClick()
        // The collection mark must be gone, and the row's collect count must be back at 0.
        await { store.mark(3, 501, 10001, 1) == null && text(row(rv, 0), R.id.tv_collects) == "0" }
    }

    @Test
    fun likesTappedOnTwoVideosBeforeTheirAnswersCountEachOnItsOwnRow() {
        val rv = videoTab(10001).layOut()
        row(rv, 0).findViewById<View>(R.id.ll_zan).performClick()
        row(rv, 1).findViewById<View>(R.id.ll_zan).performClick()
        // Both marks reach the store before either row is checked. 501 must go from 1 to 2 likes
        // and 502 from 0 to 1, so an answer applied to the wrong row fails one of the checks.
        await { store.mark(3, 501, 10001, 2) != null && store.mark(3, 502, 10001, 2) != null }
        await { idle(100); rv.layOut(); text(row(rv, 0), R.id.tv_zans) == "2" && text(row(rv, 1), R.id.tv_zans) == "1" }
    }

    @Test
    fun theCommentsDialogListsSendsAndLikesComments() {
        val rv = videoTab(10001)
        row(rv, 0).findViewById<View>(R.id.ll_comment).performClick()
        // The comment list lives in a dialog, so it is found through the latest dialog and not
        // through the activity.
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rcv_comment)
        // the header row holds the count, then the comments, newest first
        await { idle(100); list.adapter!!.itemCount == 3 }
        assertEquals("(2)", shown(list, 0).findViewById<MongolLabel>(R.id.tv_comment_number).text.toString())
        assertEquals("想去草原", commentAt(list, 1))

        dialog.findViewById<View>(R.id.rl_comment).performClick()
        // Tapping the comment bar opens a second dialog for the input, which is now the latest
        // one.
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.commentEt).setText("真好看")
        input.findViewById<View>(R.id.sendBtn).performClick()
        // The check needs the video id, the uid and the text to match in one stored comment.
        await { store.videoComments.any { it.videoId == 501L && it.uid == 10001L && it.comments == "真好看" } }
        // The backend sorts video comments by time, then id, newest first. The sent comment
        // therefore lands at position 1, under the header, and the count becomes (3).
        await { idle(100); commentAt(list, 1) == "真好看" }
        assertEquals("(3)", shown(list, 0).findViewById<MongolLabel>(R.id.tv_comment_number).text.toString())

        // the like of a comment: the seed's newest, now behind the new one, not liked by this user yet
        val liked = store.getVideoComment(8002)
        // Comment 8002 was at position 1 and sits at 2 after the send. The tap must add uid 10001
        // to its likes, and the row must show 1.
        shown(list, 2).findViewById<View>(R.id.ivFabulous).performClick()
        await { liked.zans.contains(10001L) }
        await { idle(100); shown(list, 2).findViewById<MongolTextView>(R.id.tv_fabulous_number).text.toString() == "1" }
    }

    /** The row at [position] of a list, scrolled into view. */
    private fun shown(list: RecyclerView, position: Int): View {
        // scrollToPosition only asks for the scroll; the 100 ms idle lets the list lay out so that
        // the holder exists.
        list.scrollToPosition(position)
        idle(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun commentAt(list: RecyclerView, position: Int) = shown(list, position).findViewById<MongolTextView>(R.id.tv_comments).text.toString()

    @Test
    fun theVideoThatComesWhollyIntoViewStartsAndIsCounted() {
        val rv = videoTab(10001)
        // Read before scrolling, so the check below looks for exactly one more play of 502.
        val plays = store.getVideo(502).plays
        rv.smoothScrollToPosition(1)
        // && binds tighter than ||, so the wait ends either when the scroll has settled with a
        // current player, or as soon as the player's alert dialog shows.
        await { idle(100); rv.scrollState == RecyclerView.SCROLL_STATE_IDLE && Jzvd.CURRENT_JZVD != null || ShadowAlertDialog.getLatestAlertDialog() != null }
        // not on Wi-Fi: the player asks first, and the user goes on
        ShadowAlertDialog.getLatestAlertDialog()?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        // The backend's play_video adds one per call, so a second report of the same play would
        // fail this check.
        await { store.getVideo(502).plays == plays + 1 }
        val player = row(rv, 1).findViewById<JzvdStdAssert>(R.id.jzVideoPlayerStandard)
        // Identity, not equality: row 1's player must be the very one that Jzvd holds as current.
        assertTrue(Jzvd.CURRENT_JZVD === player)
        // Robolectric gives the player's TextureView no surface, so the media itself never prepares
        assertEquals(Jzvd.STATE_PREPARING, player.state)
    }

    @Test
    fun aLikeWithoutLoginLeadsToTheLoginScreen() {
        val rv = videoTab(null)
        // The list's context is the hosting activity, read to see which activity it started.
        val main = rv.context as MainActivity
        row(rv, 0).findViewById<View>(R.id.ll_zan).performClick()
        await { shadowOf(main).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        // Still one like mark on video 501, the one there before the tap, and the row still shows
        // 1. The tap changed nothing on either side.
        assertEquals(1, store.marks.count { it.kind == 3 && it.target == 501L && it.statue == 2 })
        assertEquals("1", text(row(rv, 0), R.id.tv_zans))
    }
}
