/*
 * Plays back a mixed accompaniment recording so the user can listen, seek and pause, then
 * re-record, save it as a draft, or move on to the release screen. Callers launch it through the
 * companion `go` overloads, which store the track metadata as intent extras that the companion
 * getters read back. `initData` reads the mixing file path and builds a polling task, and `start`
 * then prepares the shared `MediaPlayer` through `changeMediaPlayer` and posts that task. Saving a
 * draft first uploads the file, then posts the returned URL with the metadata, and finishes the
 * screen through the loading dialog.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.brataro.ae.util.FileUtils
import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.AnDaUploadFileHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doUploadFile
import com.brataro.mvp.ui.BaseActivity
import com.brataro.mvp.ui.LoadingDialog
import com.brataro.mvp.utils.StatusBarUtil
import com.brataro.mvp.utils.timestampTransformationTime
import com.brataro.mvp.utils.deviceBrand
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity
import com.dorvevex.song.andaclud.soundRecordingUrl
import com.dorvevex.song.andaclud.userInfoCache
import com.dorvevex.song.andaclud.utils.DialogUtils
import kotlinx.android.synthetic.main.activity_recording_accomp_editor2.*
import java.io.File

/**
 *@Description: 伴奏录音编辑界面
 */
class AccompanimentRecordingEditorActivity : BaseActivity(){

    override fun attachLayoutRes(): Int = R.layout.activity_recording_accomp_editor2


    /**
     * Draft sessions hide the save-draft button, because only the second `go` overload sets the
     * `IS_DRAFTS` extra to true.
     */
    override fun initView() {
        if (AccompanimentRecordingEditorActivity.isDrafts(this)){
            rl_save_draft.visibility = View.GONE
        }
    }

    /**
     * Created by `showLoading`. While it is null, `loadingFail` and `loadingSuccess` change no
     * dialog.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Assigned in `initData` and posted by `changeMediaPlayer`. It reposts itself, so one post
     * starts a loop that keeps running until the handler's callbacks are removed.
     */
    private var progressRunable: Runnable? = null

