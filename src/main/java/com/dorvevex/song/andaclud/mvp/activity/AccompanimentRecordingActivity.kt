/*
 * go stores the music id and fid in the intent, and start() hands them to the presenter's
 * initData. The presenter reports its two downloads through initDataProgress. loadDataSuccess then
 * installs the lyrics, builds the accompaniment and recording controllers and enables btn_start.
 * During a take accompanimentProgress drives the progress bar, the time text and the lyrics.
 * Finishing calls recordingCompletion, whose result comes back as recordCompleteJump or
 * failureProcessAudio. The buttons are switched so that start and stop alternate and nothing can
 * be pressed once the take is being finished.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.view.View
import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.mvp.utils.timestampTransformationTime
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.audio_recorder.Utils
import com.dorvevex.song.andaclud.mvp.contract.AccompanimentRecordingContract
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentInfoBean
import com.dorvevex.song.andaclud.mvp.presenter.AccompanimentRecordingPresenter
import com.dorvevex.song.andaclud.utils.DialogUtils
import kotlinx.android.synthetic.main.activity_accompaniment_recording.*
import java.io.File

/**
 * 伴奏录歌: the presenter fetches the accompaniment, its lyrics and original; then the
 * accompaniment plays while the microphone records, the lyrics following the time. The finished
 * take is mixed and opened in AccompanimentRecordingEditorActivity.
 */
class AccompanimentRecordingActivity : BaseMvpActivity<AccompanimentRecordingContract.View, AccompanimentRecordingContract.Presenter>(),
        AccompanimentRecordingContract.View {

    /**
     * Set by loadDataSuccess; while it is null, recordCompleteJump returns before opening the
     * editor or finishing the screen.
     */
    private var musicInfo: AccompanimentInfoBean? = null

    override fun createPresenter(): AccompanimentRecordingContract.Presenter = AccompanimentRecordingPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_accompaniment_recording

    override fun initData() {
        setAppBarTitle(R.string.recording_loading)
        Utils.requestPermission(this, Manifest.permission.RECORD_AUDIO)
    }

    override fun initView() {
        btn_start.setOnClickListener {
            // Checked on every tap, because the request made in initData may have been refused;
            // without the permission nothing starts.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Utils.requestPermission(this, Manifest.permission.RECORD_AUDIO)
            } else {
                mPresenter?.start()
                btn_start.isEnabled = false
                btn_stop.isEnabled = true
                btn_finish.isEnabled = true
            }
        }
        btn_stop.setOnClickListener {
            // Stop leaves btn_finish as it is, so a paused take can still be finished.
            mPresenter?.stop()
            btn_start.isEnabled = true
            btn_stop.isEnabled = false
        }
        // Ending before the accompaniment does cuts the accompaniment to the take's length.
        btn_finish.setOnClickListener {
            DialogUtils.suggestionsForCompletionOfOracleRecording(this) {
                mPresenter?.stop()
                btn_start.isEnabled = false
                btn_stop.isEnabled = false
                btn_finish.isEnabled = false
                // All three buttons are off before completion begins, so these buttons cannot send
                // another start or stop while the take is processed.
                mPresenter?.recordingCompletion(true)
            }.show()
        }
    }

    override fun start() {
        mPresenter?.initData(getMusicId(this), getMusicFid(this))
    }

    override fun initDataProgress(progress: Int) {
        // Two downloads of 0..100 each.
        pb_progress.max = 200
        pb_progress.progress = progress
        // Halving maps 0..200 onto 0..100 %: with the first download done and the second half way,
        // progress is 150, shown as 75%.
        tv_time.text = "${progress / 2}%"
    }

    override fun loadDataSuccess(musicInfoBean: AccompanimentInfoBean, accompanyLocalUrl: String, lyricsLocalUrl: String, localOriginalSong: String) {
        musicInfo = musicInfoBean
        setAppBarTitle(musicInfoBean.title)
        // With no lyrics file the lyric view stays empty, and loading goes on with the controllers
        // as usual.
        if (lyricsLocalUrl.isNotEmpty()) {
            lrcView.setLrc(File(lyricsLocalUrl).inputStream())
        }
        mPresenter?.initAccompanyController(accompanyLocalUrl, this)
        mPresenter?.initRecordingController()
        btn_start.isEnabled = true
    }

    override fun loadDataFail(msg: String) {
        showError(msg)
    }

    override fun accompanimentProgress(currentTime: Long, totalTime: Long) {
        // The same bar now measures the accompaniment: its max switches from 200 to the track's
        // total time.
        pb_progress.max = totalTime.toInt()
        pb_progress.progress = currentTime.toInt()
        tv_time.text = currentTime.toInt().timestampTransformationTime("mm:ss") + "/" + totalTime.toInt().timestampTransformationTime("mm:ss")
        lrcView.seekTo(currentTime.toInt())
        lrcView.setNewPosition()
    }

    override fun recordCompleteJump(mixingUrl: String) {
        loadingSuccess("")
        val info = musicInfo ?: return
        AccompanimentRecordingEditorActivity.go(this, info.cover, info.music_type, info.title, info.id.toLong(),
                mixingUrl, info.singer.name, info.id)
        finish()
    }

    override fun failureProcessAudio(msg: String) {
        loadingFail(msg)
    }

    override fun clickAppBarBack(view: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Leaving asks first; only on confirm is the presenter stopped and the screen closed.
        DialogUtils.withdrawalFromRecordingDialog(this) {
            mPresenter?.stop()
            finish()
        }.show()
    }

    companion object {
        private const val MUSIC_ID_KEY = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingActivity.MUSIC_ID_KEY"
        private const val MUSIC_FID_KEY = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingActivity.MUSIC_FID_KEY"

        /** Sings over the accompaniment fid. */
        fun go(context: Context?, fid: Long) = go(context, fid, fid, 0L)

        /**
         * type tells where the caller stands (1 a work, 2 an accompaniment or a new take, 3 a list of
         * accompaniments); the screen is the same for each.
         */
        fun go(context: Context?, musicId: Long, fid: Long, type: Long) {
            // type is not stored. FLAG_ACTIVITY_NEW_TASK lets the call come from a context that is
            // not an Activity, and a null context does nothing.
            context?.startActivity(Intent(context, AccompanimentRecordingActivity::class.java)
                    .putExtra(MUSIC_ID_KEY, musicId)
                    .putExtra(MUSIC_FID_KEY, fid)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * A missing extra reads as 0.
         */
        fun getMusicId(activity: AccompanimentRecordingActivity): Long = activity.intent.getLongExtra(MUSIC_ID_KEY, 0L)

        fun getMusicFid(activity: AccompanimentRecordingActivity): Long = activity.intent.getLongExtra(MUSIC_FID_KEY, 0L)
    }
}
