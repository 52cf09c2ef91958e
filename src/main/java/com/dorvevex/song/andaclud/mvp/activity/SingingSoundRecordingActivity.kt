/*
 * The recorder is built with the activity and keeps one WAV file across takes: start resumes it,
 * and stop pauses it and asks whether to finish. timeTick refreshes the time every 500 ms while
 * recording. openEditor saves the length, releases the recorder so the file is closed with its
 * header, then opens the editor on the same path.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.View
import com.brataro.mvp.ui.BaseActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.audio_recorder.Utils
import com.dorvevex.song.andaclud.audio_recorder.WavRecorder
import com.dorvevex.song.andaclud.getSoundRecordingUrl
import com.dorvevex.song.andaclud.utils.DialogUtils
import com.dorvevex.song.andaclud.utils.SPUtil
import kotlinx.android.synthetic.main.activity_singing_sound_recording.*

/**
 * 清唱录音: records the microphone into getSoundRecordingUrl(); the ended take opens in
 * SingingEditorActivity, which reads its length under "elpased".
 */
class SingingSoundRecordingActivity : BaseActivity() {

    // openEditor passes getSoundRecordingUrl() again, so the editor gets this recording only while
    // that call returns the same path.
    private val recorder = WavRecorder(getSoundRecordingUrl())

    private val handler = Handler()

    private val timeTick = object : Runnable {
        override fun run() {
            showTime()
            handler.postDelayed(this, 500)
        }
    }

    override fun attachLayoutRes(): Int = R.layout.activity_singing_sound_recording

    override fun initData() {
        setAppBarTitle(R.string.singing_btn)
        Utils.requestPermission(this, Manifest.permission.RECORD_AUDIO)
    }

    override fun initView() {
        btn_start.setOnClickListener {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Utils.requestPermission(this, Manifest.permission.RECORD_AUDIO)
            } else {
                recorder.start()
                handler.post(timeTick)
                btn_start.isEnabled = false
                btn_stop.isEnabled = true
            }
        }
        // The take is paused while the dialog asks; cancelling it lets start go on recording.
        btn_stop.setOnClickListener {
            recorder.pause()
            handler.removeCallbacks(timeTick)
            showTime()
            btn_start.isEnabled = true
            btn_stop.isEnabled = false
            DialogUtils.confirmationOfRecordingsOfSoloTips(this) {
                openEditor()
            }.show()
        }
    }

    private fun showTime() {
        // Whole seconds, rounded down: 2999 ms shows as 0:02's worth, that is 2 seconds.
        tv_time.text = Utils.formatSeconds((recorder.duration / 1000).toInt())
    }

    private fun openEditor() {
        // Read before release; the take is already paused here, so the value no longer changes.
        SPUtil.saveLong(this, "elpased", recorder.duration)
        recorder.release()
        startActivity(Intent(this, SingingEditorActivity::class.java)
                .putExtra("filePath", getSoundRecordingUrl())
                .putExtra("IS_DRAFTS", false)
                .putExtra("MUSIC_ID", 0L)
                .putExtra("isSpure", false)
                .putExtra("openFlag", 0))
        finish()
    }

    override fun clickAppBarBack(view: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        DialogUtils.withdrawalFromRecordingDialog(this) {
            finish()
        }.show()
    }

    override fun onDestroy() {
        handler.removeCallbacks(timeTick)
        // release pauses first, so a take still recording when the screen is left gets its header
        // written and its file closed. After openEditor it finds nothing left to do.
        recorder.release()
        super.onDestroy()
    }

    companion object {
        fun go(context: Context?) {
            context?.startActivity(Intent(context, SingingSoundRecordingActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
