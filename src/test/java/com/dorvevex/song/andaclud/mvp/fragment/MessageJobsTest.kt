/*
 * Robolectric tests of the messages tab on the home screen and of the system message screens, run
 * against a stub backend whose store each test seeds and inspects. logIn puts the app into a
 * logged-in state directly: it registers a token for a uid in the store and hands the same token
 * to the app's request layer. newsTab then builds MainActivity, waits for the user info to load
 * and switches to the messages tab. rows waits until the list has the expected count and its last
 * row is bound. The tests cover the like and listener counts, replies to comments, the empty view,
 * and the system messages' read state and error toast.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brataro.mvp.http.Request
import com.brataro.mvp.http.addHttpHeader
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.changeLoginState
import com.dorvevex.song.andaclud.mvp.activity.SystemInfoDetailActivity
import com.dorvevex.song.andaclud.mvp.activity.SystemInfoListActivity
import com.dorvevex.song.andaclud.mvp.activity.settle
import com.dorvevex.song.andaclud.startBackend
import com.dorvevex.song.andaclud.userInfoCache
import net.studymongolian.mongollibrary.MongolTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.backend.Backend
import java.time.Duration

/** The app as it stands after [uid] has logged in: the token the server gave, kept where the login keeps it. */
fun logIn(backend: Backend, uid: Long) {
    // The token is built from the uid, so each user gets a distinct token that the store maps back
    // to them.
    val token = "test-token-$uid"
    // The stub backend resolves the token sent with each request to this uid.
    backend.store().tokens[token] = uid
    // The token is kept by Request and also added as the "token" header, so later requests carry
    // it.
    Request().saveToken(token)
    addHttpHeader("token", token)
    // Flips the app's login flag without going through the login screens.
    changeLoginState(true)
}

/** The messages tab of the home: likes, listeners, comments with replies, and the system messages. */
@RunWith(RobolectricTestRunner::class)
class MessageJobsTest {
    private val backend = startBackend()
    /**
     * The backend's store, which tests seed before opening screens and read back after actions.
     */
    private val store = backend.store()

    @After
    fun tearDown() = backend.stop()

    /**
     * Moves the main looper's clock forward by ms, 100 by default, and runs what falls due; await
     * conditions call it so that posted UI work runs between checks.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The messages tab as user [uid] sees it after logging in (the login lands on "me", which loads the user). */
    private fun newsTab(uid: Long): MainActivity {
        logIn(backend, uid)
        // visible() attaches the activity's window, so lists lay out and bind their rows.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("loginType", 1)).setup().visible().get()
        // Waits for the user to load before switching tabs.
        await { userInfoCache != null }
        main.findViewById<View>(R.id.tab_news).performClick()
        return main
    }

    private fun rows(main: MainActivity, count: Int): RecyclerView {
        val rv = main.findViewById<RecyclerView>(R.id.news_rv)
        // Both the adapter count and a bound holder for the last position are required, so rows
        // are laid out and not only counted; for count 2 the holder at position 1 must exist, and
        // for count 0 only the count is checked.
        await { idle(); rv.adapter!!.itemCount == count && (count == 0 || rv.findViewHolderForAdapterPosition(count - 1) != null) }
        return rv
    }

    private fun text(row: View, id: Int) = row.findViewById<MongolTextView>(id).text.toString()

