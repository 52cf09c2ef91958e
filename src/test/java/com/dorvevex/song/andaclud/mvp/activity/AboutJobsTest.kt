/*
 * Drives the about screen, reached from the "me" page after a real login, and checks each of its
 * actions against the backend's store. Every test gets its own backend through the property
 * initializers. tearDown closes the screens, clears the WeChat identity property and stops the
 * backend, so nothing of one test reaches the next. about() is the shared entry: it logs in, waits
 * for the user cache, taps the about row and opens the screen that row starts, and row() then taps
 * the about screen's own list. Assertions read the intents the screen starts, its toasts and the
 * store its requests changed.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import android.widget.EditText
import com.brataro.mvp.http.Request
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ShadowPushAgent
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.isLogin
import com.dorvevex.song.andaclud.mvp.model.MyFragmentModel
import com.dorvevex.song.andaclud.startBackend
import com.dorvevex.song.andaclud.ui.MoreProductJumpLinkAty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The about screen (the last entry of the "me" page's row): its pages, update, feedback, WeChat and logout. */
@RunWith(RobolectricTestRunner::class)
class AboutJobsTest {
    /**
     * JUnit makes one instance per test method, so each test gets a fresh server, and startBackend
     * sets the backend URL property before any screen sends a request.
     */
    private val backend = startBackend()
    private val store = backend.store()

    @After
    fun tearDown() {
        closeScreens()
        // Only weChatIsBoundToTheAccount sets this property; clearing it keeps its identity out of
        // later tests in the same JVM.
        System.clearProperty("social.wx.identity")
        backend.stop()
    }

    private fun s(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** Logs in, waits for the "me" page and opens its about entry. */
    private fun about(phone: String): AboutActivity {
        val home = logIn(phone)
        // Waiting for the cached user info means the me page's request has answered before its
        // list is tapped.
        await { getUserInfoCache() != null }
        // Position 4 is zero-based, so this is the fifth row, the about entry.
        home.findViewById<RecyclerView>(R.id.rcv_func).clickRow(4)
        return openNext(home)
    }

    private fun AboutActivity.row(position: Int) = findViewById<RecyclerView>(R.id.recyView).clickRow(position)

    @Test
    fun loggingOutLeavesTheLoginScreenAndNoLogin() {
        val about = about("13800000002")
        about.click(R.id.signOut)
        // The confirm button of the logout dialog is found by the localized confirm text, not by
        // id.
        topDialog().clickText(s(R.string.confirm))
        val intent = nextIntent(about)
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // CLEAR_TASK on the login intent leaves no logged-in screen to go back to.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(isLogin())
        // ShadowPushAgent records each alias call as action:uid:alias, so logout must have removed
        // uid 10002's alias.
        assertTrue("delete:10002:Anda_Club_User_Alias" in ShadowPushAgent.aliases)
        open<LoginActivity>(intent)
        assertEquals("", Request().getToken())
        var answer: String? = null
        // answer stays null until one callback runs: the success callback writes a marker string
        // and the failure callback writes the server's message, which must be the expired-login
        // text because the token is now empty.
        MyFragmentModel().getUserData({ answer = "logged in" }, { answer = it })
        await { answer != null }
        assertEquals("登录已过期，请重新登录", answer)
    }

    @Test
    fun weChatIsBoundToTheAccount() {
        val about = about("13800000002")
        // The property gives the WeChat identity as comma-separated fields; its first field,
        // wx-union-new, is what the store must hold for this phone afterwards.
        System.setProperty("social.wx.identity", "wx-union-new,马头琴,2,http://img.example/wx.png")
        assertEquals("绑定成功", toastAfter { about.row(5) })

        assertEquals("wx-union-new", store.getUserByPhone("13800000002")!!.unionid)
        // The binding must show in the cached user as iswx 1, not only in the server's record.
        assertEquals(1, getUserInfoCache()!!.iswx)
    }

    @Test
    fun theIntroductionAndGuidePagesTheMarketAndTheUpdateCheckOpen() {
        val about = about("13800000002")
        // Rows 0 and 1 each open a web page screen; each pair gives the row and the URL its
        // WebView must have loaded.
        for ((row, url) in listOf(0 to "http://www.club.example/other", 1 to "http://www.club.example/other/shiyong")) {
            about.row(row)
            val page = openNext<MoreProductJumpLinkAty>(about)
            assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
        about.row(2)
        val market = nextIntent(about)
        assertEquals(Intent.ACTION_VIEW, market.action)
        // Row 2 hands off to an app store through a market URI naming the app's own package.
        assertEquals("market://details?id=com.dorvevex.song.andaclud", market.dataString)
        // Row 3, the update check, is only tapped here; nothing after it is asserted.
        about.row(3)
    }

    @Test
    fun feedbackReachesTheServerAndEmptyFeedbackIsRefused() {
        val about = about("13800000002")
        about.row(4)
        val dialog = topDialog()
        val content = dialog.findViewById<EditText>(R.id.feed_back_content_tv)
        val send = dialog.findViewById<android.view.View>(R.id.release_btn)
        // An empty text box is refused on the device: the toast shows the empty-feedback string
        // and the store gets no feedback.
        assertEquals(s(R.string.feedBackContentIsNull), toastAfter { send.performClick() })
        assertTrue(store.feedbacks.isEmpty())

        content.setText("希望增加更多长调伴奏")
        // With text, the request goes through, the toast shows the server's answer, the store
        // holds exactly that one feedback and the dialog closes.
        assertEquals("感谢您的反馈", toastAfter { send.performClick() })
        assertEquals("希望增加更多长调伴奏", store.feedbacks.single().content)
        assertFalse(dialog.isShowing)
    }
}
