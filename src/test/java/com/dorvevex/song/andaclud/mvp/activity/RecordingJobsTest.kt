/*
 * Walks the recording jobs under Robolectric against a stub backend: singing over an
 * accompaniment, reviewing a take in the editor, saving it as a draft, publishing it or a solo
 * with a cover and location, and handling works from My works. The shared steps come from
 * RecordingSteps. Results are checked on the screens, in the backend's store and uploads, and by
 * probing the produced audio with ffmpeg. Screens are built with Robolectric.buildActivity or the
 * RecordingSteps helpers, and tearDown only stops the backend. The tests look for saved drafts
 * under work type 2 and for published works under type 1.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.getRecordingTempUrl
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.clickInDialog
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.ffmpeg
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.find
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.loginAs
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.openEditor
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.openMyWorks
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.openRecording
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.pickImage
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.recordTake
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.rowTexts
import com.dorvevex.song.andaclud.mvp.activity.RecordingSteps.text
import com.dorvevex.song.andaclud.mvp.model.bean.LocationBean
import com.dorvevex.song.andaclud.saveLocationBeanCache
import com.dorvevex.song.andaclud.startBackend
import com.dorvevex.song.andaclud.utils.SPUtil
import com.dorvevex.song.andaclud.view.lrc.LrcAdapter
import com.dorvevex.song.andaclud.view.lrc.LrcView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stub.backend.Store
import java.io.File
import java.net.URI
import java.net.URL
import java.time.Duration

/** The recording, editing and publishing jobs and My works, each from the screen that opens it. */
@RunWith(RobolectricTestRunner::class)
class RecordingJobsTest {
    /**
     * JUnit builds one instance per test, so each test gets its own backend and store.
     */
    private val backend = startBackend()
    private val app = RuntimeEnvironment.getApplication().also {
        // a static of the app, kept from the application of an earlier test in this JVM
        com.dorvevex.song.andaclud.bean.RegisterBean.mContext = it
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Reads the store on every call, so works added during a test are seen; the tests expect the
     * user logged in by loginAs to carry uid 10001.
     */
    private fun myWorks(type: Int) = backend.store().works.filter { it.uid == 10001L && it.type == type }

    @Test
    fun singingOverAnAccompanimentEndsInTheEditorWithTheMix() {
        loginAs()
        // Opens the recording screen for accompaniment 301, whose title is in the app bar.
        val recording = openRecording(301)
        assertEquals("辽阔的草原", text(recording.findViewById(R.id.appBarTitle)))
        recording.findViewById<View>(R.id.btn_start).performClick()
        // Start must create exactly one VOICE_ file in the temp recording folder; single fails on
        // none or several.
        val voice = File(getRecordingTempUrl()).listFiles { f -> f.name.startsWith("VOICE_") }!!.single()
        // Gives that voice file a one-second duration so the shadow media player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        // The looper advances in ten 100 ms steps, so work posted during one step runs in the
        // next.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // The label reads elapsed over total: after one second it is 00:01 of 00:02.
        assertEquals("00:01/00:02", text(recording.findViewById(R.id.tv_time)))
        val lrc = recording.findViewById<LrcView>(R.id.lrcView).adapter as LrcAdapter
        // The lyric at the adapter's current position after one second must be this line.
        assertEquals("蓝天白云下", lrc.mData.lrcLines!![lrc.currentPosition].content)
        // past the last line's start the lyrics keep time by the wall clock, and the last line is the one sung
        repeat(8) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("歌声飘远方", lrc.mData.lrcLines!![lrc.currentPosition].content)

        recording.findViewById<View>(R.id.btn_finish).performClick()
        clickInDialog(app.getString(R.string.confirm))
        // Mixing can take long, so this wait allows 30 seconds.
        await(30000) { shadowOf(recording).peekNextStartedActivity() != null }
        val editor = shadowOf(recording).nextStartedActivity
        assertEquals(AccompanimentRecordingEditorActivity::class.java.name, editor.component!!.className)
        // The mix: the voice (silent under Robolectric) 0.8 s late over the accompaniment cut to
        // the take's length and lowered 10 dB, so the accompaniment's tone is what it holds.
        val probe = ffmpeg(File(editor.getStringExtra(EditorMixKey)!!))
        // The probe output is passed as the assertion message, so a failure shows what ffmpeg
        // reported.
        assertTrue(probe, probe.contains("Audio: mp3"))
        // mean_volume is read as the number of dB below zero; under 40 means the mix is not near
        // silence, so -23 dB passes and -91 dB fails.
        assertTrue(probe, Regex("mean_volume: -(\\d+)").find(probe)!!.groupValues[1].toInt() < 40)
    }

    @Test
    fun aTakeIsReviewedAndSavedAsADraftThatMyWorksLists() {
        loginAs()
        val editor = openEditor(recordTake(301))
        // 1050 ms of looper time puts the editor's timer at 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050))
        assertEquals("00:01", text(editor.findViewById(R.id.tv_timer)))
        editor.findViewById<View>(R.id.ib_play).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("00:01", text(editor.findViewById(R.id.tv_timer)))
        editor.findViewById<View>(R.id.rl_save_draft).performClick()
        // Saving uploads the take and stores a type 2 work for accompaniment 301; the wait polls
        // the store until it appears.
        await { myWorks(2).any { it.fid == 301L } }
        val draft = myWorks(2).single { it.fid == 301L }
        // A take over an accompaniment is saved with ispure 0, while the solo test expects 1.
        assertEquals(listOf(0, "辽阔的草原"), listOf(draft.ispure, draft.musicTitle))
        // The work's voice is a URL, and its path is the key into the backend's uploads.
        val upload = backend.store().uploads[URI(draft.voice).path]!!
        assertEquals("audio/mpeg", upload.contentType)
        // Downloading by musicId must return exactly the bytes that were uploaded.
        assertTrue(URL("${backend.baseUrl()}/app/download?musicId=${draft.musicId}").readBytes().contentEquals(upload.bytes))
        // The editor closes by itself after saving, within 1.5 more seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(editor.isFinishing)

        val works = openMyWorks()
        works.findViewById<View>(R.id.iv_draft).performClick()
        // The drafts tab must list exactly these two titles, with the new draft first.
        await { rowTexts(works.findViewById(R.id.draftsRcv)) == listOf("辽阔的草原", "城市的风") }
    }

    @Test
    fun aTakeIsPublishedWithCoverTitleAndLocation() {
        loginAs()
        // A cached location is saved before publishing; the work must then carry its city name,
        // its city code 0471 and 111.7 as lon.
        saveLocationBeanCache(LocationBean("150102", "40.8", "111.7", "0471", "呼和浩特"))
        val editor = openEditor(recordTake(302))
        editor.findViewById<View>(R.id.rl_release).performClick()
        // The release screen is built from the intent the editor started and takes the song title
        // from it.
        val release = Robolectric.buildActivity(ReleaseMusicActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        assertEquals("母亲的河", text(release.findViewById(R.id.musicTitleTv)))
        release.findViewById<View>(R.id.editCover).performClick()
        pickImage(release)
        release.findViewById<View>(R.id.confirm).performClick()
        // Publishing uploads the cover and then the voice, so this wait allows 20 seconds.
        await(20000) { shadowOf(release).peekNextStartedActivity() != null }
        assertEquals(PlayMusicActivity::class.java.name, shadowOf(release).nextStartedActivity.component!!.className)
        val work = myWorks(1).single { it.fid == 302L }
        assertEquals(listOf("母亲的河", "呼和浩特", "0471", "111.7"), listOf(work.musicTitle, work.locations, work.citycode, work.lon))
        // Both uploads are looked up by URL path and checked by content type.
        assertEquals("image/jpeg", backend.store().uploads[URI(work.musicCover).path]!!.contentType)
        assertEquals("audio/mpeg", backend.store().uploads[URI(work.voice).path]!!.contentType)
    }

    @Test
    fun aSoloIsRecordedAndPublished() {
        loginAs()
        // Granting RECORD_AUDIO on the shadow application lets recording start with no permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_recording).performClick()
        // Idles the looper so the recording tab's page is in place before its button is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.iv_singing_btn).performClick()
        val solo = Robolectric.buildActivity(SingingSoundRecordingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        solo.findViewById<View>(R.id.btn_start).performClick()
        // Two seconds of looper time make a two-second take, as both the timer and ffmpeg's
        // Duration line confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        solo.findViewById<View>(R.id.btn_stop).performClick()
        assertEquals("00:02", text(solo.findViewById(R.id.tv_time)))
        clickInDialog(app.getString(R.string.confirm))
        val intent = shadowOf(solo).nextStartedActivity
        val file = File(intent.getStringExtra("filePath")!!)
        val probe = ffmpeg(file)
        // A solo is written as 16-bit PCM at 44.1 kHz mono, not as mp3.
        assertTrue(probe, probe.contains("Duration: 00:00:02") && probe.contains("pcm_s16le, 44100 Hz, mono"))
        // Registers the two-second duration so the editor's player can prepare the file and show
        // its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(2000, 0))

        val editor = Robolectric.buildActivity(SingingEditorActivity::class.java, intent).setup().get()
        assertEquals("00:02", text(editor.findViewById(R.id.file_length_text_view)))
        editor.findViewById<View>(R.id.rl_release).performClick()
        val release = Robolectric.buildActivity(ReleaseOfSolfeggioActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        release.findViewById<EditText>(R.id.et_sign_name).setText("清晨的歌")
        release.findViewById<View>(R.id.rl_upload).performClick()
        pickImage(release)
        release.findViewById<View>(R.id.iv_release).performClick()
        await(20000) { shadowOf(release).peekNextStartedActivity() != null }
        assertEquals(PlayMusicActivity::class.java.name, shadowOf(release).nextStartedActivity.component!!.className)
        val work = myWorks(1).single { it.musicTitle == "清晨的歌" }
        // A solo is stored with ispure 1 and fid 0, unlike a take over an accompaniment.
        assertEquals(1 to 0L, work.ispure to work.fid)
        // Its voice is uploaded as audio/wav.
        assertEquals("audio/wav", backend.store().uploads[URI(work.voice).path]!!.contentType)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun myWorksListsTheUsersWorksPlaysAndDeletesOne() {
        loginAs()
        val works = openMyWorks()
        // The expected order is newest createTime first.
        val titles = myWorks(1).sortedByDescending { it.createTime }.map { it.musicTitle }
        await { rowTexts(works.findViewById(R.id.workRcv)) == titles }
        val first = myWorks(1).maxByOrNull { it.createTime }!!
        // Tapping row 0 must open the newest work, with its musicId in the intent.
        works.findViewById<RecyclerView>(R.id.workRcv).getChildAt(0).performClick()
        val play = shadowOf(works).nextStartedActivity
        assertEquals(PlayMusicActivity::class.java.name, play.component!!.className)
        assertEquals(first.musicId, play.getLongExtra("com.dorvevex.song.andaclud.mvp.activity.MusicId", 0))
        works.findViewById<RecyclerView>(R.id.workRcv).getChildAt(0).performLongClick()
        val menu = shadowOf(app).latestPopupWindow.contentView
        // The popup's item is found by its label, compared exactly as written.
        find(menu) { text(it) == "\u182c\u1820\u1830\u1824\u182c\u1824" }!!.performClick()
        clickInDialog(app.getString(R.string.confirm))
        // The deleted work's row goes away and the others keep their order.
        await { rowTexts(works.findViewById(R.id.workRcv)) == titles.drop(1) }
        assertNull(backend.store().getWork(first.musicId))
    }

    @Test
    fun aDraftIsPublishedFromMyWorks() {
        loginAs()
        // createTime is set to now + 1, so this draft is newer than any seeded work and lists
        // first.
        val draft = Store.Work().apply {
            musicId = 9001; uid = 10001; fid = 303; type = 2; musicTitle = "星星在唱歌"
            musicCover = "/files/img/cover-9001.png"; voice = "/files/audio/work-9001.wav"; createTime = Store.now() + 1
        }
        backend.store().works.add(draft)
        val works = openMyWorks()
        works.findViewById<View>(R.id.iv_draft).performClick()
        await { rowTexts(works.findViewById(R.id.draftsRcv)).firstOrNull() == "星星在唱歌" }
        works.findViewById<RecyclerView>(R.id.draftsRcv).getChildAt(0).findViewById<View>(R.id.release).performClick()
        val release = Robolectric.buildActivity(ReleaseMusicActivity::class.java, shadowOf(works).nextStartedActivity).setup().get()
        release.findViewById<View>(R.id.confirm).performClick()
        await { shadowOf(release).peekNextStartedActivity() != null }
        assertEquals(PlayMusicActivity::class.java.name, shadowOf(release).nextStartedActivity.component!!.className)
        // The check reads the same instance added to the store, so publishing must change its type
        // from 2 to 1 in place.
        assertEquals(1, draft.type)
    }

    @Test
    fun aWorkIsDownloadedAndOfferedToShare() {
        loginAs()
        // The export flow runs with identify saved as 2 in preferences before My works opens.
        SPUtil.saveString(app, "identify", "2")
        val works = openMyWorks()
        // the list shows its empty view until the works arrive
        await { works.findViewById<RecyclerView>(R.id.workRcv).getChildAt(0)?.findViewById<View>(R.id.iv_export) != null }
        works.findViewById<RecyclerView>(R.id.workRcv).getChildAt(0).findViewById<View>(R.id.iv_export).performClick()
        await { shadowOf(works).peekNextStartedActivity() != null }
        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT.
        val send = shadowOf(works).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val shared = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.dorvevex.song.andaclud.fileprovider", shared.authority)
        // The receiving app needs the read grant to open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val voice = myWorks(1).maxByOrNull { it.createTime }!!.voice
        // The exported copy is kept in external files under andaclud/mp3, named by the URI's last
        // segment, and its bytes must match the server's file.
        val kept = File(app.getExternalFilesDir(null), "andaclud/mp3/" + shared.lastPathSegment)
        assertTrue(kept.readBytes().contentEquals(java.net.URL(backend.baseUrl() + voice).readBytes()))
    }

    companion object {
        /**
         * The intent extra key under which the editor receives the mix file's path.
         */
        const val EditorMixKey = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingEditorActivity.SOUND_RECORDING_DOCUMENTS_ADDRESS_KEY"
    }
}
