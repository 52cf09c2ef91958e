/*
 * Plays back the singing recording named by the "filePath" extra and offers four actions: replay,
 * re-record, release, or upload to the drafts box. initData reads the intent extras. initView
 * builds the seek bar and click handlers, and starts playback at once when openFlag is 1. During
 * playback a MediaPlayer drives two loops: mRunnable moves the seek bar every 300 ms on the main
 * Handler, and a one-second Timer advances the on-screen counter. The player, the timer and the
 * isRecording flag are shared by every start, stop and lifecycle method, so each of those methods
 * cancels the old timer or runnable before it starts a new one.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.app.Activity
import android.media.MediaPlayer
import android.os.Handler
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import cafe.adriel.androidaudiorecorder.Util
import cafe.adriel.androidaudiorecorder.VisualizerHandler

import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.AnDaUploadFileHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doUploadFile
import com.brataro.mvp.ui.BaseActivity
import com.brataro.mvp.ui.LoadingDialog
import com.brataro.mvp.utils.StatusBarUtil
import com.brataro.mvp.utils.getDeviceBrand
import com.brataro.mvp.utils.getSimpleDateFormat
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.getSoundRecordingUrl
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.audio_recorder.Utils
import com.dorvevex.song.andaclud.bean.RegisterBean
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity
import com.dorvevex.song.andaclud.utils.DialogUtils
import com.dorvevex.song.andaclud.utils.SPUtil
import com.dorvevex.song.andaclud.view.CircleImageView

import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import omrecorder.AudioChunk
import omrecorder.PullTransport
import omrecorder.Recorder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


/**
 * Receives end-of-playback callbacks from MediaPlayer and amplitude chunks from the omrecorder
 * pull transport.
 */
class SingingEditorActivity() : BaseActivity(),MediaPlayer.OnCompletionListener, PullTransport.OnAudioChunkPulledListener {

    companion object {
        private const val REQUEST_RECORD_AUDIO = 0
        /**
         * Recording length in milliseconds, read from SPUtil under the key "elpased"; it lives in
         * the companion, so all instances share it.
         */
        private var mFileLength: Long = 0
        private val AUDIO_FILE_PATH: String = getSoundRecordingUrl()
    }

    /**
     * When true, the save-draft button is hidden.
     */
    private var isSpure = false
    var filePath: String? = null
    private var isDrafts: Boolean = false
    private var musicId: Long? = 0L
    /**
     * A value of 1 makes initView start playback immediately.
     */
    private var openFlag: Int = 0

    /**
     * While true, isPlaying reports false, the timer counts recording seconds and audio chunks
     * feed their real amplitude.
     */
    private var isRecording = false
    private var visualizerHandler: VisualizerHandler? = null

    private var timer: Timer? = null
    private var recorderSecondsElapsed: Int = 0
    private var playerSecondsElapsed: Int = 0

    private var player: MediaPlayer? = null

    private var recorder: Recorder? = null
    private var loadingDialog: LoadingDialog? = null


    private val mHandler = Handler()
    /**
     * Moves the seek bar to the player position, then reschedules itself through updateSeekBar, so
     * it repeats every 300 ms until removeCallbacks runs or player is null.
     */
    private val mRunnable = Runnable {
        if (null != player) {
            val currentPosition = player!!.currentPosition
             //更新进度条
            val seekBar =  findViewById<SeekBar>(R.id.seekBar)
            seekBar?.progress = currentPosition
                    //更新时间
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(currentPosition.toLong())
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(currentPosition.toLong())
                            - TimeUnit.MINUTES.toSeconds(minutes)

                    updateSeekBar()


        }
    }

