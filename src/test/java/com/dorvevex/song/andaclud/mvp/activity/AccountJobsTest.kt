/*
 * Runs each account job as a user would: logging back in after an expired session, WeChat login,
 * registering with an SMS code, resetting a password and opening the agreements. Each test gets
 * its own backend. After each step the test checks both the screen the app starts and the
 * backend's store, and finds the logged-in user through the token the app saved. Screens are
 * opened with open and openNext so closeScreens can end them, and the WeChat identity property is
 * cleared so it doesn't carry into other tests.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Intent
import android.webkit.WebView
import com.brataro.mvp.http.Request
import com.dorvevex.song.andaclud.IS_NEW
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ShadowPushAgent
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.changeLoginState
import com.dorvevex.song.andaclud.isLogin
import com.dorvevex.song.andaclud.startBackend
import com.dorvevex.song.andaclud.ui.MoreProductJumpLinkAty
import com.dorvevex.song.andaclud.view.TimerButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The account jobs, from the screens the app reaches them by, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val backend = startBackend()
    private val store = backend.store()

    @After
    fun tearDown() {
        closeScreens()
        System.clearProperty("social.wx.identity")
        backend.stop()
    }

    /**
     * Maps the app's saved token back to a uid through the store; the result is null when the
     * token matches no user.
     */
    private fun uidOfToken() = store.getUserByToken(Request().getToken())?.uid

    @Test
    fun anExpiredSessionBringsTheLoginScreenWhereThePasswordLogsBackIn() {
        // ShadowPushAgent.aliases is shared by all tests, so it is cleared first for the exact
        // list comparison below to hold.
        ShadowPushAgent.aliases.clear()
        // The app is marked logged in with a token the backend is expected to reject, so opening
        // the me tab must lead to the login screen and clear the login state.
        changeLoginState(true)
        Request().saveToken("expired")
        val main = open(MainActivity::class.java)
        main.click(R.id.tab_my)
        val login = openNext<LoginActivity>(main)
        assertFalse(isLogin())

        login.type(R.id.et_phone, "13800000002")
        login.type(R.id.et_pwd, "123456")
        login.click(R.id.rl_login)
        val home = nextIntent(login)
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // loginType tells the home screen how the user logged in: 1 here for phone and password, 2
        // in the WeChat test.
        assertEquals(1, home.getIntExtra("loginType", 0))
        assertTrue(isLogin())
        assertEquals(10002L, uidOfToken())
        // Exactly one alias addition for uid 10002 is expected; any second login in this test
        // would add another entry.
        assertEquals(listOf("add:10002:Anda_Club_User_Alias"), ShadowPushAgent.aliases)
        val me = open<MainActivity>(home)
        // The me page shows the nickname only after the user info request has answered, hence the
        // wait.
        await { me.textOf(R.id.nickName) == "马头琴" }
    }

    @Test
    fun weChatLogsInTheAccountThatWeChatBelongsTo() {
        // The identity's first field, wx-union-10003, is expected to belong to user 10003 in the
        // store, so the login must land on that account.
        System.setProperty("social.wx.identity", "wx-union-10003,星空,1,http://img.example/wx.png")
        val login = open(LoginActivity::class.java)
        login.click(R.id.rl_weixin_auth)
        val home = nextIntent(login)
        assertEquals(2, home.getIntExtra("loginType", 0))
        // IS_NEW must be "0" for a WeChat login that matched an account that already exists.
        assertEquals("0", IS_NEW)
        assertEquals(10003L, uidOfToken())
    }

    @Test
    fun aNewPhoneRegistersWithItsSmsCodeAndThenLogsIn() {
        val login = open(LoginActivity::class.java)
        login.click(R.id.rl_register)
        val register = openNext<RegisterActivity>(login)
        register.type(R.id.et_phone, "13900000009")
        // The code request is confirmed by a toast, and the timer button must then be disabled.
        assertEquals("验证码已发送", toastAfter { register.click(R.id.timer_button) })
        assertFalse(register.findViewById<TimerButton>(R.id.timer_button).isEnabled)

        // The store keeps the code it sent for each phone, so the test types the real code.
        register.type(R.id.et_verification, store.getSmsCode("13900000009"))
        register.type(R.id.et_pwd, "abc123")
        // AD0002 is an invitation code; registration must leave an invite linking uid 10002 to the
        // new user's uid.
        register.type(R.id.et_invitation_code, "AD0002")
        register.click(R.id.iv_register)
        assertEquals(MainActivity::class.java.name, nextIntent(register).component!!.className)
        val user = store.getUserByPhone("13900000009")!!
        assertEquals(user.uid, uidOfToken())
        assertTrue(store.invites.any { it.uid == 10002L && it.inviteId == user.uid })

        // A fresh password login proves the stored password works, and the me page must show the
        // new user's ucode.
        val me = logIn("13900000009", "abc123")
        await { me.textOf(R.id.tv_account) == user.ucode }
    }

    @Test
    fun aForgottenPasswordIsResetWithAnSmsCode() {
        val login = open(LoginActivity::class.java)
        login.click(R.id.rl_forget)
        val forget = openNext<ForgetPwdActivity>(login)
        forget.type(R.id.et_phone, "13800000004")
        // The toast is awaited so that the code request has finished before the store is asked for
        // the code.
        toastAfter { forget.click(R.id.timer_button) }
        forget.type(R.id.et_verification, store.getSmsCode("13800000004"))
        forget.type(R.id.et_pwd, "newpass1")
        assertEquals("密码已重置", toastAfter { forget.click(R.id.btn_confirm) })
        // On success the reset screen finishes itself.
        assertTrue(forget.isFinishing)
        assertEquals("newpass1", store.getUserByPhone("13800000004")!!.password)
        // logIn reaches the home screen only if the new password is accepted.
        logIn("13800000004", "newpass1")
    }

    @Test
    fun theAgreementsShowTheirPages() {
        val login = open(LoginActivity::class.java)
        login.click(R.id.iv_user_agreement)
        val page = openNext<MoreProductJumpLinkAty>(login)
        // The user agreement opens a web page screen whose title must come from the intent's title
        // extra.
        assertEquals("http://app.example/register", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals(page.intent.getStringExtra("title"), page.textOf(R.id.appBarTitle))

        val app = RuntimeEnvironment.getApplication()
        // Both agreement screens are started through goActivity with an id. Each pair gives the id
        // that must come back under the MessageId key, and both screens must show the same title.
        for ((id, go) in listOf("1" to RegistrationAgreementActivity::goActivity, "2" to MemberAgreementActivity::goActivity)) {
            go(app, id)
            // nextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the one it started.
            val intent: Intent = shadowOf(app).nextStartedActivity
            assertEquals(id, intent.getStringExtra("com.dorvevex.song.andaclud.mvp.activity.MessageId"))
            assertEquals("注册协议界面", open<android.app.Activity>(intent).textOf(R.id.appBarTitle))
        }
    }
}
