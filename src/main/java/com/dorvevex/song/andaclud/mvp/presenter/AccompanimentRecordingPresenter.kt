/*
 * Drives an accompaniment recording screen: it loads an accompaniment's info, downloads its lyric,
 * accompaniment and original song into a local cache, then plays the accompaniment while recording
 * the microphone and mixes the two with FFmpeg. Loading is a chain of handler messages: info, then
 * lyric (skipped when empty), then accompaniment, then original song (skipped when empty), then a
 * completion step that saves a record and hands the local paths to the view. Recording needs
 * initAccompanyController and initRecordingController before start; stop pauses and a later start
 * resumes. recordingCompletion re-levels the accompaniment and the voice, then mixes them, and
 * isMixing keeps a second run from starting meanwhile.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import android.app.Activity
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.brataro.mvp.ext.md5
import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.ui.BasePresenter
import com.brataro.mvp.utils.getCurrentTimestamp
import com.brataro.mvp.utils.getSimpleDateFormat
import com.dorvevex.song.andaclud.getAccompanyCacheUrl
import com.dorvevex.song.andaclud.getRecordingTempUrl
import com.dorvevex.song.andaclud.saveDownAccompanimentRecord
import com.dorvevex.song.andaclud.getAccompanimentInfoCache
import com.dorvevex.song.andaclud.saveAccompanimentInfoCache
import com.dorvevex.song.andaclud.audio_recorder.WavRecorder
import com.dorvevex.song.andaclud.ffmpeg.EasyFFmpegListener
import com.dorvevex.song.andaclud.ffmpeg.FFmpegUtil
import com.dorvevex.song.andaclud.mvp.contract.AccompanimentRecordingContract
import com.dorvevex.song.andaclud.mvp.model.AccompanimentRecordingModel
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.DownloadAccompBean
import com.orhanobut.hawk.Hawk
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import java.io.IOException

class AccompanimentRecordingPresenter :
    BasePresenter<AccompanimentRecordingContract.Model, AccompanimentRecordingContract.View>(),
    AccompanimentRecordingContract.Presenter {
    /** 伴奏信息 */
    private var musicInfoBean: AccompanimentInfoBean? = null

    /**
     * 混音合成任务中标识。
     */
    private var isMixing = false
    private var isCompleteRecording = false
    /**
     * Progress ticker built by initAccompanyController; it reposts itself on handler, so only
     * handler.removeCallbacksAndMessages in detachView, or a released player or gone view, ends
     * it.
     */
    private var controllerRunnable: Runnable? = null

    /** 歌词下载进度 */
    private var downLyricProgress = 0

    /** 伴奏下载进度 */
    private var downAccompanyProgress = 0

    /** 伴奏MP3本地链接 */
    private var accompanyLocalUrl: String? = null

    /** 歌词本地链接 */
    private var lyricLockUrl: String? = null

    /** 原唱mp3本地链接 */
    private var originalSongLocalUrl: String? = null

    /**
     * Message.what codes for the loading chain; each step posts the next code to handler, so the
     * steps run one after another on the looper of the thread that built this presenter.
     */
    private val getMusicInfoTaskId = 1
    private val downAccompanyTaskId = 2
    private val downLyricTaskId = 3
    private val initDataCompleteTaskId = 4
    private val downOriginalSongTaskId = 5

    /**
     * Every key is read from each message's Bundle, and an absent key gives 0 or null; only the
     * step chosen by what uses its values, and accUrl and originalSongUrl are asserted non-null
     * for their own steps.
     */
    private val handler: Handler = Handler(Handler.Callback {
        val musicId = it.data.getLong("musicId")
        val musicFid = it.data.getLong("musicFid")
        val lyricUrl = it.data.getString("lyricUrl")
        val accUrl = it.data.getString("accUrl")
        val originalSongUrl = it.data.getString("originalSongUrl")
        when (it.what) {
            getMusicInfoTaskId -> {
                getAccompanimentInfo(musicFid)
            }
            downAccompanyTaskId -> {
                downAccompany(accUrl!!)
            }
            downLyricTaskId -> {
                // An empty or missing lyric link skips the lyric and goes straight to the
                // accompaniment download.
                if (lyricUrl.isNullOrEmpty()) {
                    downAccompany(accUrl!!)
                } else {
                    downLyric(lyricUrl)
                }
            }
            initDataCompleteTaskId -> {
                initDataComplete()
            }
            downOriginalSongTaskId -> {
                downOriginalSong(originalSongUrl!!)
            }
        }
        // Returning true marks the message as handled.
        true
    })

    /**
     * Voice file name, joined to getRecordingTempUrl(); the name is fixed for the life of this
     * presenter, so every take reuses the same path.
     */
    var recordingTempFileUrl = "VOICE_${getCurrentTimestamp()}.mp3"
    /**
     * The volumes go to FFmpegUtil.changeVolume and into the output names, e.g. an accompaniment
     * at -10 is written as volume_acc_-10_<timestamp>.mp3.
     */
    var microphoneVolume = 5
    private var accompanimentVolume = -10

    override fun createModel(): AccompanimentRecordingContract.Model? {
        return AccompanimentRecordingModel()
    }

    /**
     * Last step of the chain: it acts only when both the info and the accompaniment path are set,
     * stores a download record and gives the view the info and local paths, with a missing lyric
     * or original song passed as an empty string.
     */
    private fun initDataComplete() {
        val musicInfo = musicInfoBean
        if (musicInfo != null && accompanyLocalUrl != null) {
            // mkdir creates only the last folder level, so the parent of the temp folder must
            // already exist.
            if (!File(getRecordingTempUrl()).exists()) {
                File(getRecordingTempUrl()).mkdir()
            }
            val musicId = musicInfo.id.toLong()
            val cover = musicInfo.cover
            val title = musicInfo.title
            val singer = musicInfo.singer.name
            val accUrl = accompanyLocalUrl!!
            val lryUrl = if (lyricLockUrl.isNullOrEmpty()) {
                ""
            } else lyricLockUrl!!
            // 没有原唱时原唱链接为空
            val originalSongUrl = originalSongLocalUrl ?: ""
            val downloadAccompimentBean = DownloadAccompBean(
                musicId,
                cover,
                title,
                singer,
                accUrl,
                lryUrl,
                originalSongUrl
            )
            saveDownAccompanimentRecord(downloadAccompimentBean)
            mView?.loadDataSuccess(musicInfo, accUrl, lryUrl, originalSongUrl)
        }
    }

    /**
     * Starts the loading chain by posting the info step; results reach the view only through
     * initDataProgress, loadDataSuccess or loadDataFail.
     */
    override fun initData(musicId: Long, musicFid: Long) {
        val bundle = Bundle()
        bundle.putLong("musicId", musicId)
        bundle.putLong("musicFid", musicFid)
        val message = Message()
        message.what = getMusicInfoTaskId
        message.data = bundle
        handler.sendMessage(message)
    }

    // 伴奏信息
    private fun getAccompanimentInfo(musicFid: Long) {
        var bean: AccompanimentInfoBean? = null
        // A cached bean is used only when its id equals musicFid; any other cached bean is dropped
        // and the model is asked instead.
        if (Hawk.contains("GET_ACCOMPANIMENT_INFO")) {
            bean = getAccompanimentInfoCache(musicFid)
            if (bean != null && bean.id != musicFid.toString()) {
                bean = null
            }
        }
        // Keeps the info for later steps and posts the lyric step with both the lyric and the
        // accompaniment links, since that step may skip straight to the accompaniment.
        fun success(accompanimentInfoBean: AccompanimentInfoBean) {
            // 歌词连接为null则跳过下载
            musicInfoBean = accompanimentInfoBean
            val downLyricMessage = Message()
            val downLyricBundle = Bundle()
            downLyricBundle.putString("lyricUrl", accompanimentInfoBean.lyric)
            downLyricBundle.putLong("musicId", accompanimentInfoBean.id.toLong())
            downLyricBundle.putString("accUrl", accompanimentInfoBean.acc)
            downLyricMessage.data = downLyricBundle
            downLyricMessage.what = downLyricTaskId
            handler.sendMessage(downLyricMessage)
        }

        // Only info fetched from the model is cached; info already from the cache goes straight to
        // success.
        fun saveCacheSuccess(accompanimentInfoBean: AccompanimentInfoBean) {
            saveAccompanimentInfoCache(musicFid, accompanimentInfoBean)
            success(accompanimentInfoBean)
        }

        if (bean == null) {
            mModel?.getAccompanimentInfo(musicFid, {
                saveCacheSuccess(it)
            }, {
                mView?.loadDataFail(it)
            })
        } else {
            success(bean)
        }
    }

    // 下载歌词
    private fun downLyric(lyricUrl: String) {
        // The cache name is the md5 of the link, so the same link always maps to the same file and
        // a finished download is reused on the next load.
        val lyricCacheUrl = getAccompanyCacheUrl() + md5(lyricUrl) + ".lrc"
        val file = File(lyricCacheUrl)
        fun success(lyricCacheUrl: String) {
            lyricLockUrl = lyricCacheUrl
            // 去下载伴奏
            val downAccompanyMessage = Message()
            val downAccompanyBundle = Bundle()
            // Reads the accompaniment link from musicInfoBean, which the info step set before
            // posting the lyric step.
            downAccompanyBundle.putString("accUrl", musicInfoBean!!.acc)
            downAccompanyMessage.what = downAccompanyTaskId
            downAccompanyMessage.data = downAccompanyBundle
            handler.sendMessage(downAccompanyMessage)
        }

        if (!file.exists()) {
            mModel?.downLyrics(lyricUrl, { schedule ->
                downLyricProgress = schedule

                // The view gets the sum of both progress values, e.g. lyric 100 plus accompaniment
                // 40 reports 140.
                mView?.initDataProgress(downAccompanyProgress + downLyricProgress)
            }, {
                success(it)
            }, {
                mView?.loadDataFail(it)
            })
        } else {
            // 本地已有此文件则直接使用
            downLyricProgress = 100
            mView?.initDataProgress(downAccompanyProgress + downLyricProgress)
            success(file.absolutePath)
        }
    }

    // 下载伴奏
    private fun downAccompany(accompanyUrl: String) {
        val accompanyCacheUrl = getAccompanyCacheUrl() + md5(accompanyUrl) + ".mp3"
        val file = File(accompanyCacheUrl)
        fun success(accompanyCacheUrl: String) {
            accompanyLocalUrl = accompanyCacheUrl
            // 初始化录歌的准备工作
            val originalSong = musicInfoBean!!.original_song
            // With no original song link the chain jumps to completion; otherwise the original
            // song is downloaded first and completion follows it.
            if (originalSong.isNullOrEmpty()) {
                // 收尾任务：补全所有信息后下载工作宣告完成
                val initDataCompleteMessage = Message()
                initDataCompleteMessage.what = initDataCompleteTaskId
                handler.sendMessage(initDataCompleteMessage)
            } else {
                val message = Message()
                val bundle = Bundle()
                bundle.putString("originalSongUrl", musicInfoBean!!.original_song)
                message.what = downOriginalSongTaskId
                message.data = bundle
                handler.sendMessage(message)
            }

        }

        if (!file.exists()) {
            mModel?.downAccompany(accompanyUrl, { schedule ->
                downAccompanyProgress = schedule

                mView?.initDataProgress(downAccompanyProgress + downLyricProgress)
            }, {
                success(it)
            }, {
                mView?.loadDataFail(it)
            })
        } else {
            downAccompanyProgress = 100
            mView?.initDataProgress(downAccompanyProgress + downLyricProgress)
            success(file.absolutePath)
        }

    }

    // 下载原唱
    private fun downOriginalSong(originalSongUrl: String) {
        // Uses the same md5-named cache scheme as the accompaniment, so the original song is
        // fetched once per link.
        val originalSongCacheUrl = getAccompanyCacheUrl() + md5(originalSongUrl) + ".mp3"
        val file = File(originalSongCacheUrl)
        fun success(originalSongCacheUrl: String) {
            originalSongLocalUrl = originalSongCacheUrl
            // 收尾任务：补全所有信息后下载工作宣告完成
            val initDataCompleteMessage = Message()
            initDataCompleteMessage.what = initDataCompleteTaskId
            handler.sendMessage(initDataCompleteMessage)
        }

        if (!file.exists()) {
            mModel?.downOriginalSong(originalSongUrl, { schedule ->
                downAccompanyProgress = schedule

                mView?.initDataProgress(downAccompanyProgress + downLyricProgress)
            }, {
                success(it)
            }, {
                mView?.loadDataFail(it)
            })
        } else {
            downAccompanyProgress = 100
            mView?.initDataProgress(downAccompanyProgress + downLyricProgress)
            success(file.absolutePath)
        }

    }

    /** 伴奏播放器 */
    private var accompanyPlayer: MediaPlayer? = null

    /** 麦克风录音，写入 recordingTempFileUrl */
    private var voiceRecorder: WavRecorder? = null

    /**
     * Releases any earlier player before building a new one; prepare() is synchronous, so this
     * call blocks until the file is ready and throws if it cannot be read.
     */
    override fun initAccompanyController(accompanyUrl: String, activity: Activity) {
        // The volume keys set the accompaniment's volume on this screen.
        activity.volumeControlStream = AudioManager.STREAM_MUSIC
        accompanyPlayer?.release()
        val player = MediaPlayer()
        player.setDataSource(accompanyUrl)
        player.prepare()
        // A take that reaches the end of the accompaniment is mixed whole, without a cut.
        player.setOnCompletionListener {
            voiceRecorder?.pause()
            recordingCompletion(false)
        }
        accompanyPlayer = player
        // Reports the accompaniment's position ten times a second while the view is attached; the
        // view moves its progress and lyrics with it.
        controllerRunnable = Runnable {
            val current = accompanyPlayer
            // Rescheduling stops by itself once detachView has cleared the player or the view is
            // gone.
            if (current != null && mView != null) {
                mView?.accompanimentProgress(current.currentPosition.toLong(), current.duration.toLong())
                controllerRunnable?.let { handler.postDelayed(it, 100) }
            }
        }
        controllerRunnable?.let {
            handler.post(it)
        }
    }

    /**
     * Readies a fresh take: the voice file is written anew on the next start and the
     * accompaniment goes back to its beginning.
     */
    override fun initRecordingController() {
        // The old recorder is released before a new one opens the same path, so the previous take
        // is replaced.
        voiceRecorder?.release()
        voiceRecorder = WavRecorder(getRecordingTempUrl() + recordingTempFileUrl)
        // Rewinds the accompaniment so the new take lines up with its start.
        accompanyPlayer?.let {
            if (it.isPlaying) it.pause()
            it.seekTo(0)
        }
    }

    /** Plays the accompaniment and records the microphone, or goes on after stop. */
    override fun start() {
        accompanyPlayer?.start()
        voiceRecorder?.start()
    }

    /** Pauses both; the voice file recorded so far is whole. */
    override fun stop() {
        accompanyPlayer?.let {
            if (it.isPlaying) it.pause()
        }
        voiceRecorder?.pause()
    }

    /**
     * Pending chain steps and the ticker are removed before the player is released, so no queued
     * message touches a released player.
     */
    override fun detachView() {
        handler.removeCallbacksAndMessages(null)
        voiceRecorder?.release()
        accompanyPlayer?.release()
        accompanyPlayer = null
        super.detachView()
    }

    /**
     * Resets to a fresh take and starts at once; stop() only pauses the recorder here, as
     * initRecordingController has already paused the player.
     */
    override fun rewriteRecording() {
        initRecordingController()
        stop()
        start()
    }

    @Throws(IOException::class)
    override fun recordingCompletion(isCut: Boolean) {
        // A second completion while one is being mixed is ignored; isMixing is cleared only when
        // mixing ends or any FFmpeg step fails.
        if (isMixing) {
            return
        }
        mView?.showLoading("\u1835\u1822\u182d\u1820\u182c\u1820\u1828  \u182c\u1826\u182f\u1822\u1836\u1821\u1835\u1826  \u182a\u1820\u1822")
        isMixing = true
        // For a cut take the accompaniment is trimmed to the voice length: the voice duration in
        // ms is formatted as mm:ss, e.g. 83500 gives 01:23, so the part under a second is dropped
        // and the cut runs from 00:00 to 01:23.
        if (isCut) {
            val player = MediaPlayer()
            player.setDataSource(getRecordingTempUrl() + recordingTempFileUrl)
            player.prepare()
            val duration = player.duration
            player.release()
            printLogError("VOICE.mp3 长度：${duration}")
            val cutAccompanyUrl = getRecordingTempUrl() + "CUT_ACC_" + getCurrentTimestamp() + ".mp3"
            val cmd = FFmpegUtil.cutAudioCmd(
                this.accompanyLocalUrl,
                "00:00",
                getSimpleDateFormat("mm:ss").format(duration),
                cutAccompanyUrl
            )
            // After the cut, the trimmed accompaniment and the voice are re-levelled and then
            // mixed, and the mixed file's path goes to the view.
            RxFFmpegInvoke.getInstance().runCommandAsync(cmd,
                EasyFFmpegListener({
                    editingVolume(
                        cutAccompanyUrl,
                        getRecordingTempUrl() + recordingTempFileUrl
                    ) { accUrl, voiceUrl ->
                        mixing(accUrl, voiceUrl) {
                            mView?.recordCompleteJump(it)
                        }
                    }
                }, {
                    isMixing = false
                    mView?.failureProcessAudio("合成失败")
                }))
        } else {
            // A take that reached the end of the accompaniment uses the whole downloaded
            // accompaniment, with no cut.
            editingVolume(
                this.accompanyLocalUrl!!,
                getRecordingTempUrl() + recordingTempFileUrl
            ) { accUrl, voiceUrl ->
                mixing(accUrl, voiceUrl) {
                    mView?.recordCompleteJump(it)
                }
            }
        }
    }

    /**
     * Runs two FFmpeg jobs one after the other, each writing a new timestamped file in the temp
     * folder, and passes both new paths to onSuccess only after the second succeeds; either
     * failure reports to the view and clears isMixing.
     */
    fun editingVolume(accSrc: String, voiceSrc: String, onSuccess: (String, String) -> Unit) {
        val newAccUrl =
            getRecordingTempUrl() + "volume_acc_" + accompanimentVolume + "_" + getCurrentTimestamp() + ".mp3"
        val newMicrophone =
            getRecordingTempUrl() + "volume_voice_" + microphoneVolume + "_" + getCurrentTimestamp() + ".mp3"

        fun volumeMicrophone() {
            val cmd = FFmpegUtil.changeVolume(
                voiceSrc,
                microphoneVolume,
                newMicrophone
            )
            RxFFmpegInvoke.getInstance().runCommandAsync(cmd,
                EasyFFmpegListener({
                    onSuccess(newAccUrl, newMicrophone)
                }, {
                    isMixing = false
                    mView?.failureProcessAudio("合成失败")
                }))
        }

        val accVolumeCmd = FFmpegUtil.changeVolume(
            accSrc,
            accompanimentVolume,
            newAccUrl
        )
        // The accompaniment is re-levelled first, then the voice, before the next step.
        RxFFmpegInvoke.getInstance().runCommandAsync(accVolumeCmd,
            EasyFFmpegListener({
                volumeMicrophone()
            }, {
                isMixing = false
                mView?.failureProcessAudio("合成失败")
            }))
    }

    /**
     * Mixes the voice and the accompaniment into a new timestamped MIXING_ file; isMixing is
     * cleared before onSuccess, so a new completion may start as soon as the view is told.
     */
    fun mixing(accUrl: String, voiceUrl: String, onSuccess: (String) -> Unit) {
        val newFileUrl = getRecordingTempUrl() + "MIXING_" + getCurrentTimestamp() + ".mp3"
        val cmd = FFmpegUtil.mixAudio(voiceUrl, accUrl, newFileUrl)
        RxFFmpegInvoke.getInstance().runCommandAsync(cmd,
            EasyFFmpegListener({
                isMixing = false
                onSuccess(newFileUrl)
            }, {
                isMixing = false
                mView?.failureProcessAudio("合成失败")
            }))
    }


    /** 获取时长（单位毫秒ms） */
    fun getRingDuring(path: String): Long {
        // Returns 0 when the file cannot be read or has no duration entry, since the error is
        // caught and only printed.
        var duration = 0L
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(path)
            val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            duration = durationStr!!.toLong()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // The retriever is released in finally, on both success and failure.
            mmr.release()
        }
        return duration
    }


}