    @SuppressLint("SetTextI18n")
    override fun initData() {

        StatusBarUtil.setPaddingSmart(this, iv_close)
        StatusBarUtil.setPaddingSmart(this, tv_title)


        userInfoCache?.let { userInfo -> userInfo.headimgurl?.let { it.glideHeadPortraitInto(applicationContext, headPortrait) } }

        // The mixed file comes from the intent, while the raw voice path comes from the shared
        // `soundRecordingUrl`.
        mixingUrl = AccompanimentRecordingEditorActivity.getMixingUrl(this)
        voiceUrl = soundRecordingUrl

        // These first values come from the file on disk. `changeMediaPlayer` later overwrites both
        // with the player's own duration in milliseconds.
        file_length_text_view.text = FileUtils.getFilePlayTimeString(applicationContext, File(mixingUrl))

        seekBar.max = FileUtils.getFilePlayTime(applicationContext, File(mixingUrl))

        progressRunable = object : Runnable {
            override fun run() {
                // The handler runs on the main looper, so `runOnUiThread` runs this body at once
                // rather than queuing it.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        try {
                            // `currentPosition` is in milliseconds, the same unit as
                            // `seekBar.max`, so the timer and the seek bar use one value.
                            tv_timer.text = mixingMediaPlayer.currentPosition.timestampTransformationTime("mm:ss")
                            seekBar.progress = mixingMediaPlayer.currentPosition
                            seekBar.postInvalidate()
                            // The repost is inside the `try`, so any exception from the player or
                            // the views ends the polling loop.
                            handler.postDelayed(progressRunable, 100)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        }

        iv_close.setOnClickListener {
            onBackPressed()
        }

        // After the user confirms, the player is released before the recording screen reopens with
        // type `2L`, and this screen closes.
        rl_restart.setOnClickListener {
            DialogUtils.determineRecordingsDialog(this, {
                mixingMediaPlayer.stop()
                mixingMediaPlayer.release()
                AccompanimentRecordingActivity.go(applicationContext, AccompanimentRecordingEditorActivity.getMusicId(this),AccompanimentRecordingEditorActivity.getMusicId(this),2L)
                finish()
            }).show()
        }

        rl_save_draft.setOnClickListener {
            uploadMusicForDrafts()
        }


    }

    /**
     * Saving takes two requests: `doUploadFile` sends the mixed file, and only its success calls
     * `uploadAnswer` with the stored file URL.
     */
    private fun uploadMusicForDrafts() {
        fun uploadAnswer(url: String) {
            // Sends the track metadata with `type` "2" and `ispure` "0", using the uploaded URL as
            // `music`.
            doPost("https://api.karaoke.example/app/createmusic",
                    "mobileType" to deviceBrand,
                    "musicTypeId" to AccompanimentRecordingEditorActivity.getMusicTypeId(this@AccompanimentRecordingEditorActivity),
                    "musicTitle" to AccompanimentRecordingEditorActivity.getMusicTitle(this@AccompanimentRecordingEditorActivity),
                    "music" to url,
                    "musicId" to AccompanimentRecordingEditorActivity.getMusicId(this@AccompanimentRecordingEditorActivity).toString(),
                    "type" to "2",
                    "musicCover" to AccompanimentRecordingEditorActivity.getCover(this@AccompanimentRecordingEditorActivity),
                    "ispure" to "0",
                    back = AnDaHttpCallBack(EasyDataEntity::class.java,
                            { data, msg ->
                                if (data != null) {
                                    // On success the player is stopped and released before
                                    // `loadingSuccess` closes the screen after its delay.
                                    mixingMediaPlayer.pause()
                                    mixingMediaPlayer.stop()
                                    mixingMediaPlayer.release()
                                    this@AccompanimentRecordingEditorActivity.loadingSuccess(msg)
                                } else {
                                    // A null `data` counts as a failure, and the server's message
                                    // is shown in the dialog.
                                    this@AccompanimentRecordingEditorActivity.loadingFail(msg)
                                }
                            }, { code, errorMsg ->
                        this@AccompanimentRecordingEditorActivity.loadingFail(errorMsg)
                    })
            )
        }
        // The dialog must exist before the upload starts, because both callbacks report through
        // it.
        showLoading("save to drafts ing ···")
        doUploadFile("https://api.karaoke.example/app/upload", mixingUrl,
                "types" to "music" ,
                back = AnDaUploadFileHttpCallBack({ data, msg ->
                    if (data.size < 1){
                        // An empty list of uploaded URLs is treated as a failure, and only the
                        // first URL is used otherwise.
                        this@AccompanimentRecordingEditorActivity.loadingFail(msg)
                    }else{
                        uploadAnswer(data[0])
                    }
                }, { code, errorMsg ->
                    this@AccompanimentRecordingEditorActivity.loadingFail(errorMsg)
                })
        )
    }

    /**
     * One player serves the whole screen. `reset` in `changeMediaPlayer` returns it to idle so a
     * new data source can be set.
     */
    private val mixingMediaPlayer = MediaPlayer()

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity.
     */
    private val handler = Handler()

    @SuppressLint("SetTextI18n")
    private fun changeMediaPlayer() {
        // `prepare` is synchronous, so `duration` is valid right after it, and the seek bar range
        // matches the file in milliseconds.
        handler.removeCallbacks(progressRunable)
        mixingMediaPlayer.reset()
        mixingMediaPlayer.setDataSource(mixingUrl)
        mixingMediaPlayer.prepare()
        file_length_text_view.text = "/" + mixingMediaPlayer.duration.timestampTransformationTime("mm:ss")
        seekBar.max = mixingMediaPlayer.duration
        handler.post(progressRunable)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only drags by the user seek the player. The progress updates from the polling loop
            // arrive with `fromUser` false, so they do not feed back into `seekTo`.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser)
                    mixingMediaPlayer.seekTo(progress)
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }
        })
        mixingMediaPlayer.setOnPreparedListener {
            mixingMediaPlayer.start()
        }
        // `ic_play_black` is the icon `suspendOrStart` uses for the playing state.
        ib_play.setImageResource(R.mipmap.ic_play_black)
        ib_play.setOnClickListener {
            suspendOrStart()
        }
        handler.post(progressRunable)

    }

    private var micVol = 50  //声音
    private var accompanimentVol: Int = 50

    private var accompanimentUrl = ""
    private var voiceUrl = ""

    /**
     * Toggles playback and keeps the icon in step: `ic_play` while paused, `ic_play_black` while
     * playing.
     */
    private fun suspendOrStart() {
        if (mixingMediaPlayer.isPlaying) {
            mixingMediaPlayer.pause()
            ib_play.setImageResource(R.mipmap.ic_play)
        } else {
            mixingMediaPlayer.start()
            ib_play.setImageResource(R.mipmap.ic_play_black)
        }
    }


    /** 伴奏混音音频文件地址 */
    private var mixingUrl = ""

    /**
     * Runs `changeMediaPlayer` first, so the player is prepared before the release button or the
     * completion listener can act on it.
     */
    override fun start() {

        changeMediaPlayer()



        rl_release.setOnClickListener {
            // Passes the mixed file path and all launch extras to the release screen, then stops
            // and releases the player and finishes.
            ReleaseMusicActivity.go(this,
                    AccompanimentRecordingEditorActivity.getMusicId(this),
                    AccompanimentRecordingEditorActivity.isDrafts(this),
                    AccompanimentRecordingEditorActivity.getMusicTypeId(this),
                    AccompanimentRecordingEditorActivity.getMusicTitle(this),
                    AccompanimentRecordingEditorActivity.getCover(this),
                    mixingUrl,
                    AccompanimentRecordingEditorActivity.getOriginalSinging(this),
                    AccompanimentRecordingEditorActivity.getMusicFid(this))
            mixingMediaPlayer.pause()
            mixingMediaPlayer.stop()
            mixingMediaPlayer.release()
            finish()
        }
        // When playback ends, the icon goes back to the paused state, so the next tap calls
        // `start` again.
        mixingMediaPlayer.setOnCompletionListener {
            findViewById<ImageView>(R.id.ib_play).setImageResource(R.mipmap.ic_play)
        }
    }

    /**
     * Back goes through a confirm dialog. Only on confirm is the player released and
     * `super.onBackPressed()` called.
     */
    override fun onBackPressed() {
        DialogUtils.abandonTheRecordingDialog(this, {
            mixingMediaPlayer.pause()
            mixingMediaPlayer.stop()
            mixingMediaPlayer.release()
            super.onBackPressed()
        }).show()
    }

    override fun onDestroy() {
        // Passing null clears both the polling loop and any pending `finish` posted by
        // `loadingSuccess`.
        handler.removeCallbacksAndMessages(null)
        mixingMediaPlayer.release()
        super.onDestroy()
    }


    companion object {
        private const val MUSIC_ID_KEY = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingEditorActivity.MUSIC_ID_KEY"
        private const val MUSIC_TYPE_KEY = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingEditorActivity.MUSIC_TYPE_KEY"
        private const val TITLE_KEY = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingEditorActivity.TITLE_KEY"
        private const val MUSIC_FID_KEY = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingEditorActivity.FID"
        private const val MIXING_ADDRESS_KEY = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingEditorActivity.SOUND_RECORDING_DOCUMENTS_ADDRESS_KEY"
        private const val COVER_KEY = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingEditorActivity.COVER_KEY"
        private const val IS_DRAFTS = "IS_DRAFTS"
        private const val ORIGINAL_SINGING = "ORIGINAL_SINGING"

        /**
         * This overload leaves out `IS_DRAFTS`, so `isDrafts` reads false.
         * `FLAG_ACTIVITY_NEW_TASK` lets a non-activity context start the screen.
         */
        fun go(context: Context?, cover: String, musicTypeId: String, title: String, musicId: Long,
               mixingUrl: String, originalSinging: String, fid: String) {
            if(context != null){
                context.startActivity(
                        Intent(context, AccompanimentRecordingEditorActivity::class.java)
                                .putExtra(MUSIC_ID_KEY, musicId)
                                .putExtra(MIXING_ADDRESS_KEY, mixingUrl)
                                .putExtra(COVER_KEY, cover)
                                .putExtra(TITLE_KEY, title)
                                .putExtra(MUSIC_TYPE_KEY, musicTypeId)
                                .putExtra(ORIGINAL_SINGING, originalSinging)
                                .putExtra(MUSIC_FID_KEY, fid)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

            }
        }

        fun go(context: Context?, isDrafts: Boolean, cover: String, musicTypeId: String, title: String, musicId: Long,
               mixingUrl: String, originalSinging: String, fid: String) {
            if (context != null) {
                context.startActivity(
                        Intent(context, AccompanimentRecordingEditorActivity::class.java)
                                .putExtra(MUSIC_ID_KEY, musicId)
                                .putExtra(IS_DRAFTS, isDrafts)
                                .putExtra(MIXING_ADDRESS_KEY, mixingUrl)
                                .putExtra(COVER_KEY, cover)
                                .putExtra(TITLE_KEY, title)
                                .putExtra(MUSIC_TYPE_KEY, musicTypeId)
                                .putExtra(ORIGINAL_SINGING, originalSinging)
                                .putExtra(MUSIC_FID_KEY, fid)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        /**
         * Returns `0L` when the extra is absent.
         */
        fun getMusicId(activity: AccompanimentRecordingEditorActivity): Long = activity.intent.getLongExtra(MUSIC_ID_KEY, 0L)

        /**
         * Each string getter declares a non-null `String`, so the matching extra must have been
         * set by `go` before the getter is called.
         */
        fun getMusicTypeId(activity: AccompanimentRecordingEditorActivity): String = activity.intent.getStringExtra(MUSIC_TYPE_KEY)

        fun getMixingUrl(activity: AccompanimentRecordingEditorActivity): String = activity.intent.getStringExtra(MIXING_ADDRESS_KEY)

        fun getCover(activity: AccompanimentRecordingEditorActivity): String = activity.intent.getStringExtra(COVER_KEY)

        fun getMusicTitle(activity: AccompanimentRecordingEditorActivity): String = activity.intent.getStringExtra(TITLE_KEY)

        fun getOriginalSinging(activity: AccompanimentRecordingEditorActivity): String = activity.intent.getStringExtra(ORIGINAL_SINGING)

        fun getMusicFid(activity: AccompanimentRecordingEditorActivity): String = activity.intent.getStringExtra(MUSIC_FID_KEY)

        /**
         * Defaults to false, which is the case for launches through the first `go` overload.
         */
        fun isDrafts(activity: AccompanimentRecordingEditorActivity): Boolean = activity.intent.getBooleanExtra(IS_DRAFTS, false)
    }

    /**
     * Builds a new dialog on each call. Dismissing it hides the virtual keys again.
     */
    fun showLoading(msg: String) {
        loadingDialog = LoadingDialog(this@AccompanimentRecordingEditorActivity)
        loadingDialog?.setOnDismissListener {
            this@AccompanimentRecordingEditorActivity.hideVirtualKeys()
        }
        loadingDialog?.setLoadingText(msg)
        loadingDialog?.show()
    }

    fun loadingFail(msg: String) {
        loadingDialog?.loadFail(msg)
    }

    /**
     * Shows the success state, then closes the screen after 1300 ms through the same handler that
     * `onDestroy` clears.
     */
    fun loadingSuccess(msg: String) {
        loadingDialog?.loadSuccess(msg)
        handler.postDelayed({ finish() }, 1300)
    }

}