    /**
     * MediaPlayer.isPlaying can throw IllegalStateException in some states, so any exception is
     * reported as not playing.
     */
    private fun isPlaying(): Boolean {
        try {
            return player != null && player!!.isPlaying && !isRecording
        } catch (e: Exception) {
            return false
        }

    }
    private var minutes: Long = 0
    private var seconds: Long = 0
    override fun initView() {

        StatusBarUtil.setPaddingSmart(this.applicationContext, findViewById<RelativeLayout>(R.id.rl_close))

        mFileLength = SPUtil.getLong(RegisterBean.mContext, "elpased", 0)
        // For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, which
        // mConfigProgressBar shows as "02:05".
        minutes = TimeUnit.MILLISECONDS.toMinutes(mFileLength)
        seconds = TimeUnit.MILLISECONDS.toSeconds(mFileLength) - TimeUnit.MINUTES.toSeconds(minutes)
        // Must run after minutes and seconds are set, because it formats them into the length
        // label.
        mConfigProgressBar()

        if (openFlag == 1) {
            onPlay()
            updateSeekBar()
        }

        findViewById<View>(R.id.rl_save_draft).visibility = if(isSpure) View.GONE else View.VISIBLE

        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener { onBackPressed() }

        findViewById<ImageButton>(R.id.ib_play).setOnClickListener {
            onPlay()
        }

        findViewById<RelativeLayout>(R.id.rl_restart).setOnClickListener {
            openAudioRecorder()
            finish()
        }

        findViewById<RelativeLayout>(R.id.rl_release).setOnClickListener {
            // Requires the filePath extra; the non-null assertions throw if it was absent.
            ReleaseOfSolfeggioActivity.go(this, filePath!!, isDrafts, musicId!!)
        }

        findViewById<RelativeLayout>(R.id.rl_save_draft).setOnClickListener {

            uploadMusicForDrafts()

        }
    }

