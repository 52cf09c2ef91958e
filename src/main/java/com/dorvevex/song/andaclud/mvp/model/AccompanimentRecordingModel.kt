/*
 * Fetches accompaniment and music details by HTTP POST and downloads accompaniment, original-song
 * and lyric files into one cache directory, reporting results to caller-supplied lambdas. The two
 * info calls use a typed AnDaHttpCallBack. The three downloads name each file by the md5 of its
 * URL and wrap every callback in runOnUI.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.ext.md5
import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doDownLyric
import com.brataro.mvp.http.doDownMp3
import com.brataro.mvp.http.doPost
import com.brataro.mvp.ui.BaseModel
import com.brataro.mvp.utils.runOnUI
import com.dorvevex.song.andaclud.accompanyCacheUrl
import com.dorvevex.song.andaclud.mvp.contract.AccompanimentRecordingContract
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean

class AccompanimentRecordingModel : BaseModel(), AccompanimentRecordingContract.Model {

    override fun getAccompanimentInfo(fid: Long,
                                      success: (AccompanimentInfoBean) -> Unit,
                                      fail: (String) -> Unit) {
        // If a request succeeds but parses to null data, it is routed to fail with the server
        // message, so success never receives null.
        val back = AnDaHttpCallBack(AccompanimentInfoBean::class.java,
                { data, msg ->
                    data?.run { success(this) } ?: fail(msg)
                },
                { _, msg ->
                    fail(msg)
                }
        )
        doPost("http://api.example/v2/get_accompaniment_info", arrayOf("fid" to fid.toString()), back)
    }

    override fun getMusicInfo(musicId: Long, type: Long, success: (MusicInfoBean) -> Unit, fail: (String) -> Unit) {
        val back = AnDaHttpCallBack(MusicInfoBean::class.java,
                { data, msg ->
                    data?.run { success(this) } ?: fail(msg)
                },
                { _, msg ->
                    fail(msg)
                }
        )
        // Both ids are sent as decimal strings in the form parameters.
        doPost("http://api.example/v2/music_info", arrayOf("musicId" to musicId.toString(), "type" to type.toString()), back)
    }

    override fun downAccompany(url: String, progress: (Int) -> Unit, success: (String) -> Unit, fail: (String) -> Unit) {
        // Naming the file by url.md5() means repeating a URL targets the same cached file;
        // progress is narrowed with toInt, dropping any fraction.
        doDownMp3(url, accompanyCacheUrl, url.md5(), null, fail = { _, msg ->
            runOnUI { fail(msg) }
        }, progress = { runOnUI { progress(it.toInt()) } }, success = { runOnUI { success(it) } })
    }

    override fun downOriginalSong(url: String, progress: (Int) -> Unit, success: (String) -> Unit, fail: (String) -> Unit) {
        // Uses the same directory and naming as downAccompany, so the two share a file only when
        // their URLs are identical.
        doDownMp3(url, accompanyCacheUrl, url.md5(), null, fail = { _, msg ->
            runOnUI { fail(msg) }
        }, progress = { runOnUI { progress(it.toInt()) } }, success = { runOnUI { success(it) } })
    }

    override fun downLyrics(url: String, progress: (Int) -> Unit, success: (String) -> Unit, fail: (String) -> Unit) {
        // Lyrics go through doDownLyric but keep the audio downloads' cache directory and md5
        // naming.
        doDownLyric(url, accompanyCacheUrl, url.md5(), null, fail = { _, msg ->
            runOnUI { fail(msg) }
        }, progress = { runOnUI { progress(it.toInt()) } }, success = { runOnUI { success(it) } })
    }

}
