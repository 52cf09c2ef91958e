package com.dorvevex.song.andaclud

import org.greenrobot.eventbus.EventBus

/**
 * The app as tests run it: after each test (Robolectric ends the application then) the next test
 * gets a new EventBus, so no screen, sticky event or pending main-thread delivery of this test
 * reaches it.
 */
class TestApp : App() {
    override fun onTerminate() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        super.onTerminate()
    }
}
