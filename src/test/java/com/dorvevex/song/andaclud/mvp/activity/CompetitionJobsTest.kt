/*
 * Drives the contest screens end to end in Robolectric, against a backend that the test instance
 * starts and tearDown stops. Each test logs in a different user through MembershipSteps and walks
 * from the accompaniment tab through the competition home to the sign-up page. It then checks what
 * each screen shows or starts. Every screen is built from the intent its predecessor started, so
 * each step must come right after the click that starts it. Dialog checks read ShadowDialog's
 * latest dialog and must follow the click that shows that dialog.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.mvp.activity.MembershipSteps.loginToMyPage
import com.dorvevex.song.andaclud.mvp.activity.MembershipSteps.open
import com.dorvevex.song.andaclud.mvp.activity.MembershipSteps.texts
import com.dorvevex.song.andaclud.startBackend
import net.studymongolian.mongollibrary.MongolTextView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CompetitionJobsTest {
    /**
     * JUnit builds a new instance for every test method, so this initializer gives each test its
     * own backend and store.
     */
    private val backend = startBackend()

    @After
    fun tearDown() {
        // Sticky events stay in the process-wide default bus after the activities are gone;
        // clearing them keeps one test's posted state from reaching the screens of the next test.
        EventBus.getDefault().removeAllStickyEvents()
        backend.stop()
    }

    /** From the accompaniment home's match icon, through the competition home, to its sign-up page. */
    private fun signUpPage(phone: String): CompetitionSignUpActivity {
        // A logged-in user is set up before any competition screen opens; each test passes its own
        // phone, so two tests never sign up the same user.
        val main = loginToMyPage(phone)
        main.findViewById<View>(R.id.tab_recording).performClick()
        val home = open(main, R.id.iv_icon_match, CompetitionHomepageActivity::class.java)
        return open(home, R.id.iv_start, CompetitionSignUpActivity::class.java)
    }

    /**
     * Reads from whichever dialog was shown last, so it is only valid right after the click that
     * opened the dialog being checked.
     */
    private fun dialogText(): String =
            ShadowDialog.getLatestDialog().findViewById<MongolTextView>(R.id.tv_ranking_description).text.toString()

    /** 10.1, 10.2, 10.6: the sign-up page shows the rules, the prizes and the entries; an entry opens the contest player. */
    @Test
    fun theMatchIconLeadsToRulesPrizesAndEntries() {
        val signUp = signUpPage("13800000001")
        val entries = signUp.findViewById<RecyclerView>(R.id.rv_works)
        // The entries arrive asynchronously, so the test waits for one title and then checks the
        // other against the same loaded list.
        await { texts(entries).contains("马头琴") }
        assertTrue(texts(entries).contains("母亲的河"))

        signUp.findViewById<View>(R.id.iv_competition_rules).performClick()
        assertEquals("赛制规则说明", dialogText())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_cancel).performClick()

        // the prize pictures are a fixed address on the web: the dialog is closed before its rows are drawn
        signUp.findViewById<View>(R.id.iv_prize_introduction).performClick()
        val prizes = ShadowDialog.getLatestDialog()
        assertEquals(3, prizes.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        prizes.findViewById<View>(R.id.iv_cancel).performClick()
        // The cancel button must dismiss the prize dialog itself, not just hide its content.
        assertFalse(prizes.isShowing)

        // Child 0 is the first entry row; its start is read from the sign-up activity's shadow,
        // without building the player.
        entries.getChildAt(0).performClick()
        assertEquals(CompetitionPlayMusicActivity::class.java.name, shadowOf(signUp).nextStartedActivity.component!!.className)
    }

    /** 10.3, 10.4: signing up pays nothing (payType 1); the contest songs are searched and one is sung. */
    @Test
    fun signingUpLeadsToTheContestSongsAndSinging() {
        val signUp = signUpPage("13800000002")
        val iWant = open(signUp, R.id.iv_registration_status, IWantToSignUpActivity::class.java)
        iWant.findViewById<View>(R.id.iv_register_desc).performClick()
        assertEquals("参赛须知说明", dialogText())
        val pay = open(iWant, R.id.i_want_to_register, MemeberPayActivity::class.java)
        val success = open(pay, R.id.iv_go_pay, PaySuccessActivity::class.java)
        // Free sign-up places no order in the store, unlike paying for a plan in
        // MembershipJobsTest.
        assertTrue(backend.store().orders.isEmpty())
        // On this path the success page hides its description (GONE). After a paid WeChat answer
        // it shows it.
        assertEquals(View.GONE, success.findViewById<View>(R.id.iv_pay_success_desc).visibility)

        val playlist = open(success, R.id.iv_k_song_now, GamePlaylistActivity::class.java)
        val songs = playlist.findViewById<RecyclerView>(R.id.allAccRv)
        await { texts(songs).contains("辽阔的草原") }
        // Runs main-looper tasks due within one second before the search dialog is opened on top
        // of the loaded list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        playlist.findViewById<View>(R.id.searchMET).performClick()
        val search = ShadowDialog.getLatestDialog()
        search.findViewById<EditText>(R.id.searchEt).setText("母亲")
        search.findViewById<View>(R.id.searchBtn).performClick()
        // The search replaces the list rather than adding to it. The wait ends only when the
        // matching song is present and the earlier song is gone.
        await { texts(songs).contains("母亲的河") && !texts(songs).contains("辽阔的草原") }

        // Row 0 is the first search result. The recorder start is read from the application's
        // shadow, which records starts from any context in the app.
        songs.getChildAt(0).findViewById<View>(R.id.iv_camera_icon).performClick()
        val sing = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AccompanimentRecordingActivity::class.java.name, sing.component!!.className)
    }

    /** 10.5: the review screens (no screen opens them but the success one's own caller) lead on. */
    @Test
    fun theReviewScreensLeadToTheEntryAndToTheSongs() {
        // Built with Robolectric's default intent, which carries no extras, so each review screen
        // must set up without them.
        val passed = Robolectric.buildActivity(MyWorkIsSuccessReviewActivity::class.java).setup().get()
        passed.findViewById<View>(R.id.iv_my_creation).performClick()
        assertEquals(CompetitionPlayMusicActivity::class.java.name, shadowOf(passed).nextStartedActivity.component!!.className)
        val failed = Robolectric.buildActivity(MyWorkIsFailReviewActivity::class.java).setup().get()
        open(failed, R.id.iv_re_k_song, GamePlaylistActivity::class.java)
        // No action is checked on the under-review screen; setting it up without throwing is the
        // whole check.
        Robolectric.buildActivity(MyWorkIsUnderReviewActivity::class.java).setup()
    }
}
