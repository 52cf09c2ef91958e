/*
 * Checks the input rules of the login, register and reset screens, and that the server's refusals
 * reach the user as toasts. Each local helper (attempt, sendCode, submit) fills the fields, taps
 * and returns the toast text through toastAfter, so each case is one assertion. Order inside a
 * test matters: later cases rely on the fields and the code left by earlier ones. Each test ends
 * by checking that no one got logged in or, for reset, that the screen stayed open.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.appDispatchers
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.isLogin
import com.dorvevex.song.andaclud.startBackend
import com.dorvevex.song.andaclud.view.TimerButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the login, register and reset screens refuse, and the server's refusals they show. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {
    private val backend = startBackend()
    private val store = backend.store()

    @After
    fun tearDown() {
        closeScreens()
        backend.stop()
    }

    private fun s(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun loginWantsAPhoneOfRightFormAndAPasswordThenShowsTheServersAnswer() {
        val login = open(LoginActivity::class.java)
        // Both fields are set on every call, so one case's input never carries into the next.
        fun attempt(phone: String, password: String) = toastAfter {
            login.type(R.id.et_phone, phone)
            login.type(R.id.et_pwd, password)
            login.click(R.id.rl_login)
        }
        // The cases follow the screen's own checks, which run before any request goes out: empty
        // phone, a phone of the wrong length, then empty password. Only then does a request go
        // out, and the server's text is shown for a wrong password or an unknown phone.
        assertEquals(s(R.string.login_account_hint_text), attempt("", "123456"))
        assertEquals(s(R.string.phoneNumberFormatIsNotCorrect), attempt("1380000", "123456"))
        assertEquals(s(R.string.login_password_hint_text), attempt("13800000002", ""))
        assertEquals("密码错误", attempt("13800000002", "654321"))
        assertEquals("该手机号未注册", attempt("13911112222", "123456"))
        assertFalse(isLogin())
    }

    @Test
    fun registerWantsAPhoneACodeItWasSentAndAPassword() {
        val register = open(RegisterActivity::class.java)
        val timer = register.findViewById<TimerButton>(R.id.timer_button)
        fun sendCode(phone: String) = toastAfter {
            register.type(R.id.et_phone, phone)
            register.click(R.id.timer_button)
        }
        fun submit(code: String, password: String) = toastAfter {
            register.type(R.id.et_verification, code)
            register.type(R.id.et_pwd, password)
            register.click(R.id.iv_register)
        }
        assertEquals(s(R.string.login_account_hint_text), sendCode(""))
        // A phone starting with 2 fails the format check, and since no code was sent the timer
        // button stays enabled.
        assertEquals(s(R.string.phoneNumberFormatIsNotCorrect), sendCode("23800000002"))
        assertTrue(timer.isEnabled)
        assertEquals(s(R.string.pleaseEnterVerificationCode), submit("", "abc123"))
        assertEquals(s(R.string.login_password_hint_text), submit("1234", ""))
        // A filled code and password are still refused until a code has been requested.
        assertEquals(s(R.string.pleaseGetTheVerificationCodeFirst), submit("1234", "abc123"))

        sendCode("13800000002")
        val code = store.getSmsCode("13800000002")
        // Adding one to the sent code gives a code that must be wrong; a sent 4821, for example,
        // is typed as 4822.
        assertEquals(s(R.string.verificationCodeError), submit((code.toInt() + 1).toString(), "abc123"))
        // An 11-digit code is refused with the same message as a wrong one.
        assertEquals(s(R.string.verificationCodeError), submit("12345678901", "abc123"))
        // With the right code, the server refuses because this phone already has an account.
        assertEquals("该手机号已注册", submit(code, "abc123"))
        assertFalse(isLogin())

        // without the user agreement ticked, a right code registers no one
        register.click(R.id.iv_checked)
        sendCode("13900000009")
        register.type(R.id.et_verification, store.getSmsCode("13900000009"))
        register.click(R.id.iv_register)
        // With the agreement unticked no toast is expected, so the test waits until the app's HTTP
        // clients have no calls running and then checks that the store made no such user.
        await { appDispatchers().all { it.runningCallsCount() == 0 } }
        assertEquals(null, store.getUserByPhone("13900000009"))
        assertFalse(isLogin())
    }

    @Test
    fun resetWantsACodeFirstThenTheCodeAndANewPassword() {
        val forget = open(ForgetPwdActivity::class.java)
        fun submit(code: String, password: String) = toastAfter {
            forget.type(R.id.et_verification, code)
            forget.type(R.id.et_pwd, password)
            forget.click(R.id.btn_confirm)
        }
        // With no phone entered the phone hint comes first, even though the code and password are
        // filled.
        assertEquals(s(R.string.login_account_hint_text), submit("1234", "newpass1"))
        forget.type(R.id.et_phone, "13911112222")
        // A code can be sent to an unregistered phone; the refusal only comes on submit.
        toastAfter { forget.click(R.id.timer_button) }
        val code = store.getSmsCode("13911112222")
        assertEquals(s(R.string.pleaseEnterVerificationCode), submit("", "newpass1"))
        assertEquals(s(R.string.new_password_hint_text), submit(code, ""))
        // As on the register screen, the sent code plus one must be rejected.
        assertEquals(s(R.string.verificationCodeError), submit((code.toInt() + 1).toString(), "newpass1"))
        assertEquals("该手机号未注册", submit(code, "newpass1"))
        // A refused reset leaves the screen open.
        assertFalse(forget.isFinishing)
    }
}
