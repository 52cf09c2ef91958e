/*
 * Defines accompaniment recording. The presenter loads the accompaniment and music info, then
 * downloads the accompaniment, the lyrics and the original song while reporting integer progress.
 * It then drives playback and recording, and on completion hands the view a mixingUrl for the
 * publish page.
 */
package com.dorvevex.song.andaclud.mvp.contract

import android.app.Activity
import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean
import java.io.IOException

/**
 * 录制伴奏
 */
interface AccompanimentRecordingContract {

    /**
     * loadDataSuccess carries the info bean and three local paths. Each path comes from a separate
     * model download (downAccompany, downLyrics, downOriginalSong), so it can only be called once
     * all three downloads have succeeded.
     */
    interface View : IView {

        //音乐缓冲显示
        fun accompanimentProgress(currentTime: Long, totalTime: Long)

        //加载初始化进度
        fun initDataProgress(progress: Int)

        //加载数据成功
        fun loadDataSuccess(musicInfoBean: AccompanimentInfoBean, accompanyLocalUrl: String, lyricsLocalUrl: String, localOriginalSong: String)

        //加载失败
        fun loadDataFail(msg: String)

        //录制完成跳转发布页面
        fun recordCompleteJump(mixingUrl: String)

        //处理音频失败
        fun failureProcessAudio(msg: String)


    }

    interface Presenter : IPresenter<View> {

        //初始化数据
        fun initData(musicId: Long, musicFid: Long)

        //初始化伴奏控制
        fun initAccompanyController(accompanyUrl: String, activity: Activity)

        //初始化录制控制
        fun initRecordingController()

        //开始录制
        fun start()

        //暂停播放
        fun stop()

        //录制完成
        @Throws(IOException::class)
        fun recordingCompletion(isCut: Boolean)

        //重写录制
        fun rewriteRecording()

    }

    interface Model : IModel {

        //获取伴奏基本信息
        fun getAccompanimentInfo(fid: Long, success: (AccompanimentInfoBean) -> Unit, fail: (String) -> Unit)

        //获取完整链接
        fun getMusicInfo(musicId: Long, type: Long, success: (MusicInfoBean) -> Unit, fail: (String) -> Unit)

        //下载伴奏bzvp格式
        fun downAccompany(url: String, progress: (Int) -> Unit, success: (String) -> Unit, fail: (String) -> Unit)

        //下载歌词bzvp格式
        fun downLyrics(url: String, progress: (Int) -> Unit, success: (String) -> Unit, fail: (String) -> Unit)

        //下载原唱歌曲
        fun downOriginalSong(url: String, progress: (Int) -> Unit, success: (String) -> Unit, fail: (String) -> Unit)

    }

}
