/*
 * Steps that the recording tests take as a user would. Each step starts a screen the way the app
 * does, takes the started intent from Robolectric's queue, builds it through setup and waits for
 * the view state that marks it ready. The steps chain: recordTake goes through openRecording,
 * which first calls playableAccompaniment so ShadowMediaPlayer knows the file's length before any
 * player opens it. find, text, rowTexts and latestToast read screens by view id or text, handling
 * TextView and MongolTextView alike.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.brataro.mvp.ext.md5
import com.brataro.mvp.http.Request
import com.brataro.mvp.http.addHttpHeader
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.changeLoginState
import com.dorvevex.song.andaclud.getAccompanyCacheUrl
import com.dorvevex.song.andaclud.getRecordingTempUrl
import com.dorvevex.song.andaclud.mvp.model.LoginModel
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import net.studymongolian.mongollibrary.MongolTextView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/**
 * What the recording tests do as a user would: log in, open the screens the way the app opens
 * them, answer dialogs and the picture picker, and read what the screens show.
 */
object RecordingSteps {
    /**
     * A getter, so each use fetches the running test's application instead of one captured when
     * the object was first used.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Logs in through the app's own LoginModel and then stores the token as the app does: saved
     * through Request, added as an HTTP header, and the login state switched on. token is read
     * only after await has seen it set.
     */
    fun loginAs(phone: String = "13800000001") {
        var token: String? = null
        LoginModel().login(phone, "123456", { t, _, _ -> token = t }, { throw AssertionError(it) })
        await { token != null }
        Request().saveToken(token!!)
        addHttpHeader("token", token!!)
        changeLoginState(true)
    }

