package com.dorvevex.song.andaclud.mvp.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import net.studymongolian.mongollibrary.MongolTextView
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The text of the last toast (CustomToast keeps it in a view of its own). */
fun lastToast(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.brataro.mvp.R.id.tv_prompt)?.text?.toString()

/** Does [action], waits for the toast it brings and gives its text. */
fun toastAfter(action: () -> Unit): String {
    val before = ShadowToast.shownToastCount()
    action()
    await { ShadowToast.shownToastCount() > before }
    return lastToast()!!
}

/** Waits for the next screen [from] starts and gives its intent. */
fun nextIntent(from: Activity): Intent {
    var intent: Intent? = null
    await { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
    return intent!!
}

private val screens = ArrayList<ActivityController<*>>()

/** Opens a screen as the system would; [closeScreens] ends it after the test. */
fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()

/** Opens the screen an intent names. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(intent: Intent): T = open(Class.forName(intent.component!!.className) as Class<T>, intent)

/** Ends the screens the test opened, so none of them hears the next test's events. */
fun closeScreens() {
    screens.forEach { runCatching { it.pause().stop().destroy() } }
    screens.clear()
    EventBus.getDefault().removeAllStickyEvents()
}

fun <T : Activity> openNext(from: Activity): T = open(nextIntent(from))

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.click(id: Int) = check(findViewById<View>(id).performClick())

fun Activity.textOf(id: Int): String = when (val v = findViewById<View>(id)) {
    is MongolTextView -> v.text.toString()
    else -> (v as TextView).text.toString()
}

/** Taps row [position] of a list. */
fun RecyclerView.clickRow(position: Int) {
    scrollToPosition(position)
    measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    layout(0, 0, measuredWidth, measuredHeight)
    check(findViewHolderForAdapterPosition(position)!!.itemView.performClick())
}

/** The dialog on top. */
fun topDialog(): Dialog = ShadowDialog.getLatestDialog()!!

/** Taps the view inside this one that shows [text]. */
fun View.clickText(text: String) {
    fun find(v: View): View? = when {
        v is MongolTextView && v.text.toString() == text -> v
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    check(find(this)!!.performClick())
}

fun Dialog.clickText(text: String) = window!!.decorView.clickText(text)

/** Picks item [position] of a dialog's list (the action sheets). */
fun Dialog.pickItem(position: Int) {
    fun find(v: View): ListView? = when (v) {
        is ListView -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    find(window!!.decorView)!!.performItemClick(null, position, 0)
}

/** Logs in on the login screen as a user would; gives the home screen it opens on the "me" page. */
fun logIn(phone: String, password: String = "123456"): MainActivity {
    val login = open(LoginActivity::class.java)
    login.type(R.id.et_phone, phone)
    login.type(R.id.et_pwd, password)
    login.click(R.id.rl_login)
    return openNext(login)
}
