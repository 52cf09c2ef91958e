/*
 * Drives the singer-song player end to end under Robolectric against a local stub backend. Each
 * test logs in through the login screen, opens a singer's page the way the app starts it, taps a
 * song in that page's list and then acts on the player screen that opens. setUp makes every loaded
 * audio file last ten seconds, which the playing-time and lyric checks rely on. tearDown first
 * runs closeAll, which finishes the screens, stops the music and dismisses the floats, and then
 * stops the backend, so no test inherits a playing song or a float. Assertions read both the views
 * and the backend's store.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.appDispatchers
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.startBackend
import com.lzf.easyfloat.EasyFloat
import com.lzx.starrysky.manager.MusicManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The player of a singer's songs with its queue, opened from the singer's page, and its actions. */
@RunWith(RobolectricTestRunner::class)
class PlayMusicNewJobsTest {
    /**
     * JUnit builds one instance per test method, so each test gets its own backend; one test stops
     * it early to cut the network for the player only.
     */
    private val backend = startBackend()

    @Before
    fun setUp() = tenSecondMedia()

    @After
    fun tearDown() {
        closeAll()
        backend.stop()
    }

    /**
     * Calls go on the home screen as the app would, then takes the intent it started from the
     * shadow and builds it with launch, so closeAll also closes this page.
     */
    private fun openSinger(phone: String): ActivityController<SingerSongDetailsActivity> {
        val main = loginThroughTheApp(phone).get()
        SingerSongDetailsActivity.go(main, 201L, "巴特尔")
        val intent = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        return launch(SingerSongDetailsActivity::class.java, intent)
    }

    /**
     * Rows exist only after a layout pass, so the list is laid out repeatedly until the title
     * shows; the returned player has already matched its title and started playing.
     */
    private fun play(singer: SingerSongDetailsActivity, title: String): PlayMusicNewActivity {
        singer.findViewById<View>(R.id.ll_music).performClick()
        val songs = singer.findViewById<RecyclerView>(R.id.audienceRv)
        await { songs.layOut().shows(title) }
        songs.row(title).performClick()
        return next(singer, PlayMusicNewActivity::class.java).playing(title)
    }

    @Test
    fun theQueueGoesToTheNextAndPreviousSongWithItsLyrics() {
        val singer = openSinger("13800000002")
        val player = play(singer.get(), "辽阔的草原")
        // With ten-second media, one second of looper time puts the position at 00:01, and the
        // lyric line at that time is checked.
        idleUntil { player.text(R.id.playingTime) == "00:01" }
        assertEquals("骏马在奔跑", player.text(R.id.lyricLine))
        player.findViewById<View>(R.id.iv_next).performClick()
        await { player.text(R.id.tv_title) == "母亲的河" }
        // The title changes before the new song starts, so isPlaying is awaited before
        // nowPlayingSongId is read.
        idleUntil { MusicManager.getInstance().isPlaying }
        assertEquals("302", MusicManager.getInstance().nowPlayingSongId)
        player.findViewById<View>(R.id.iv_previous).performClick()
        await { player.text(R.id.tv_title) == "辽阔的草原" }
        assertEquals("301", MusicManager.getInstance().nowPlayingSongId)
    }

    @Test
    fun withoutTheNetworkTheSongPlayerStaysOpenAndItsButtonsWaitForTheInfo() {
        val singer = openSinger("13800000002").get()
        singer.findViewById<View>(R.id.ll_music).performClick()
        val songs = singer.findViewById<RecyclerView>(R.id.audienceRv)
        // The song list has to load while the server is still up; stopping it afterwards makes
        // only the player's own requests fail.
        await { songs.layOut().shows("辽阔的草原") }
        backend.stop()
        songs.row("辽阔的草原").performClick()
        val player = next(singer, PlayMusicNewActivity::class.java)
        // Waits until no call is running on any of the app's OkHttp dispatchers, so the failed
        // requests have ended; the extra second lets their failure handling run on the main
        // looper.
        await { appDispatchers().all { it.runningCallsCount() == 0 } }
        idle(1000)
        // Like and collect are tapped with no info loaded; the screen must stay open and nothing
        // may be playing.
        player.findViewById<View>(R.id.fl_fabulous).performClick()
        player.findViewById<View>(R.id.fl_collection).performClick()
        assertFalse(player.isFinishing)
        assertFalse(MusicManager.getInstance().isPlaying)
    }

    @Test
    fun theSingerFloatReopensThePlayerOnTheSongPlaying() {
        val singer = openSinger("13800000002")
        val player = play(singer.get(), "母亲的河")
        // The same float id is dismissed by closeAll, so it does not carry over to other tests.
        assertTrue(EasyFloat.appFloatIsShow("singerMusicPlayFloat"))
        // The singer page goes through pause and resume, as when the user returns to it, before
        // its float view is looked up in its decor view.
        singer.pause().resume()
        val float = singer.get().window.decorView.findViewById<View>(R.id.rlMusicPlayFloatView)
        float.performClick()
        // Tapping the float finishes the current player and starts a new one, which is taken from
        // the old player's started intents.
        assertTrue(player.isFinishing)
        val again = next(player, PlayMusicNewActivity::class.java)
        await { again.text(R.id.tv_title) == "母亲的河" }
    }

    @Test
    fun aSongIsLikedAndCommentedOn() {
        val player = play(openSinger("13800000004").get(), "辽阔的草原")
        // Counts the matching marks on 301 before the tap, so the expected label works with any
        // seed data; with 4 such marks the label must read 5 after the tap.
        val likes = backend.store().marks.count { it.kind == 2 && it.target == 301L && it.statue == 2 }
        player.findViewById<View>(R.id.fl_fabulous).performClick()
        await { player.text(R.id.iv_like_num) == "${likes + 1}" }
        assertTrue(backend.store().marks.any { it.kind == 2 && it.target == 301L && it.uid == 10004L })
        player.findViewById<View>(R.id.fl_comment).performClick()
        // A short looper run lets the comment dialog show before ShadowDialog is asked for it.
        idle(200)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.commentEt).setText("原唱真好")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sendBtn).performClick()
        await { backend.store().comments.any { it.kind == 2 && it.target == 301L && it.content == "原唱真好" } }
        // The comment list must reach three rows, with the sent comment at adapter position 1.
        await { player.findViewById<RecyclerView>(R.id.rcv_comment).adapter!!.itemCount == 3 }
        assertTrue(player.findViewById<RecyclerView>(R.id.rcv_comment).rowAt(1).shows("原唱真好"))
    }
}