    /** The microphone allowed, and the accompaniment's download (2.5 s) playable by Robolectric. */
    fun playableAccompaniment(fid: Long) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The path is built as the accompany cache directory, then the md5 of the full backend
        // URL, then .mp3. It must equal the data source the player is given, or the 2500 ms
        // registered here does not apply.
        val acc = getAccompanyCacheUrl() + (System.getProperty("backend.url") + "/files/audio/acc-$fid.mp3").md5() + ".mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(acc), ShadowMediaPlayer.MediaInfo(2500, 0))
    }

    /** From the accompaniment's page, "I want to sing" opens the recording screen, loaded. */
    fun openRecording(fid: Long): AccompanimentRecordingActivity {
        // Goes through the accompaniment's page and waits twice: for the song name to appear on
        // the page, then for start to be enabled on the recording screen.
        playableAccompaniment(fid)
        AccompanimentDetailsHomeActivity.goActivity(app, fid, "", "")
        val home = Robolectric.buildActivity(AccompanimentDetailsHomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        await { text(home.findViewById(R.id.tv_song_name)).isNotEmpty() }
        home.findViewById<View>(R.id.iv_i_want_karaoke).performClick()
        val intent = shadowOf(app).nextStartedActivity
        val recording = Robolectric.buildActivity(AccompanimentRecordingActivity::class.java, intent).setup().get()
        await { recording.findViewById<View>(R.id.btn_start).isEnabled }
        return recording
    }

    /** A take recorded over the accompaniment fid and ended with "finish": the editor's intent. */
    fun recordTake(fid: Long): Intent {
        val recording = openRecording(fid)
        recording.findViewById<View>(R.id.btn_start).performClick()
        // Start leaves a VOICE_ file in the temp directory, and the one with the greatest name is
        // taken as this take. 1000 ms is registered for it, the looper is advanced 1 s, and finish
        // is pressed and confirmed. The editor's start is then given a limit of 30000.
        val voice = File(getRecordingTempUrl()).listFiles { f -> f.name.startsWith("VOICE_") }!!.maxByOrNull { it.name }!!
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        recording.findViewById<View>(R.id.btn_finish).performClick()
        clickInDialog(app.getString(R.string.confirm))
        await(30000) { shadowOf(recording).peekNextStartedActivity() != null }
        // Returned unbuilt, so callers can read its extras or build it with openEditor.
        return shadowOf(recording).nextStartedActivity
    }

    /**
     * Registers 1800 ms for the mix named under the editor's full extra key, so the editor's
     * player can open it when the editor is built.
     */
    fun openEditor(intent: Intent): AccompanimentRecordingEditorActivity {
        val mix = intent.getStringExtra("com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingEditorActivity.SOUND_RECORDING_DOCUMENTS_ADDRESS_KEY")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mix), ShadowMediaPlayer.MediaInfo(1800, 0))
        return Robolectric.buildActivity(AccompanimentRecordingEditorActivity::class.java, intent).setup().get()
    }

    /** My works, from the "me" tab's first entry: the intent, and the screen it opens. */
    fun myWorksIntent(): Intent {
        // Built with no intent, as the launcher would start it. The looper is idled after the me
        // tab is clicked, so its list is laid out before its first row is clicked.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_my).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<RecyclerView>(R.id.rcv_func).getChildAt(0).performClick()
        return shadowOf(main).nextStartedActivity
    }

    fun openMyWorks(): MyWorkActivity = Robolectric.buildActivity(MyWorkActivity::class.java, myWorksIntent()).setup().get()

    /**
     * Idles the main looper so pending list updates are laid out. Then, for each row on screen, it
     * returns the text of its tv_song_name or musicTitle view, or an empty string when a row has
     * neither. Only laid-out children are read, not every adapter item.
     */
    fun rowTexts(list: RecyclerView): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { i ->
            text(find(list.getChildAt(i)) { it.id == R.id.tv_song_name || it.id == R.id.musicTitle })
        }
    }

    /** The cover dialog's album entry, and a picture picked there. */
    fun pickImage(activity: Activity) {
        // Item 1 of the cover dialog's list is clicked by position as the album entry.
        val sheet = find(ShadowDialog.getLatestDialog().window!!.decorView) { it is ListView } as ListView
        sheet.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val file = File(app.cacheDir, "cover.png")
        // A 400 by 400 single-colour PNG in the cache dir serves as the picked picture.
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 40)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picker was started for a result. The plain started queue is drained as well, so a
        // later read of that queue does not return the picker intent.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).nextStartedActivity
        assertEquals(ImageGridActivity::class.java.name, request.intent.component!!.className)
        val picked = ImageItem().apply { path = file.path }
        // Feeds back one ImageItem with the picture's path, under ImagePicker's result code and
        // extra, as the picker's answer.
        shadowOf(activity).receiveResult(request.intent, ImagePicker.RESULT_CODE_ITEMS,
                Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(picked)))
    }

    fun clickInDialog(label: String) {
        // Matches the first view in the latest dialog whose text equals label exactly; the !!
        // fails the test when there is none. The looper is idled afterwards so the click's effects
        // have run.
        val found = find(ShadowDialog.getLatestDialog().window!!.decorView) { text(it) == label }
        found!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search, parent before children and children in index order. It returns the first
     * view cond accepts, or null.
     */
    fun find(view: View, cond: (View) -> Boolean): View? {
        if (cond(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), cond)?.let { return it }
        return null
    }

    /**
     * Any other view, and null, gives an empty string, so callers can compare text without null
     * checks.
     */
    fun text(view: View?): String = when (view) {
        is TextView -> view.text.toString()
        is MongolTextView -> view.text.toString()
        else -> ""
    }

    /** The text of the last toast (the app's own toast shows it in tv_prompt). */
    fun latestToast(): String {
        // Gives an empty string when no toast was shown. For the app's own toast view the text
        // comes from tv_prompt; otherwise it is the toast's own text.
        val toast = ShadowToast.getLatestToast() ?: return ""
        return toast.view?.findViewById<TextView>(com.brataro.mvp.R.id.tv_prompt)?.text?.toString()
                ?: ShadowToast.getTextOfLatestToast().toString()
    }

    /** What ffmpeg reads from an audio file: its format line and mean volume. */
    fun ffmpeg(file: File): String {
        // Runs ffmpeg with the volumedetect filter and discards its output file, merging stderr
        // into stdout. The whole output is read before waitFor, so the process cannot block on a
        // full pipe.
        val p = ProcessBuilder("ffmpeg", "-hide_banner", "-i", file.path, "-af", "volumedetect", "-f", "null", "-")
                .redirectErrorStream(true).start()
        return p.inputStream.bufferedReader().readText().also { p.waitFor() }
    }
}
