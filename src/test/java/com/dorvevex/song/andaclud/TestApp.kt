package com.dorvevex.song.andaclud

import org.greenrobot.eventbus.EventBus

/**
 * The app as tests run it. After each test (Robolectric ends the application then) the requests
 * still under way are cancelled and their answers given while this test's looper is still there,
 * and the next test gets a new EventBus, so nothing of this test (a late answer, a screen, a sticky
 * event, a pending main-thread delivery) reaches the next one.
 */
class TestApp : App() {
    override fun onTerminate() {
        val dispatchers = appDispatchers()
        dispatchers.forEach { it.cancelAll() }
        val end = System.currentTimeMillis() + 5000
        while (dispatchers.any { it.runningCallsCount() > 0 } && System.currentTimeMillis() < end) Thread.sleep(10)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        super.onTerminate()
    }
}
