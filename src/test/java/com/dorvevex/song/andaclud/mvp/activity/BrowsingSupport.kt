package com.dorvevex.song.andaclud.mvp.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.youth.banner.Banner
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.appDispatchers
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.changeLoginState
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.mvp.model.LoginModel
import com.dorvevex.song.andaclud.mvp.model.MyFragmentModel
import com.dorvevex.song.andaclud.saveUserInfoCache
import com.brataro.mvp.http.Request
import com.brataro.mvp.http.addHttpHeader
import net.studymongolian.mongollibrary.MongolTextView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home screen with its accompaniment ("K歌") tab chosen. */
fun accompanimentHome(): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
    main.findViewById<View>(R.id.tab_recording).performClick()
    return main
}

/** The activity the app started last, of the expected class. */
fun nextStarted(cls: Class<*>): Intent {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(cls.name, intent?.component?.className)
    return intent
}

/** Opens the screen the app asked for. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> openStarted(cls: Class<T>): T = Robolectric.buildActivity(cls, nextStarted(cls)).setup().visible().get()

/** The rows the list shows that hold view id (an empty list's placeholder holds none). */
fun RecyclerView.rows(id: Int): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
    layout(0, 0, 2000, 1200)
    return (0 until childCount).map { getChildAt(it) }.filter { it.findViewById<View>(id) != null }
}

/** The texts of view id in the rows the list shows. */
fun RecyclerView.rowTexts(id: Int): List<String> = rows(id).map {
    when (val v = it.findViewById<View>(id)) {
        is MongolTextView -> v.text.toString()
        else -> (v as TextView).text.toString()
    }
}

/** Logs in on the login screen and waits until the "me" page holds the user. */
fun logInUser(phone: String) {
    logIn(phone)
    await { getUserInfoCache() != null }
}

/** A finger drawn across the view by (dx, dy), as a pull of a refresh layout. */
fun View.drag(dx: Float, dy: Float) {
    val x = width / 2f
    val y = height / 2f
    val t = android.os.SystemClock.uptimeMillis()
    fun send(action: Int, f: Float) = dispatchTouchEvent(MotionEvent.obtain(t, t + (f * 100).toLong(), action, x + dx * f, y + dy * f, 0))
    send(MotionEvent.ACTION_DOWN, 0f)
    (1..10).forEach { send(MotionEvent.ACTION_MOVE, it / 10f) }
    send(MotionEvent.ACTION_UP, 1f)
}

/** Lets the requests under way answer, then the screen's delayed work run (refresh layouts finish after their delay). */
fun settle() {
    await { appDispatchers().all { it.runningCallsCount() == 0 } }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
}

/** Taps the last page of the home's banner, the weekly pick once it has come after the server's banners. */
fun tapWeeklyBanner(home: Activity) {
    val pager = home.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
    await { home.findViewById<RecyclerView>(R.id.rcv_guess_like).rows(R.id.tv_desc).isNotEmpty() }
    await { pager.adapter?.count == 3 }
    pager.currentItem = 2
    await { pager.width > 0 }
    (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == 2 * pager.width }.performClick()
}