    private fun tab(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    @Test
    fun likesAndListenersShowWithTheirCountsWhichClearWhenRead() {
        // Seeds two unread likes and two new listeners for user 10001.
        store.getUser(10001).newZans = 2
        store.getUser(10001).newListens = 2
        val main = newsTab(10001)
        // the likes show first and so are read at once; the listeners wait with their count
        val likes = rows(main, 2)
        assertEquals("星空", text(likes.getChildAt(0), R.id.nickName))
        assertEquals("赞了你的作品", text(likes.getChildAt(0), R.id.tips))
        assertEquals("辽阔的草原", text(likes.getChildAt(0), R.id.musicTitle))
        // After reading, the likes label loses its count while the listeners label still shows "听众
        // 2", and the store's newZans is reset to 0.
        await { tab(main, R.id.tv_news_listens) == "听众 2" && tab(main, R.id.tv_news_zans) == "赞" }
        assertEquals(0, store.getUser(10001).newZans)

        // Opening the listeners list reads it, which clears its count both on the label and in the
        // store.
        main.findViewById<View>(R.id.tv_news_listens).performClick()
        val listeners = rows(main, 2)
        assertEquals("长调", text(listeners.getChildAt(0), R.id.nickName))
        assertEquals("收听了你的作品", text(listeners.getChildAt(0), R.id.tips))
        await { tab(main, R.id.tv_news_listens) == "听众" && store.getUser(10001).newListens == 0 }
    }

    @Test
    fun theAuthorRepliesToACommentOnTheirWork() {
        val main = newsTab(10001)
        main.findViewById<View>(R.id.tv_news_comments).performClick()
        val comments = rows(main, 2)
        val row = comments.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("听了好几遍", text(row, R.id.tv_content))
        // The seeded comment 5002 starts with no reply, so its reply area is hidden.
        assertEquals(View.GONE, row.findViewById<View>(R.id.lin_reply).visibility)

        // Clicking the comment's text opens the reply dialog for it.
        row.findViewById<View>(R.id.tv_content).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.commentEt).setText("谢谢你")
        dialog.findViewById<View>(R.id.sendBtn).performClick()
        // Waits on the store first, then on the row, because the row only shows the reply once the
        // list has updated.
        await { store.comments.first { it.talkId == 5002L }.writercontent == "谢谢你" }
        // The holder is looked up again on each check rather than reused from before the reply.
        await { idle(); comments.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.lin_reply).visibility == View.VISIBLE }
        assertEquals("谢谢你", text(comments.findViewHolderForAdapterPosition(0)!!.itemView, R.id.tv_reply))
    }

    @Test
    fun anEmptyReplyIsNotSent() {
        val main = newsTab(10001)
        main.findViewById<View>(R.id.tv_news_comments).performClick()
        rows(main, 2).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_content).performClick()
        // Sends with the text box left empty.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sendBtn).performClick()
        idle(500)
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        // The refusal shows as a toast, and the stored reply stays empty.
        assertEquals("", store.comments.first { it.talkId == 5002L }.writercontent)
    }

    @Test
    fun aUserWithoutWorksHasNoLikes() {
        val main = newsTab(10004)
        // User 10004 has no works, so the likes list holds a single row, the empty view.
        assertEquals("暂无数据", findText(rows(main, 1).getChildAt(0)))
    }

    /**
     * Searches depth first and returns the first TextView's text found in child order; for
     * example, in a row holding an ImageView and then a TextView it returns the TextView's text,
     * and it returns null if the tree has no TextView.
     */
    private fun findText(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun aSystemMessageOpensWithItsTextAndIsThenRead() {
        val main = newsTab(10001)
        // The label shows the two unread system messages before the list is opened.
        await { tab(main, R.id.tv_news_systems) == "系统消息 2" }
        main.findViewById<View>(R.id.tv_news_systems).performClick()
        // Robolectric only records the started intent, so the list screen is built from it by
        // hand.
        val listIntent = shadowOf(main).nextStartedActivity
        assertEquals(SystemInfoListActivity::class.java.name, listIntent.component!!.className)
        val list = Robolectric.buildActivity(SystemInfoListActivity::class.java, listIntent).setup().visible().get()
        val rv = list.findViewById<RecyclerView>(R.id.allAccRv)
        // The list holds three messages; waiting for the holder at position 2 makes sure all three
        // rows are bound.
        await { idle(); rv.adapter!!.itemCount == 3 && rv.findViewHolderForAdapterPosition(2) != null }
        settle() // the list loads twice (its start and its auto refresh): the later answer must not land after the read
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("每周精选已更新", text(first, R.id.tv_desc))
        // unread rows are white, read ones grey
        assertEquals(0xFFFFFFFF.toInt(), (first.background as ColorDrawable).color)
        assertEquals(0xFFE0E0E0.toInt(), (rv.findViewHolderForAdapterPosition(2)!!.itemView.background as ColorDrawable).color)

        first.performClick()
        val detailIntent = shadowOf(list).nextStartedActivity
        assertEquals(SystemInfoDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(SystemInfoDetailActivity::class.java, detailIntent).setup().get()
        await { detail.findViewById<MongolTextView>(R.id.tv_content).text.toString() == "本周精选作品已经上线，快去听听吧。" }
        // Opening the detail marks message 702 as read by 10001 in the store.
        assertTrue(store.getSystemMessage(702).readBy.contains(10001L))
        // The opened row turns grey and the unread count on the tab drops from 2 to 1.
        await { idle(); (rv.findViewHolderForAdapterPosition(0)!!.itemView.background as ColorDrawable).color == 0xFFE0E0E0.toInt() }
        await { tab(main, R.id.tv_news_systems) == "系统消息 1" }

        // the list opened again starts clean
        val again = Robolectric.buildActivity(SystemInfoListActivity::class.java, listIntent).setup().get()
        // Built from the same intent, the new list shows the same three rows.
        await { idle(); again.findViewById<RecyclerView>(R.id.allAccRv).adapter!!.itemCount == 3 }
    }

    @Test
    fun noSystemMessagesShowTheEmptyView() {
        // With no system messages in the store, the list's only row is the empty view.
        store.systemMessages.clear()
        logIn(backend, 10001)
        // Built without an intent, with the login done directly through logIn.
        val list = Robolectric.buildActivity(SystemInfoListActivity::class.java).setup().visible().get()
        idle(1000)
        await { idle(); list.findViewById<RecyclerView>(R.id.allAccRv).let { it.adapter!!.itemCount == 1 && it.getChildAt(0) != null && findText(it.getChildAt(0)) == "暂无数据" } }
    }

    @Test
    fun theSystemMessagesTellWhenTheServerCannotBeReached() {
        logIn(backend, 10001)
        // The backend is stopped before the list loads, so its request cannot reach the server.
        backend.stop()
        Robolectric.buildActivity(SystemInfoListActivity::class.java).setup()
        await { idle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast())
    }
}
