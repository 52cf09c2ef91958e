/*
 * Validates a release form, uploads its files through the model and reports the outcome to the
 * view. A new release compresses the cover with Luban, uploads it, then uploads the music file,
 * then asks the model to publish using the returned URLs. Each step runs only from the previous
 * step's success callback. Any failure goes to releaseFail and stops the chain. The drafts path
 * checks the same fields but uploads only the cover before publishing the existing music ID.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import android.text.Editable
import com.brataro.mvp.ext.getResString
import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.ui.BasePresenter
import com.brataro.mvp.utils.getDeviceBrand
import com.dorvevex.song.andaclud.App
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.ReleaseOfSolfeggioContract
import com.dorvevex.song.andaclud.mvp.model.ReleaseOfSolfeggioModel
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class ReleaseOfSolfeggioPresenter : BasePresenter<ReleaseOfSolfeggioContract.Model, ReleaseOfSolfeggioContract.View>(),ReleaseOfSolfeggioContract.Presenter {
    override fun createModel(): ReleaseOfSolfeggioContract.Model = ReleaseOfSolfeggioModel()

    /**
     * 上传封面
     */
    private fun uploadCover(url: String, success: (String) -> Unit) {
        // Uploads under the "musicCover" tag. On failure, success is never invoked, so nothing
        // after the cover upload runs.
        fun uploadImg(url: String, success: (String) -> Unit) {
            mModel?.let {
                it.uploadFile(url, "musicCover", success) { failMsg ->
                    mView?.releaseFail(failMsg)
                }
            }
        }
        // ignoreBy(100) tells Luban to leave images below 100 KB uncompressed. Compressed output
        // is written to the app cache directory.
        Luban.with(App.instanceX).load(url).ignoreBy(100).setTargetDir(App.instanceX.cacheDir.absolutePath).setCompressListener(object : OnCompressListener {
            override fun onSuccess(file: File) {
                printLogError("压缩成功")
                uploadImg(file.absolutePath, success)
            }

            override fun onError(e: Throwable?) {
                printLogError("压缩失败了:${e?.message}")
                // If compression fails, the original file is uploaded instead, so a compression
                // error does not block the release.
                uploadImg(url, success)
            }

            override fun onStart() {
                printLogError("开始压缩")
            }
        }).launch()
    }


    /**
     * 上传音乐
     */
    private fun uploadMusic(url: String, success: (String) -> Unit) {
        mModel?.let {
            // The music file is uploaded as-is under the "music" tag. Only the cover goes through
            // compression.
            it.uploadFile(url, "music", success) {failMsg->
                mView?.releaseFail(failMsg)
            }
        }
    }

    /**
     * 发布作品
     * @param musicUrl  音乐本地地址
     * @param musicTitle 发布的作品名称
     * @param coverUrl 封面地址
     * @param musicId 音乐ID
     * @param lon 经度
     * @param lat 纬度
     * @param locations 地址
     * @param adcode 区域代码
     * @param citycode 城市代码
     */
    override fun release(lon: String, lat: String, adcode: String, citycode: String, locations: String, musicId: Long, coverUrl: String, musicUrl: String, musicTitle: Editable?) {
        /**
         * 发布
         */
        fun release(netCoverUrl: String, netMusicUrl: String, musicTitle: String) {
            // Publishes using the server URLs returned by the two uploads rather than the local
            // paths, and sends the device brand as mobileType.
            mModel?.release(
                lon = lon,
                lat = lat,
                adcode = adcode,
                citycode = citycode,
                locations = locations,
                musicId = musicId,
                mobileType = getDeviceBrand(),
                musicTitle = musicTitle,
                musicUrl = netMusicUrl,
                musicCover = netCoverUrl, success = { id ->
                mView?.releaseSuccess(id)
            }, fail = { errorMsg ->
                mView?.releaseFail(errorMsg)
            })
        }

        // Checks run in order: title, then cover, then music. Only the first failure is reported;
        // for example, an empty title with an empty cover shows only the title message.
        if (musicTitle.isNullOrEmpty()) {
            mView?.releaseFail(getResString(R.string.pleaseEnterATitle))
        } else if (coverUrl.isEmpty()) {
            mView?.releaseFail(getResString(R.string.pleaseAddACover))
        } else if (musicUrl.isEmpty()) {
            mView?.releaseFail("音乐地址是空的")
        } else {
            //上传封面和音频
            uploadCover(coverUrl) { netCoverUrl ->
                uploadMusic(musicUrl) { netMusicUrl ->
                    release(netCoverUrl, netMusicUrl, musicTitle.toString())
                }
            }
        }

    }


    /**
     * Publishes an existing draft. musicUrl must be non-empty but is never uploaded, and success
     * reports the passed-in musicId.
     */
    override fun draftsTurnRelease(musicId: Long, coverUrl: String, musicUrl: String, musicTitle: Editable?) {
        fun draftsTurnRelease(coverUrl: String) {
            mModel?.draftsTurnRelease(
                mobileType = getDeviceBrand(),
                musicId = musicId,
                musicTitle = musicTitle.toString(),
                musicCover = coverUrl,
                success =  {
                    mView?.releaseSuccess(musicId)
                }, fail = { errorMsg ->
                    mView?.releaseFail(errorMsg)
                }
            )
        }
        if (musicTitle.isNullOrEmpty()) {
            mView?.releaseFail(getResString(R.string.pleaseEnterATitle))
        } else if (coverUrl.isEmpty()) {
            mView?.releaseFail(getResString(R.string.pleaseAddACover))
        } else if (musicUrl.isEmpty()) {
            mView?.releaseFail("音乐地址是空的")
        } else  {
            // Only the cover is uploaded, and its compression-then-upload flow matches the one
            // used for a new release.
            uploadCover(coverUrl) { netCoverUrl ->
                draftsTurnRelease(netCoverUrl)
            }
        }
    }

}