    /**
     * 接收到关闭消息后关闭当前页面
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeThis(event: MessageEvent) {
        // Only events with code 10002 close the screen; every other code is ignored.
        if (event.code == 10002) {
            finish()
        }
    }

    override fun initData() {

        // A missing "filePath" extra leaves filePath null; MUSIC_ID defaults to 0.
        filePath = intent.getStringExtra("filePath")
        isDrafts = intent.getBooleanExtra("IS_DRAFTS", false)
        musicId = intent.getLongExtra("MUSIC_ID", 0)
        openFlag = intent.getIntExtra("openFlag", 0)
        isSpure = intent.getBooleanExtra("isSpure",false)

        findViewById<TextView>(R.id.tv_title).setText(R.string.singing_finish)

        // The avatar loads only when both the cached user info and its headimgurl are non-null.
        getUserInfoCache()?.run {

            headimgurl?.run {

                glideHeadPortraitInto(applicationContext, findViewById<CircleImageView>(R.id.headPortrait))
            }
        }
    }

    private fun mConfigProgressBar() {
        findViewById<TextView>(R.id.file_length_text_view).text = mFileLength.toString()
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
            /**
                     * 滚动时调用此方法
                     */
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Reacts only to user drags. The pending runnable is removed before updateSeekBar
                // posts it again, so no more than one 300 ms loop is queued at a time.
                if (player != null && fromUser) {

                    //用户拖动  播放器不为空
                    //播放器到指定位置
                    player!!.seekTo(progress)

                    mHandler.removeCallbacks(mRunnable)
                    //当前播放时间
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(player!!.currentPosition.toLong())
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(player!!.currentPosition.toLong())
                            - TimeUnit.MINUTES.toSeconds(minutes)
                    updateSeekBar()

                } else if (player == null && fromUser) {

                    //用户拖动  播放器为空
                    prepareMediaPlayerFromPoint(progress)
                    updateSeekBar()

                }
            }

            /**
             * 滚动时开始拖动的回调方法
             */
            override fun onStartTrackingTouch(seekBar: SeekBar) {

                // Pauses the position loop while dragging so it does not pull the thumb back to
                // the playing position.
                if (player != null) {


                    mHandler.removeCallbacks(mRunnable)
                }
            }


            /**
             * 停止拖动的回调方法
             *
             */
            override fun onStopTrackingTouch(seekBar: SeekBar) {

                // Seeks to the released position and restarts the loop from there.
                if (player != null) {
                    mHandler.removeCallbacks(mRunnable)
                    //停止拖动 播放器到指定位置
                    player!!.seekTo(seekBar.progress)
                    //当前播放时间
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(player!!.currentPosition.toLong())
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(player!!.currentPosition.toLong()) - TimeUnit.MINUTES.toSeconds(minutes)

                    updateSeekBar()
                }

            }
        })

        findViewById<TextView>(R.id.file_length_text_view).text = String.format("%02d:%02d", minutes, seconds)
    }

    private fun updateSeekBar() {

        // Each call queues one run of mRunnable 300 ms later.
        mHandler.postDelayed(mRunnable, 300)
    }

    /**
     * Prepares synchronously. The seek bar max becomes the duration in milliseconds, so progress
     * values are positions in ms. On IOException the error is printed and player stays unprepared.
     */
    private fun prepareMediaPlayerFromPoint(progress: Int) {
        //set up MediaPlayer

        player = MediaPlayer()
        try {
            player!!.setDataSource(filePath)
            player!!.prepare()
            findViewById<SeekBar>(R.id.seekBar).max = player!!.duration

            player!!.seekTo(progress)

            player!!.setOnCompletionListener {

                stopPlaying()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Pauses recording first, then toggles playback 100 ms later through Util.wait.
     */
    private fun onPlay() {
        pauseRecording()

        Util.wait(100, Runnable {
            val isPlaying = this@SingingEditorActivity.isPlaying()
            if (isPlaying) {
                stopPlaying()
            } else {
                startPlaying()
            }
        })
    }

    /** called when the player finishes playing all media */
    override fun onCompletion(mp: MediaPlayer) {
        stopPlaying()
    }

    override fun onAudioChunkPulled(audioChunk: AudioChunk) {
        // Chunks that arrive when not recording send amplitude 0 to the visualizer.
        val amplitude = if (isRecording) audioChunk.maxAmplitude().toFloat() else 0f
        visualizerHandler!!.onDataReceived(amplitude)
    }

    private fun pauseRecording() {

        isRecording = false

        isFinishing
        findViewById<ImageButton>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_play)

        visualizerHandler?.stop()

        recorder?.pauseRecording()


        stopTimer()
    }

    override fun clickAppBarBack(view: View) {

        onBackPressed()
    }

    override fun onBackPressed() {
        // Back only asks for confirmation. RESULT_OK is set and the screen closes only from the
        // dialog's confirm callback.
        DialogUtils.abandonTheRecordingDialog(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }.show()
    }

    override fun start() {
    }

    /**
     * Stops any recorder and releases the previous player, so only one MediaPlayer exists.
     * playerSecondsElapsed is reset before the timer starts. Its first tick runs at once, making
     * the counter 1, then 2 one second later. Any exception is printed and the remaining steps are
     * skipped.
     */
    private fun startPlaying() {
        try {
            stopRecording()
            player?.release()
            player = MediaPlayer()
            player!!.setOnCompletionListener(this)
            player!!.setDataSource(filePath)
            player!!.prepare()
            findViewById<SeekBar>(R.id.seekBar).max = player!!.duration
            player!!.start()

            findViewById<TextView>(R.id.tv_timer).text = "00:00"
            findViewById<TextView>(R.id.file_length_text_view).text = getSimpleDateFormat("mm:ss").format(player!!.duration)

            findViewById<ImageButton>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_pause)
            playerSecondsElapsed = 0
            startTimer()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun stopRecording() {

        if (visualizerHandler != null) {
            visualizerHandler!!.stop()
        }
        // Resets the recording counter even when no recorder exists.
        recorderSecondsElapsed = 0
        if (recorder != null) {
            recorder!!.stopRecording()
            recorder = null
        }
        stopTimer()
    }

    private fun startTimer() {
        // Cancels any running timer first, so ticks never come from two timers.
        stopTimer()
        timer = Timer()
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                updateTimer()
            }
        }, 0, 1000)
    }

    private fun updateTimer() {
        // Ticks arrive on the Timer thread, so view updates go to the UI thread. On each tick only
        // one counter advances, and recording takes precedence over playback.
        runOnUiThread(Runnable {
            if (isRecording) {
                recorderSecondsElapsed++
                findViewById<TextView>(R.id.tv_timer).text = Utils.formatSeconds(recorderSecondsElapsed)
            } else if (isPlaying()) {
                playerSecondsElapsed++
                findViewById<TextView>(R.id.tv_timer).text = Utils.formatSeconds(playerSecondsElapsed)
            }
        })
    }

    private fun stopPlaying() {

        // stop() followed by reset() returns the player to the idle state without releasing it.
        // State exceptions are ignored, and the seek bar is set to its max to show the end.
        findViewById<ImageButton>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_play)
        if (visualizerHandler != null) {
            visualizerHandler!!.stop()
        }
        if (player != null) {
            try {
                player!!.stop()
                player!!.reset()
            } catch (e: Exception) {

            }
        }

        findViewById<SeekBar>(R.id.seekBar).progress = findViewById<SeekBar>(R.id.seekBar).max

        stopTimer()
    }

    private fun stopTimer() {
        if (timer != null) {
            // Cancelling, purging and nulling the timer lets startTimer create a fresh Timer.
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

    override fun useDarkStatusBarTextColor(): Boolean {
        return false
    }

    override fun attachLayoutRes(): Int = R.layout.activity_singing_finish

    /** called when the screen is paused  */
    override fun onPause() {
        // Stops playback so audio does not continue while the screen is paused.
        if (player != null) {
            stopPlaying()
        }
        super.onPause()
    }

    override fun onDestroy() {
        // Removes the pending runnable before the player is released, so mRunnable does not fire
        // after destruction.
        mHandler.removeCallbacks(mRunnable)
        if (player != null) {
            stopPlaying()
            player!!.release()
            player = null
        }
        super.onDestroy()
    }

    private fun openAudioRecorder() {
        // Closes this screen, then opens the recording screen with the application context.
        finish()
        SingingSoundRecordingActivity.go(applicationContext)
    }

    /**
     * 上传音乐并保存到草稿箱
     */
    private fun uploadMusicForDrafts() {

        // Halts playback and any recorder before the file is uploaded.
        stopPlaying()
        stopRecording()

        // Second step: takes the file reference returned by the upload and posts it with an empty
        // title, type "2" and ispure "1". A non-null parsed result shows success; a null result or
        // an error shows the failure message.
        val uploadDraftBox: (String) -> Unit = {
            "http://music-api.example/app/createmusic".doPost(*arrayOf("mobileType" to getDeviceBrand(), "musicTitle" to "",
                    "music" to it, "type" to "2","ispure" to "1"),
                    callBack = AnDaHttpCallBack(EasyDataEntity::class.java,
                            { o, b ->

                                if(null != o){

                                    loadingSuccess(b)
                                }else{
                                    loadingFail(b)
                                }

                            },
                            { i, b ->


                                loadingFail(b)
                            }))
        }

        // The dialog opens before the first step, which uploads the file with types=music. An
        // empty result list fails; otherwise the first element goes to uploadDraftBox.
        showLoading("save to drafts ing ···")
        "http://music-api.example/app/upload".doUploadFile(filePath!!, arrayOf("types" to "music"),
                AnDaUploadFileHttpCallBack({ data, msg ->
                    if (data.size < 1) {
                        loadingFail(msg)
                    } else {
                        uploadDraftBox(data[0])
                    }
                },
                        { i, s ->


                            loadingFail(s)

                        }))
    }

    fun showLoading(msg: String) {

        // Creates a new dialog on every call and replaces the earlier reference.
        loadingDialog = LoadingDialog(this)

        loadingDialog?.setLoadingText(msg)
        loadingDialog?.show()
    }

    fun loadingFail(msg: String) {

        loadingDialog?.loadFail(msg)
    }

    fun loadingSuccess(msg: String) {

        loadingDialog?.loadSuccess(msg)

        // Closes the screen 1300 ms after success so the message stays visible.
        Handler().postDelayed({
            finish()
        }, 1300)
    }
}
