/*
 * Checks the start flow with Robolectric. afterSplash builds the launcher activity, advances the
 * main looper by 5 s so its countdown ends, and returns the class of the activity it started. A
 * backend is started for each test instance and stopped after each test.
 */
package com.dorvevex.song.andaclud

import android.os.Looper
import com.dorvevex.song.andaclud.ui.guide.GuideActivity
import com.dorvevex.song.andaclud.ui.splash.SplashActivity
import com.dorvevex.song.andaclud.utils.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    /** The launcher's screen after its countdown runs out: the class it starts. */
    private fun afterSplash(): String {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Idling for 5 s of looper time runs the delayed start without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun firstLaunchShowsTheGuideWhoseLastPageLeadsHome() {
        assertEquals(GuideActivity::class.java.name, afterSplash())
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // The click happens with the pager on index 2, the page this test treats as the last.
        guide.findViewById<android.support.v4.view.ViewPager>(R.id.guide_viewpage).currentItem = 2
        guide.findViewById<android.view.View>(R.id.iv_guide_into).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterLaunchGoesFromTheSplashStraightHome() {
        // Storing IS_APP_OPEN as false makes the splash take the later-launch path, while the
        // first-launch test leaves it unset.
        SPUtil.saveBoolean(RuntimeEnvironment.getApplication(), SplashActivity.IS_APP_OPEN, false)
        assertEquals(MainActivity::class.java.name, afterSplash())
    }

    @Test
    fun theHomeRebuiltAfterARotationShowsOnePageAtATime() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        home.get().findViewById<android.view.View>(R.id.tab_video).performClick()
        home.recreate()
        val pages = home.get().supportFragmentManager.fragments.filter { it.id == R.id.fl_main }
        // After recreate, two fragments sit in fl_main and only one of them may be visible.
        assertEquals(2, pages.size)
        assertEquals(1, pages.count { it.isVisible })
    }
}
