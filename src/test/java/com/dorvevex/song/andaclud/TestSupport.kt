package com.dorvevex.song.andaclud

import android.os.Looper
import com.brataro.mvp.http.HttpClint
import okhttp3.Dispatcher
import org.robolectric.Shadows.shadowOf
import stub.backend.Backend

/**
 * Runs the main looper until cond holds: the app's HTTP answers arrive on OkHttp's threads and
 * reach the screens through the main thread.
 */
fun await(timeoutMs: Long = 20000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (try { cond() } catch (e: ConcurrentModificationException) { false }) return // the backend changed a list being read
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(10)
    }
}

/** A fresh backend stand-in that the app's requests go to. */
fun startBackend(): Backend = Backend.start(0).also { System.setProperty("backend.url", it.baseUrl()) }

/** The dispatchers of the app's HTTP clients: their running calls are the requests under way. */
fun appDispatchers(): List<Dispatcher> =
    HttpClint.get().run { listOfNotNull(okHttpClient, uploadOkHttpClint, downLoadOkHttpClint) }.map { it.dispatcher() }
