/*
 * Publishes a music work. The cover is compressed and uploaded unless it is already a remote
 * address. Then either a draft is converted into a work, or the music file is uploaded and the
 * full release is sent. Each step runs inside the previous step's success callback, so the model
 * calls run strictly in order. Any failure goes to the view's releaseFail and ends the chain.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.ui.BasePresenter
import com.brataro.mvp.utils.deviceBrand
import com.dorvevex.song.andaclud.App
import com.dorvevex.song.andaclud.mvp.contract.ReleaseMusicContract
import com.dorvevex.song.andaclud.mvp.model.ReleaseMusicModel
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class ReleaseMusicPresenter : BasePresenter<ReleaseMusicContract.Model, ReleaseMusicContract.View>()
    , ReleaseMusicContract.Presenter {
    override fun createModel(): ReleaseMusicContract.Model {
        // Supplies the model instance that mModel holds for the upload and release calls below.
        return ReleaseMusicModel()
    }

    /**
     * @param coverUrl
     * @param success
     * 上传音乐封面
     */
    private fun uploadCover(coverUrl: String, success: (url: String) -> Unit) {
        //已经上传过封面了
        if (coverUrl.contains("http", false)) {
            // The check is case-sensitive and matches "http" anywhere, so a value containing it is
            // passed on unchanged with no compression or upload.
            success.invoke(coverUrl)
            return
        }

        // Shared by both compression outcomes: uploads whatever path it gets under the
        // "musicCover" type and hands the returned URL to success.
        val back: (coverPath: String) -> Unit = {
            mModel?.uploadFile(it, "musicCover", {
                success.invoke(it)
            }, {
                mView?.releaseFail(it)
            })
        }

        // Compressed output is written to the app cache directory; files below the ignoreBy
        // threshold are left uncompressed.
        Luban.with(App.instanceX)
            .load(coverUrl)
            .ignoreBy(100)
            .setTargetDir(App.instanceX.cacheDir.absolutePath)
            .setCompressListener(object : OnCompressListener {
                override fun onSuccess(file: File) {
                    //  压缩成功回调
                    "压缩成功".printLogError()
                    back.invoke(file.absolutePath)
                }

                override fun onError(e: Throwable?) {
                    // 当压缩过程出现问题时调用
                    "压缩失败了:${e?.message}".printLogError()
                    // A failed compression falls back to uploading the original file, so release
                    // is not blocked by it.
                    back.invoke(coverUrl)
                }

                override fun onStart() {
                    // 压缩开始前调用，可以在方法内启动 loading UI
                    "开始压缩".printLogError()
                }
            }).launch()
    }

    /**
     * @param url
     * @param success
     * 上传音乐本身
     */
    fun uploadMusic(url: String, success: (String) -> Unit) {
        // Uses the "music" upload type; on failure only the view is told and success is never
        // called.
        mModel?.uploadFile(url, "music", {
            success.invoke(it)
        }, {
            mView?.releaseFail(it)
        })
    }

    /**
     * @param lon           经度
     * @param lat           纬度
     * @param adcode        区域码
     * @param citycode      城市码
     * @param locations     具体位置名称
     * @param isDrafts      是否是草稿
     * @param musicTypeId   音乐类型
     * @param musicUrl      音乐地址
     * @param coverUrl      音乐封面
     * @param name          作者
     * @param title         音乐名称
     * @param musicId       音乐在我们数据库中的id
     *
     *  草稿转作品，发布作品
     */
    override fun release(
        lon: String,
        lat: String,
        adcode: String,
        citycode: String,
        locations: String,
        isDrafts: Boolean,
        musicTypeId: String,
        musicUrl: String,
        coverUrl: String,
        name: String,
        title: String,
        musicId: Long
    ) {
        uploadCover(coverUrl) {
            //已上传封面的url
            val tempCoverUrl = it
            //草稿转作品
            if (isDrafts) {
                // The draft path sends only title, uploaded cover and musicId; the music file,
                // location and type are not uploaded or sent.
                mModel?.draftsTurnRelease(
                    deviceBrand,
                    musicId,
                    title,
                    it,
                    {
                        // Reports the caller's musicId rather than a value from the model.
                        mView?.releaseSuccess(musicId)
                    },
                    {
                        mView?.releaseFail(it)
                    }
                )
            }
            //发布作品
            else {
                // tempCoverUrl is kept because inside this lambda "it" now means the uploaded
                // music URL.
                uploadMusic(musicUrl) {
                    mModel?.release(
                        lon,
                        lat,
                        adcode,
                        citycode,
                        locations,
                        musicTypeId,
                        it,
                        deviceBrand,
                        tempCoverUrl,
                        title,
                        name,
                        musicId,
                        {
                            // Reports the value the model returns, not the caller's musicId.
                            mView?.releaseSuccess(it)
                        },
                        {
                            mView?.releaseFail(it)
                        }
                    )
                }
            }
        }
    }
}
