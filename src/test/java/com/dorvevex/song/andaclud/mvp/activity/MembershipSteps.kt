package com.dorvevex.song.andaclud.mvp.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.isLogin
import net.studymongolian.mongollibrary.MongolTextView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The steps the membership and competition tests share: a user logs in and reaches a screen. */
object MembershipSteps {

    /** Logs in on the login screen and lands on the home page's "me" tab, the user loaded. */
    fun loginToMyPage(phone: String): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<EditText>(R.id.et_pwd).setText("123456")
        login.findViewById<View>(R.id.rl_login).performClick()
        await { isLogin() && shadowOf(login).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        await { getUserInfoCache()?.mobile == phone && main.findViewById<View>(R.id.iv_is_member).visibility == View.VISIBLE }
        return main
    }

    /** Clicks the view and opens the screen it starts, which must be of the given class. */
    fun <T : Activity> open(from: Activity, viewId: Int, cls: Class<T>): T {
        from.findViewById<View>(viewId).performClick()
        return next(from, cls)
    }

    /** Opens the screen the given one has just started, which must be of the given class. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The texts the view shows, its children's included. */
    fun texts(view: View?): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        is MongolTextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
