package com.dorvevex.song.andaclud.mvp.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.appDispatchers
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.userInfoCache
import com.lzf.easyfloat.EasyFloat
import com.lzx.starrysky.manager.MediaSessionConnection
import com.lzx.starrysky.manager.MusicManager
import org.greenrobot.eventbus.EventBus
import net.studymongolian.mongollibrary.MongolTextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** Every audio file the players load lasts ten seconds. */
fun tenSecondMedia() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10000, 0) }

/** Runs the main looper for ms of its clock. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Advances the main looper's clock in steps until cond holds. */
fun idleUntil(maxMs: Long = 5000, cond: () -> Boolean) {
    var spent = 0L
    while (!cond()) {
        if (spent > maxMs) throw AssertionError("condition not met in $maxMs ms of the looper")
        idle(100)
        spent += 100
    }
}

private val launched = ArrayList<ActivityController<out Activity>>()

/** Builds and shows the screen as the system does, keeping it to be closed by closeAll. */
fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(cls, intent).setup().visible().also { launched.add(it) }

/**
 * Ends what a test leaves behind in the process: its screens (and with them their EventBus
 * subscriptions and player listeners), the song playing, the float and sticky events.
 */
fun closeAll() {
    launched.reversed().forEach {
        runCatching { if (!it.get().isFinishing) it.get().finish() }
        runCatching { it.pause().stop().destroy() }
    }
    launched.clear()
    MusicManager.getInstance().stopMusic()
    MediaSessionConnection.getInstance().disConnect()
    EasyFloat.dismissAppFloat("musicPlayFloat")
    EasyFloat.dismissAppFloat("singerMusicPlayFloat")
    EventBus.getDefault().removeAllStickyEvents()
}

/** Logs in on the login screen as a user does; returns the home screen it leads to, with the "me" page loaded. */
fun loginThroughTheApp(phone: String): ActivityController<MainActivity> {
    val login = launch(LoginActivity::class.java).get()
    login.findViewById<EditText>(R.id.et_phone).setText(phone)
    login.findViewById<EditText>(R.id.et_pwd).setText("123456")
    login.findViewById<View>(R.id.rl_login).performClick()
    await { shadowOf(login).peekNextStartedActivity() != null }
    val main = launch(MainActivity::class.java, shadowOf(login).nextStartedActivity)
    await { userInfoCache != null }
    return main
}

/** The activity that from started last, built and shown. */
fun <T : Activity> next(from: Activity, cls: Class<T>): T {
    val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
    if (intent.component?.className != cls.name) throw AssertionError("started ${intent.component}")
    return launch(cls, intent).get()
}

/** The text of a TextView or MongolTextView. */
fun View.text(): String = when (this) {
    is TextView -> text.toString()
    is MongolTextView -> text.toString()
    else -> ""
}

fun Activity.text(id: Int): String = findViewById<View>(id).text()

/** Whether some view under this one shows the text. */
fun View.shows(text: String): Boolean = when {
    text() == text -> true
    this is ViewGroup -> (0 until childCount).any { getChildAt(it).shows(text) }
    else -> false
}

/** Lays the list out, tall enough for all its rows. */
fun RecyclerView.layOut(): RecyclerView {
    measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 2000, 40000)
    return this
}

/** The row that shows the text. */
fun RecyclerView.row(text: String): View = layOut().let { list ->
    (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.shows(text) }
        ?: throw AssertionError("no row shows $text")
}

/** The row at this adapter position. */
fun RecyclerView.rowAt(position: Int): View = layOut().findViewHolderForAdapterPosition(position)!!.itemView

/** Opens the work with this title from the works feed of the home screen. */
fun openFromFeed(main: MainActivity, title: String): PlayMusicActivity {
    main.findViewById<View>(R.id.tab_dynamic).performClick()
    val list = main.findViewById<RecyclerView>(R.id.rv)
    await { list.layOut().shows(title) }
    list.row(title).findViewById<View>(R.id.ll_music).performClick()
    return next(main, PlayMusicActivity::class.java)
}

/** Waits for the player's info from the server and for its song to play. */
fun <T : Activity> T.playing(title: String): T {
    await { text(R.id.tv_title) == title }
    idleUntil { MusicManager.getInstance().isPlaying }
    // the screen's other loads (the work's info again, its comments) answer before the test taps
    await { appDispatchers().all { it.runningCallsCount() == 0 } }
    return this
}

/** The first view of this class under this one that meets cond. */
fun <T : View> View.find(cls: Class<T>, cond: (T) -> Boolean = { true }): T? {
    if (cls.isInstance(this) && cond(cls.cast(this))) return cls.cast(this)
    return (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(cls, cond) } }
}

/** Taps the view that shows this text in the dialog. */
fun android.app.Dialog.tap(text: String) = window!!.decorView.find(View::class.java) { it.text() == text }!!.performClick()
