/*
 * Tests the HTTP layer against a local HttpServer that answers every request with the text in
 * answer, or with a fixed lyric line when the path ends in .lrc. The server records each request's
 * query and body. Each test sets answer, makes a real call such as a login, and waits with await
 * for a callback. It then checks the callback result, the posted events or the recorded
 * parameters.
 */
package com.brataro.mvp.http

import com.brataro.mvp.event.LoginEvent
import com.brataro.mvp.ext.md5
import com.brataro.mvp.utils.TaskQueue
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.mvp.model.LoginModel
import com.sun.net.httpserver.HttpServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class HttpLayerTest {
    private lateinit var server: HttpServer
    private var answer = ""
    private val requests = ArrayList<String>()

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, whose number goes into the backend.url
        // property; tearDown clears that property.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // The handler runs on the server's thread, so the list is filled under a lock. Query
            // and body are joined so that a parameter is found in either one.
            synchronized(requests) { requests.add("${ex.requestURI.rawQuery}&$body") }
            val bytes = if (ex.requestURI.path.endsWith(".lrc")) "[00:01.00]line".toByteArray() else answer.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("backend.url", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("backend.url")
    }

    private fun login(): Pair<String?, String?> {
        var token: String? = null
        var failure: String? = null
        // Either callback ends the wait, and the pair holds the token on success or the message on
        // failure.
        LoginModel().login("13800000001", "secret", { t, _, _ -> token = t }, { failure = it })
        await { token != null || failure != null }
        return token to failure
    }

    @Test
    fun formPostParsesDataIntoItsBeanOnCode200() {
        answer = """{"code":200,"msg":"ok","data":{"token":"T1","is_new":"0","uid":"7"}}"""
        assertEquals("T1" to null, login())
    }

    @Test
    fun anotherCodeReachesTheFailPathWithMsg() {
        answer = """{"code":0,"msg":"密码错误"}"""
        assertEquals(null to "密码错误", login())
    }

    @Test
    fun expiredSessionPostsLoginEvent() {
        val events = ArrayList<LoginEvent>()
        val subscriber = object {
            @Subscribe
            fun on(event: LoginEvent) {
                events.add(event)
            }
        }
        EventBus.getDefault().register(subscriber)
        answer = """{"code":400,"msg":"请登录","data":"10100"}"""
        assertEquals(null to "请登录", login())
        EventBus.getDefault().unregister(subscriber)
        // Exactly one event, with isLogin false, is expected after the code 400 answer.
        assertEquals(listOf(false), events.map { it.isLogin })
    }

    @Test
    fun publicParametersRideOnEveryRequest() {
        Request().saveToken("TK")
        answer = """{"code":200,"msg":"ok","data":{"token":"T1","is_new":"0","uid":"7"}}"""
        login()
        // single fails unless exactly one request was made. udid= and time= are checked by key
        // only.
        val sent = URLDecoder.decode(requests.single(), "UTF-8")
        listOf("meth=api", "v=1.0", "mobile=13800000001", "udid=", "time=", "token=TK").forEach {
            assertTrue("$it in $sent", sent.contains(it))
        }
    }

    @Test
    fun downloadLandsInTheGivenFile() {
        val dir = Files.createTempDirectory("down").toFile()
        var path: String? = null
        "http://music.example/a.lrc".doDownLyric(dir.path, "song", onFail = { _, _ -> }, onProgress = {}, onSuccess = { path = it })
        await { path != null }
        assertEquals(File(dir, "song.lrc").path, path)
        // The file must hold the fixed answer the server gives to .lrc paths.
        assertEquals("[00:01.00]line", File(path!!).readText())
    }

    @Test
    fun taskQueueRunsTasksInOrder() {
        val ran = ArrayList<Int>()
        var ended = false
        val queue = TaskQueue()
        (1..3).forEach { i -> queue.addTask { Thread.sleep(5L * (4 - i)); synchronized(ran) { ran.add(i) } } }
        queue.allTaskListening = object : com.brataro.mvp.utils.ITaskListening {
            override fun noRun() {}
            override fun runIng() {}
            override fun runEnd() {
                ended = true
            }
        }
        queue.runTastList()
        await { ended }
        assertEquals(listOf(1, 2, 3), ran)
    }

    @Test
    fun md5OfAKnownString() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", "123456".md5())
    }
}
