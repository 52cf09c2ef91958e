/*
 * Presenter for a music playback screen that fetches music info and comments from local cache and
 * the network and sends each model result to a matching view success or failure callback. Network
 * music info and comments are written to cache before the view is told. Whenever music info
 * arrives, from cache or network, the lyric file is resolved, reusing a local .lrc file if one
 * exists. Like, collect and follow actions pass a boolean so one view callback handles both
 * directions. Reporting validates input, compresses and uploads the image, then submits the
 * report, and comment paging keeps a page counter.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import android.text.Editable
import com.brataro.mvp.ext.getResString
import com.brataro.mvp.ext.md5
import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.App
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.accompanyCacheUrl
import com.dorvevex.song.andaclud.getMusicCommentCache
import com.dorvevex.song.andaclud.getMusicInfoCache
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.mvp.contract.CompetitionPlayMusicContract
import com.dorvevex.song.andaclud.mvp.model.CompetitionPlayMusicModel
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.saveMusicCommentCache
import com.dorvevex.song.andaclud.saveMusicInfoCache
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class CompetitionPlayMusicPresenter :
    BasePresenter<CompetitionPlayMusicContract.Model, CompetitionPlayMusicContract.View>(),
    CompetitionPlayMusicContract.Presenter {

    override fun createModel(): CompetitionPlayMusicContract.Model {
        return CompetitionPlayMusicModel()
    }

    /**
     * On a cache miss nothing is sent to the view, so the caller should still request network
     * info. On a hit, the lyric is resolved as well.
     */
    override fun loadCacheMusicInfo(musicId: Long, type: Long) {
        val item = getMusicInfoCache(musicId)
        if (item != null) {
            mView?.loadCacheMusicInfoSuccess(item)
            downLyric(item.lyric)
        }
    }

    override fun loadCacheComment(musicId: Long) {
        val cache = getMusicCommentCache(musicId)
        if (cache != null) {
            mView?.loadCacheCacheCommentSuccess(cache)
        }
    }

    /**
     * Saves to cache first, so a later loadCacheMusicInfo for the same musicId returns this
     * result. It differs from loadNetWordMusicInfoOne only in which view callbacks it uses.
     */
    override fun loadNetWordMusicInfo(musicId: Long, type: Long) {
        mModel?.loadMusicInfo(musicId, type, {
            saveMusicInfoCache(musicId, it)
            //下载歌词
            downLyric(it.lyric)
            mView?.loadNetWorkMusicInfoSuccess(it)
        }, {
            mView?.loadNetWorkMusicInfoFail(it)
        })
    }

    override fun loadNetWordMusicInfoOne(musicId: Long, type: Long) {
        mModel?.loadMusicInfo(musicId, type, {
            saveMusicInfoCache(musicId, it)
            //下载歌词
            downLyric(it.lyric)
            mView?.loadNetWorkMusicInfoOneSuccess(it)
        }, {
            mView?.loadNetWorkMusicInfoOneFail(it)
        })
    }

    /**
     * Strings without "http" are treated as having no downloadable lyric and are skipped. The
     * local file name is the md5 of the whole URL plus ".lrc" under accompanyCacheUrl, so the same
     * URL always maps to the same file.
     */
    private fun downLyric(netUrl: String) {
        if (!netUrl.contains("http")) {
            return
        }
        val lrcFile = File(accompanyCacheUrl + netUrl.md5() + ".lrc")
        val invoke = { url: String ->
            mView?.downLyricSuccess(url)
        }
        // Only downloads when no file exists for this URL. The first model callback only logs, the
        // second's string goes to downLyricSuccess, and the third goes to showError.
        if (!lrcFile.exists()) {
            mModel?.downLyrics(netUrl, {
                printLogError("下载歌词$netUrl:" + it)
            }, {
                invoke(it)
            }, {
                mView?.showError(it)
            })
        } else {
            // On a cache hit the view gets the local file's absolute path rather than the network
            // URL.
            invoke(lrcFile.absolutePath)
        }
    }

    override fun loadNetWordComment(type: Long, musicId: Long) {
        mModel?.loadMusicComment(type, musicId, {
            saveMusicCommentCache(musicId, it)
            mView?.loadNetWorkCommentSuccess(it)
        }, {
            mView?.loadNetWorkCommentFail(it)
        })
    }

    override fun likeMusic(type: Long, musicId: Long) {
        mModel?.likeMusic(type, musicId, {
            mView?.likeOrUnLikeMusicSuccess(true)
        }, {
            mView?.likeOrUnLikeMusicFail(true)
        })
    }

    override fun unLikeMusic(type: Long, musicId: Long) {
        mModel?.unLikeMusic(type, musicId, {
            mView?.likeOrUnLikeMusicSuccess(false)
        }, {
            mView?.likeOrUnLikeMusicFail(false)
        })
    }

    override fun collectionMusic(type: Long, musicId: Long) {
        mModel?.collectionMusic(type, musicId, {
            mView?.collectionOrCollectionSuccess(true)
        }, {
            mView?.collectionOrCollectionFail(true)
        })
    }

    override fun unCollectionMusic(type: Long, musicId: Long) {
        mModel?.unCollectionMusic(type, musicId, {
            mView?.collectionOrCollectionSuccess(false)
        }, {
            mView?.collectionOrCollectionFail(false)
        })
    }

    /**
     * index is passed back untouched so the view can update the right list row. talkId is the only
     * value sent to the model.
     */
    override fun likeComment(index: Int, talkId: Long) {
        mModel?.likeComment(talkId, {
            mView?.likeOrUnLikeCommentSuccess(true, index)
        }, {
            mView?.likeOrUnLikeCommentFail(true, index)
        })
    }

    override fun unLikeComment(index: Int, talkId: Long) {
        mModel?.unLikeComment(talkId, {
            mView?.likeOrUnLikeCommentSuccess(false, index)
        }, {
            mView?.likeOrUnLikeCommentFail(false, index)
        })
    }

    override fun attention(uid: Long) {
        mModel?.attention(uid, { msg, status ->
            mView?.attentionOrUnAttentionSuccess(true, msg, status)
        }, {
            mView?.attentionOrUnAttentionFail(true, it)
        })
    }

    override fun unAttention(uid: Long) {
        mModel?.unAttention(uid, { msg, status ->
            mView?.attentionOrUnAttentionSuccess(false, msg, status)
        }, {
            mView?.attentionOrUnAttentionFail(false, it)
        })
    }

    override fun commentMusic(
        type: Long,
        musicId: Long,
        content: String
    ) {
        // Builds a local comment from the model's talkId and the cached user so the view can show
        // the new comment at position without reloading. This needs a cached user; without one the
        // success callback throws.
        mModel?.commentMusic(type, musicId, content, { talkId, position ->
            val bean = MusicCommentBean()
            val info = getUserInfoCache() ?: throw NullPointerException()
            bean.uid = info.uid
            bean.talkId = talkId
            bean.content = content
            // Converts milliseconds to whole seconds, e.g. 1700000000123 becomes 1700000000.
            bean.createTime = System.currentTimeMillis() / 1000
            bean.hit = 0
            bean.isin = 0
            bean.headimgurl = info.headimgurl
            bean.uname = info.nikeName ?: ""
            mView?.commentMusicSuccess(bean, position)
        }, { mView?.commentMusicFail(it) })
    }

    override fun replyComment(index: Int, talkId: Long, data: String) {
        mModel?.replyComment(talkId, data, {
            // Returns the submitted reply text itself, not server data, along with index.
            mView?.replyCommentSuccess(index, data)
        }, { mView?.replyCommentFail(it) })
    }

    override fun report(
        musicId: Long,
        content: Editable?,
        imageUrl: String
    ) {
        // Uploads the image first, then sends the report with the upload callback's result.
        // content.toString() is safe to call here because the checks below ran first.
        val invoke = { compressImageUrl: String ->
            mModel?.apply {
                uploadPictures(compressImageUrl, {
                    //上传举报信息
                    report(musicId, it, content.toString(), {
                        mView?.reportSuccess(it)
                    }, {
                        mView?.reportFail(it)
                    })
                }, { mView?.reportFail(it) })
            }
        }
        val text = content
        // Checks run in order, so missing text is reported before a missing image.
        if (text == null || text.isEmpty()) {
            mView?.reportFail(getResString(R.string.pleaseEnterAReportInfo))
        } else if (imageUrl.isEmpty()) {
            mView?.reportFail(getResString(R.string.pleaseSelectThePicture))
        } else {
            Luban.with(App.instanceX)
                .load(imageUrl)
                .ignoreBy(100)
                .setTargetDir(App.instanceX.cacheDir.absolutePath)
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File) {
                        printLogError("压缩成功")
                        invoke(file.absolutePath)
                    }

                    // If compression fails, the original imageUrl is uploaded, so the report still
                    // goes through.
                    override fun onError(e: Throwable?) {
                        printLogError("压缩失败了:${e?.message}")
                        invoke(imageUrl)
                    }

                    override fun onStart() {
                        printLogError("开始压缩")
                    }
                }).launch()
        }
    }

    /**
     * Starts at 0, so the first loadMoreComment requests page 1 with 30 items. page is not
     * advanced when mModel is null.
     */
    private var page = 0
    override fun loadMoreComment(musicId: Long) {
        mModel?.apply {
            val requestPage = ++page
            loadMoreComment(requestPage, 30, musicId, {
                mView?.loadMoreCommentSuccess(it, requestPage)
            }, {
                // Rolls back only if no newer request has advanced page. For example, if page 2
                // fails while page is still 2, it returns to 1 and the next call retries page 2.
                // If a page-3 request started meanwhile, page is left as it is.
                if (page == requestPage) page = requestPage - 1
                mView?.loadMoreCommentFail(it)
            })
        }
    }
}
