package com.dorvevex.song.andaclud

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brataro.mvp.http.Request
import com.dorvevex.song.andaclud.mvp.model.LoginModel
import net.studymongolian.mongollibrary.MongolTextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What the social screens' tests share: a signed-in user, screens opened as the app opens them, what they show. */
object SocialScreens {
    private val opened = ArrayList<ActivityController<*>>()

    /** Signs in a seed user through the app's login model and keeps the token as the login screen does. */
    fun loginAs(phone: String) {
        var token: String? = null
        var failure: String? = null
        LoginModel().login(phone, "123456", { t, _, _ -> token = t }, { failure = it })
        await { token != null || failure != null }
        Request().saveToken(token ?: throw AssertionError(failure))
        changeLoginState(true)
    }

    fun home(): MainActivity = open(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))

    /** Starts the screen an intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T {
        val cls = Class.forName(intent.component!!.className) as Class<T>
        val controller = Robolectric.buildActivity(cls, intent).setup().visible()
        opened.add(controller)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /** The next screen the app started, which must be of class cls. */
    fun started(cls: Class<*>): Intent {
        while (true) {
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: throw AssertionError("${cls.simpleName} was not started")
            if (next.component?.className == cls.name) return next
        }
    }

    /** Ends the screens opened (they stay subscribed to EventBus otherwise). */
    fun closeAll() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /** The texts a user sees under view. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        view is MongolTextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** The row at position, scrolled onto the screen as a user would. */
    fun shownAt(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        return list.findViewHolderForAdapterPosition(position)?.itemView ?: throw AssertionError("row $position not shown")
    }

    /** What a list shows from its first row to its last. */
    fun listTexts(list: RecyclerView): List<String> =
        (0 until (list.adapter?.itemCount ?: 0)).flatMap { texts(shownAt(list, it)) }

    /** The row of a list that has text among its texts, scrolled onto the screen. */
    fun row(list: RecyclerView, text: String): View =
        (0 until (list.adapter?.itemCount ?: 0)).asSequence().map { shownAt(list, it) }.firstOrNull { text in texts(it) }
            ?: throw AssertionError("no row with $text in ${listTexts(list)}")

    /** The view under root that shows text. */
    fun View.withText(text: String): View = find(this, text) ?: throw AssertionError("no $text in ${texts(this)}")

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is MongolTextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The window of the dialog shown last, once laid out. */
    fun dialog(): View {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return ShadowDialog.getLatestDialog().window!!.decorView
    }
}
