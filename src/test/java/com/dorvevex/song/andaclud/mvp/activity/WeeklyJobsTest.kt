/*
 * Robolectric tests that drive the weekly chart and the weekly pick screens against a stub
 * backend, then check both what the screens show and what the backend's store ends up holding.
 * Each test instance starts its own backend in a field, and tearDown releases the video player and
 * then stops that backend. weeklyPick reaches the pick page through the accompaniment home's
 * banner and returns only once the pick's title is loaded. Tests then use comment to open the
 * comment dialog, either for the whole work or for one comment row, and send the text.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.jzvd.Jzvd
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.startBackend
import net.studymongolian.mongollibrary.MongolTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WeeklyJobsTest {
    /**
     * Started when JUnit builds the instance, and JUnit 4 builds one instance per test method, so
     * every test gets a fresh backend and store.
     */
    private val backend = startBackend()

    @After
    fun tearDown() {
        // the player is process-wide: the screen lets it go when it leaves (onPause)
        Jzvd.releaseAllVideos()
        // Stopped after the player is released, so the next test's instance can start its own
        // backend.
        backend.stop()
    }

    private fun weeklyPick(): WeeklyBoutiqueMusicsActivity {
        tapWeeklyBanner(accompanimentHome())
        val page = openStarted(WeeklyBoutiqueMusicsActivity::class.java)
        // Waiting on the title makes the page's first load finish before any caller reads the
        // likes or the comments.
        await { page.findViewById<MongolTextView>(R.id.worksName).text.toString() == "辽阔的草原" }
        return page
    }

    private fun comment(page: WeeklyBoutiqueMusicsActivity, row: View?, text: String) {
        (row ?: page.findViewById(R.id.iv_comment)).performClick()
        // The latest dialog is taken as the comment dialog, so the click above must have opened it
        // by now.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.commentEt).setText(text)
        dialog.findViewById<View>(R.id.sendBtn).performClick()
    }

    private fun row(list: RecyclerView, content: String) =
        list.rows(R.id.tv_content).single { it.findViewById<MongolTextView>(R.id.tv_content).text.toString() == content }

    @Test
    fun theWeeklyChartListsWorksByLikesAndOpensOne() {
        accompanimentHome().findViewById<View>(R.id.icon_week_selection).performClick()
        val chart = openStarted(WeekSelectionActivity::class.java)
        val list = chart.findViewById<RecyclerView>(R.id.rv)
        // Waiting for four rows keeps the two list comparisons below from racing the load.
        await { list.rowTexts(R.id.tv_song_name).size == 4 }
        assertEquals(listOf("辽阔的草原", "母亲的河", "星星在唱歌", "清晨的清唱"), list.rowTexts(R.id.tv_song_name))
        // The like counts run 2, 1, 0, 0, matching the order of the names above.
        assertEquals(listOf("2", "1", "0", "0"), list.rowTexts(R.id.tv_like_num))
        // Index 1 is "母亲的河", so the player must be started with music id 1002.
        list.rows(R.id.ll_song_info)[1].findViewById<View>(R.id.ll_song_info).performClick()
        assertEquals(1002L, nextStarted(PlayMusicActivity::class.java).getLongExtra("com.dorvevex.song.andaclud.mvp.activity.MusicId", 0))
    }

    @Test
    fun theWeeklyPickIsLikedCommentedAndItsCommentsLiked() {
        // This phone belongs to user 10004 in the store, the uid the assertions below look for.
        logInUser("13800000004")
        val page = weeklyPick()
        val comments = page.findViewById<RecyclerView>(R.id.rcv_comment)
        await { comments.rowTexts(R.id.tv_content).size == 2 }
        val likes = page.findViewById<TextView>(R.id.lickCountTv)
        assertEquals("2", likes.text.toString())

        // Each tap toggles the like and waits for the count the server sends back: 2 to 3, back to
        // 2, then 3 again, so the last state is liked.
        page.findViewById<View>(R.id.iv_fabulous).performClick()
        await { likes.text.toString() == "3" }
        page.findViewById<View>(R.id.iv_fabulous).performClick()
        await { likes.text.toString() == "2" }
        page.findViewById<View>(R.id.iv_fabulous).performClick()
        await { likes.text.toString() == "3" }
        // After the toggles, the store must hold a mark from 10004 on work 1001 with statue 2.
        assertTrue(backend.store().marks.any { it.uid == 10004L && it.target == 1001L && it.statue == 2 })

        comment(page, null, "真好听")
        // The new comment lands at the top of the list, and the count goes from the two seeded
        // comments to "(3)".
        await { comments.rowTexts(R.id.tv_content).firstOrNull() == "真好听" }
        assertEquals("(3)", page.findViewById<MongolTextView>(R.id.tv_comment_number).text.toString())
        assertTrue(backend.store().comments.any { it.uid == 10004L && it.target == 1001L && it.content == "真好听" })

        row(comments, "听了好几遍").findViewById<View>(R.id.ivFabulous).performClick()
        // The wait is on the store, because the row's like count only changes after the server has
        // answered.
        await { backend.store().getComment(5002).hits.contains(10004L) }
        // settle lets the list redraw, and the row is then found again by its text before its
        // count is read.
        settle()
        assertEquals("1", row(comments, "听了好几遍").findViewById<MongolTextView>(R.id.tv_fabulous_number).text.toString())
    }

    @Test
    fun theAuthorRepliesToACommentAndSharesThePick() {
        logInUser("13800000001")
        val page = weeklyPick()
        val comments = page.findViewById<RecyclerView>(R.id.rcv_comment)
        await { comments.rowTexts(R.id.tv_content).size == 2 }
        // The author's phone comments on the row, so the text becomes the reply to comment 5002
        // rather than a new comment.
        comment(page, row(comments, "听了好几遍"), "谢谢收听")
        await { row(comments, "听了好几遍").findViewById<MongolTextView>(R.id.tv_reply).text.toString() == "谢谢收听" }
        assertEquals("谢谢收听", backend.store().getComment(5002).writercontent)

        page.findViewById<View>(R.id.iv_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_share_wechat).performClick()
        // Waits for any toast, then checks that it is the share success text.
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(page.getString(R.string.share_success), ShadowToast.getTextOfLatestToast())
    }
}
