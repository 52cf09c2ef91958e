/*
 * Robolectric tests of the rules the recording, editor, release and my-works screens keep. Each
 * test gets a backend of its own and changes or reads its store directly. Most tests open screens
 * through the RecordingSteps helpers, building each activity from the intent the app itself
 * started, and then wait on view state, toasts or the store rather than on fixed delays. The
 * recordingScreen helper opens the recording screen by its own go method, while openRecording
 * reaches it through the accompaniment page, so the first test can compare a second open with the
 * first.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.getRecordingTempUrl
import com.dorvevex.song.andaclud.getSoundRecordingUrl
import com.dorvevex.song.andaclud.utils.SPUtil
import stub.backend.Store
import android.support.v7.widget.RecyclerView
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.clickInDialog
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.latestToast
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.loginAs
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.openEditor
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.myWorksIntent
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.openMyWorks
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.openRecording
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.pickImage
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.playableAccompaniment
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.recordTake
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.rowTexts
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.text
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean
import com.dorvevex.song.andaclud.saveMyWorkListCache
import com.dorvevex.song.andaclud.startBackend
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
import java.io.File
import java.time.Duration

/** The rules the recording jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RecordingRulesTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a new backend, and tearDown
     * stops it.
     */
    private val backend = startBackend()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs after each test, whether it passed or failed, so that test's backend is stopped.
     */
    @After
    fun tearDown() = backend.stop()

    /**
     * Opens the recording screen for fid by go, skipping the accompaniment page. The media info is
     * registered first so the download can be played. go puts its intent on the application's
     * started-activity queue, and that intent is taken off the queue and built through setup.
     */
    private fun recordingScreen(fid: Long): AccompanimentRecordingActivity {
        playableAccompaniment(fid)
        AccompanimentRecordingActivity.go(app, fid)
        return Robolectric.buildActivity(AccompanimentRecordingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun anAccompanimentsCachedInfoIsUsedForItAloneAndAnotherIsAskedFor() {
        openRecording(301)
        backend.store().getAcc(301).title = "改过的标题"
        val again = recordingScreen(301)
        // The start button becoming enabled is the sign that the screen has finished loading.
        await { again.findViewById<View>(R.id.btn_start).isEnabled }
        assertEquals("辽阔的草原", text(again.findViewById(R.id.appBarTitle)))
        val other = recordingScreen(302)
        await { other.findViewById<View>(R.id.btn_start).isEnabled }
        assertEquals("母亲的河", text(other.findViewById(R.id.appBarTitle)))
    }

    @Test
    fun anUnknownAccompanimentShowsTheServersMessage() {
        val screen = recordingScreen(999)
        await { latestToast() == "伴奏不存在" }
        assertFalse(screen.findViewById<View>(R.id.btn_start).isEnabled)
    }

    @Test
    fun aTakeThatReachesTheAccompanimentsEndIsMixedWhole() {
        val recording = openRecording(301)
        recording.findViewById<View>(R.id.btn_start).performClick()
        // 2.6 s is past the 2.5 s that playableAccompaniment registers for the accompaniment, so
        // the take runs to the accompaniment's end without finish being pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600))
        // Mixing is given the larger limit 30000. peek leaves the intent on the queue for the next
        // line to take.
        await(30000) { shadowOf(recording).peekNextStartedActivity() != null }
        val editor = shadowOf(recording).nextStartedActivity
        assertTrue(File(editor.getStringExtra(RecordingJobsTest.EditorMixKey)!!).length() > 0)
        // No CUT_ACC_ file may remain in the recording temp directory. This is how the test checks
        // that the accompaniment was mixed whole.
        assertEquals(emptyList<String>(), File(getRecordingTempUrl()).list()!!.filter { it.startsWith("CUT_ACC_") })
    }

    @Test
    fun reRecordingFromTheEditorOpensTheRecordingScreenForTheSameAccompaniment() {
        val editor = openEditor(recordTake(303))
        editor.findViewById<View>(R.id.rl_restart).performClick()
        clickInDialog(app.getString(R.string.confirm))
        val again = shadowOf(app).nextStartedActivity
        assertEquals(AccompanimentRecordingActivity::class.java.name, again.component!!.className)
        val screen = Robolectric.buildActivity(AccompanimentRecordingActivity::class.java, again).setup().get()
        await { screen.findViewById<View>(R.id.btn_start).isEnabled }
        assertEquals("星星在唱歌", text(screen.findViewById(R.id.appBarTitle)))
        assertTrue(editor.isFinishing)
    }

    @Test
    fun leavingTheReleaseFormAsksFirst() {
        val editor = openEditor(recordTake(304))
        editor.findViewById<View>(R.id.rl_release).performClick()
        val release = Robolectric.buildActivity(ReleaseMusicActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        release.findViewById<View>(R.id.cancel).performClick()
        assertFalse(release.isFinishing)
        clickInDialog(app.getString(R.string.confirm))
        assertTrue(release.isFinishing)
    }

    @Test
    fun aSoloNeedsATitleThenACoverBeforeAnythingIsSent() {
        loginAs()
        // The solo's audio is a 1000-byte file of zero bytes in the cache dir; go passes on its
        // path.
        val file = File(app.cacheDir, "solo.wav").apply { writeBytes(ByteArray(1000)) }
        ReleaseOfSolfeggioActivity.go(app, file.path)
        val release = Robolectric.buildActivity(ReleaseOfSolfeggioActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        release.findViewById<View>(R.id.iv_release).performClick()
        assertEquals(app.getString(R.string.pleaseEnterATitle), latestToast())
        release.findViewById<EditText>(R.id.et_sign_name).setText("无封面")
        release.findViewById<View>(R.id.iv_release).performClick()
        assertEquals(app.getString(R.string.pleaseAddACover), latestToast())
        // rl_upload opens the cover dialog that pickImage answers.
        release.findViewById<View>(R.id.rl_upload).performClick()
        pickImage(release)
        release.findViewById<View>(R.id.iv_release).performClick()
        await { backend.store().works.any { it.musicTitle == "无封面" } }
        assertEquals(1, backend.store().uploads.values.count { it.types == "musicCover" })
    }

    @Test
    fun myWorksShowsTheCachedListUntilTheServerAnswers() {
        loginAs()
        saveMyWorkListCache(arrayListOf(MusicBean().apply { songName = "上次的作品" }))
        // Only create runs here, so workData can be read before the later lifecycle steps.
        val screen = Robolectric.buildActivity(MyWorkActivity::class.java, myWorksIntent()).create()
        assertEquals(listOf("上次的作品"), screen.get().workData.map { it.songName })
        val works = screen.start().resume().visible().get()
        await { rowTexts(works.findViewById(R.id.workRcv)).size == 2 }
        assertFalse(rowTexts(works.findViewById(R.id.workRcv)).contains("上次的作品"))
    }

    @Test
    fun aWorkThatIsAlreadyGoneStaysListedWithTheServersMessage() {
        loginAs()
        val works = openMyWorks()
        await { rowTexts(works.findViewById(R.id.workRcv)).size == 2 }
        backend.store().works.removeIf { it.uid == 10001L && it.type == 1 && it.musicTitle == rowTexts(works.findViewById(R.id.workRcv))[0] }
        works.findViewById<RecyclerView>(R.id.workRcv).getChildAt(0).performLongClick()
        // The popup entry is matched by its exact label, given here as escapes.
        RecordingSteps.find(shadowOf(app).latestPopupWindow.contentView) { text(it) == "\u182c\u1820\u1830\u1824\u182c\u1824" }!!.performClick()
        clickInDialog(app.getString(R.string.confirm))
        await { latestToast() == "作品不存在或已删除" }
        assertEquals(2, rowTexts(works.findViewById(R.id.workRcv)).size)
    }

    @Test
    fun aDraftOpensTheEditorOfItsKindWithoutSavingAgain() {
        loginAs()
        backend.store().works.add(Store.Work().apply {
            musicId = 9002; uid = 10001; ispure = 1; type = 2; musicTitle = "清唱草稿"; voice = "/files/audio/work-9002.wav"; createTime = Store.now() + 1
        })
        val works = openMyWorks()
        works.findViewById<View>(R.id.iv_draft).performClick()
        await { rowTexts(works.findViewById(R.id.draftsRcv)) == listOf("清唱草稿", "城市的风") }
        works.findViewById<RecyclerView>(R.id.draftsRcv).getChildAt(0).performClick()
        val solo = shadowOf(works).nextStartedActivityForResult.intent
        assertEquals(SingingEditorActivity::class.java.name, solo.component!!.className)
        // The three extras are compared as one list, so a mismatch shows all of them together.
        assertEquals(listOf(9002L, true, true), listOf(solo.getLongExtra("MUSIC_ID", 0), solo.getBooleanExtra("IS_DRAFTS", false), solo.getBooleanExtra("isSpure", false)))

        works.findViewById<RecyclerView>(R.id.draftsRcv).getChildAt(1).performClick()
        val accompanied = shadowOf(app).nextStartedActivity
        assertEquals(AccompanimentRecordingEditorActivity::class.java.name, accompanied.component!!.className)
        val editor = openEditor(accompanied)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.rl_save_draft).visibility)
    }

    @Test
    fun aSoloSavedAsADraftIsKeptAsAnUnaccompaniedDraft() {
        loginAs()
        val file = File(getSoundRecordingUrl()).apply { writeBytes(ByteArray(4000)) }
        // The editor reads 2000 under the key elpased, as spelled.
        SPUtil.saveLong(app, "elpased", 2000)
        val intent = android.content.Intent(app, SingingEditorActivity::class.java).putExtra("filePath", file.path)
        val editor = Robolectric.buildActivity(SingingEditorActivity::class.java, intent).setup().get()
        editor.findViewById<View>(R.id.rl_save_draft).performClick()
        await { backend.store().works.any { it.uid == 10001L && it.type == 2 && it.ispure == 1 } }
        // Each check also advances the main looper by 100 ms, so delayed main-thread work can run
        // between checks.
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); editor.isFinishing }
    }
}
