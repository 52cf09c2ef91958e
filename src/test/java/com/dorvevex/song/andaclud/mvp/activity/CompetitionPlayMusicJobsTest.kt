/*
 * Tests the player of a contest entry. Each test logs in, launches the sign-up page, clicks the
 * entry by its title and waits until it is playing. It then checks the clock and lyrics, seeking,
 * the floating mini player, likes, comments and following against the backend store. setUp runs
 * tenSecondMedia before every test. tearDown runs closeAll before stopping the backend, so one
 * test's player and float do not reach the next.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.startBackend
import com.lzf.easyfloat.EasyFloat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The player of a contest entry, opened from the sign-up page's entries, with the work player's actions. */
@RunWith(RobolectricTestRunner::class)
class CompetitionPlayMusicJobsTest {
    private val backend = startBackend()

    @Before
    fun setUp() = tenSecondMedia()

    @After
    fun tearDown() {
        closeAll()
        backend.stop()
    }

    /**
     * Returns the sign-up controller with the player, because the float test has to pause and
     * resume the sign-up page.
     */
    private fun open(): Pair<ActivityController<CompetitionSignUpActivity>, CompetitionPlayMusicActivity> {
        loginThroughTheApp("13800000001")
        val signUp = launch(CompetitionSignUpActivity::class.java)
        val entries = signUp.get().findViewById<RecyclerView>(R.id.rv_works)
        // Clicking by title only works once the loaded entry is in the laid-out list, hence the
        // wait.
        await { entries.layOut().shows("马头琴") }
        entries.row("马头琴").performClick()
        return signUp to next(signUp.get(), CompetitionPlayMusicActivity::class.java).playing("母亲的河")
    }

    @Test
    fun anEntryPlaysWithItsLyricsAndSeeks() {
        val (_, player) = open()
        // Waits on the displayed clock rather than a fixed delay; at "00:01" the lyric line must
        // already be the entry's first line.
        idleUntil { player.text(R.id.playingTime) == "00:01" }
        assertEquals("流过我的家乡", player.text(R.id.lyricLine))
        val seekBar = player.findViewById<android.widget.SeekBar>(R.id.seekBar)
        // Setting progress from code does not call onStopTrackingTouch, so the next line calls it
        // itself, as the end of a drag would.
        seekBar.progress = 6000
        org.robolectric.Shadows.shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        // A string comparison works because "mm:ss" is zero-padded: "00:07" >= "00:06" holds, so a
        // clock already past six seconds also passes.
        idleUntil { player.text(R.id.playingTime) >= "00:06" }
    }

    @Test
    fun theFloatOverTheEntriesReopensTheEntry() {
        val (signUp, player) = open()
        assertTrue(EasyFloat.appFloatIsShow("musicPlayFloat"))
        player.findViewById<View>(R.id.iv_close).performClick()
        // Pausing and resuming brings the sign-up page back to the front, where the float's view
        // is looked up in its window.
        signUp.pause().resume()
        signUp.get().window.decorView.findViewById<View>(R.id.rlMusicPlayFloatView).performClick()
        val again = next(signUp.get(), CompetitionPlayMusicActivity::class.java)
        await { again.text(R.id.tv_title) == "母亲的河" }
    }

    @Test
    fun anEntryIsLikedAndCommentedOnAndItsSingerFollowed() {
        val (_, player) = open()
        assertEquals("1", player.text(R.id.tv_help_number))
        // the entrant's own like goes: the count shows what is left
        player.findViewById<View>(R.id.fl_fabulous).performClick()
        // The count falls from "1" to "0", and no like mark (statue 2) of this user on work 1002
        // remains.
        await { player.text(R.id.tv_help_number) == "0" }
        assertTrue(backend.store().marks.none { it.target == 1002L && it.uid == 10001L && it.statue == 2 })
        player.findViewById<View>(R.id.fl_comment).performClick()
        idle(200)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.commentEt).setText("加油")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sendBtn).performClick()
        await { backend.store().comments.any { it.target == 1002L && it.content == "加油" } }
        // The comment must reach the player's list as well as the store before the follow checks
        // start.
        await { player.findViewById<RecyclerView>(R.id.rcv_comment).adapter!!.itemCount == 3 }

        val state = player.findViewById<View>(R.id.iv_state)
        // The tag starts at "2" with a follow record present. The first click removes the record
        // and the tag becomes "3"; the second click adds the record back.
        assertEquals("2", state.tag)
        state.performClick()
        await { backend.store().follows.none { it.uid == 10001L && it.lookid == 10002L } }
        await { state.tag == "3" }
        state.performClick()
        await { backend.store().follows.any { it.uid == 10001L && it.lookid == 10002L } }
    }
}
