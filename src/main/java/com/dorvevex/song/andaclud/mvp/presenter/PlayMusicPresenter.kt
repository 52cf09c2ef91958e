/*
 * Runs the music playback screen: it shows cached track info and comments, fetches fresh copies
 * through the model, writes them back to the cache and passes each result to the view. Track info
 * from either source also starts a lyric lookup, which reuses a local file named after the MD5 of
 * the lyric URL. Like, collect, follow, comment and reply actions hand the model's callbacks on to
 * the view, with a boolean that tells which direction was tried. Reports compress the chosen
 * image, upload it and then submit it. Comment paging keeps a counter that moves forward before
 * each request and moves back on failure.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import android.content.Context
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
import com.dorvevex.song.andaclud.mvp.contract.PlayMusicContract
import com.dorvevex.song.andaclud.mvp.model.PlayMusicModel
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean
import com.dorvevex.song.andaclud.saveMusicCommentCache
import com.dorvevex.song.andaclud.saveMusicInfoCache
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class PlayMusicPresenter : BasePresenter<PlayMusicContract.Model, PlayMusicContract.View>(),
    PlayMusicContract.Presenter {
    /**
     * Every model call below goes through mModel, so each one is skipped silently while the model
     * is null.
     */
    override fun createModel(): PlayMusicContract.Model {
        return PlayMusicModel()
    }

    /**
     * Nothing happens when no info is cached for musicId. Otherwise the view gets the bean before
     * the lyric is resolved, so any lyric callback comes after loadCacheMusicInfoSuccess.
     */
    override fun loadCacheMusicInfo(musicId: Long, type: Long) {
        val bean = getMusicInfoCache(musicId)
        bean?.let {
            mView?.loadCacheMusicInfoSuccess(it)
            downLyric(it.lyric)
        }
    }

    /**
     * The view gets no callback when nothing is cached for musicId.
     */
    override fun loadCacheComment(musicId: Long) {
        val beans = getMusicCommentCache(musicId)
        beans?.let {
            mView?.loadCacheCacheCommentSuccess(beans)
        }
    }

    /**
     * On success the bean is cached and its lyric lookup started before the view is told, so a
     * later loadCacheMusicInfo for this id finds it.
     */
    override fun loadNetWordMusicInfo(musicId: Long, type: Long) {
        mModel?.loadMusicInfo(musicId, type, {
            saveMusicInfoCache(musicId, it)
            downLyric(it.lyric)
            mView?.loadNetWorkMusicInfoSuccess(it)
        }, {
            mView?.loadNetWorkMusicInfoFail(it)
        })
    }

    /**
     * Same flow as loadNetWordMusicInfo, but it reports through the view's One callbacks so the
     * view can tell the two requests apart.
     */
    override fun loadNetWordMusicInfoOne(musicId: Long, type: Long) {
        mModel?.loadMusicInfo(musicId, type, {
            saveMusicInfoCache(musicId, it)
            downLyric(it.lyric)
            mView?.loadNetWorkMusicInfoOneSuccess(it)
        }, {
            mView?.loadNetWorkMusicInfoOneFail(it)
        })
    }

    /**
     * A lyric value without "http" is skipped and the view hears nothing. The local name is
     * accompanyCacheUrl plus the MD5 of the whole URL plus .lrc, so one URL always maps to one
     * file. An existing file is reported at once with no download. Otherwise the model downloads
     * it, progress is only logged, and failure goes to showError.
     */
    private fun downLyric(netUrl: String) {
        if (!netUrl.contains("http")) return
        val file = File("${accompanyCacheUrl}${netUrl.md5()}.lrc")
        val success: (String) -> Unit = { path -> mView?.downLyricSuccess(path) }
        if (!file.exists()) {
            mModel?.downLyrics(netUrl, { percent ->
                "下载歌词${netUrl}:$percent".printLogError()
            }, { success(it) }) { mView?.showError(it) }
        } else {
            success(file.absolutePath)
        }
    }

    /**
     * Fresh comments are saved to the cache before the view sees them, so loadCacheComment can
     * show them later.
     */
    override fun loadNetWordComment(type: Long, musicId: Long) {
        mModel?.loadMusicComment(type, musicId, {
            //保存缓存
            saveMusicCommentCache(musicId, it);
            mView?.loadNetWorkCommentSuccess(it)
        }, { mView?.loadNetWorkCommentFail(it) })
    }

    /**
     * The boolean sent to both view callbacks is true for a like and false for an unlike, so one
     * pair of view methods covers both directions. Collect, comment likes and follows below use
     * the same pattern.
     */
    override fun likeMusic(type: Long, musicId: Long) {
        mModel?.likeMusic(type, musicId, {
            mView?.likeOrUnLikeMusicSuccess(true)
        }, { mView?.likeOrUnLikeMusicFail(true) })
    }

    override fun unLikeMusic(type: Long, musicId: Long) {
        mModel?.unLikeMusic(type, musicId, {
            mView?.likeOrUnLikeMusicSuccess(false)
        }, { mView?.likeOrUnLikeMusicFail(false) })
    }

    override fun collectionMusic(type: Long, musicId: Long) {
        mModel?.collectionMusic(type, musicId, {
            mView?.collectionOrCollectionSuccess(true)
        }, { mView?.collectionOrCollectionFail(true) })

    }

    override fun unCollectionMusic(type: Long, musicId: Long) {
        mModel?.unCollectionMusic(type, musicId, {
            mView?.collectionOrCollectionSuccess(false)
        }, { mView?.collectionOrCollectionFail(false) })
    }

    /**
     * index is never sent to the model. It is only passed back so the view can update the matching
     * row.
     */
    override fun likeComment(index: Int, talkId: Long) {
        mModel?.likeComment(talkId, {
            mView?.likeOrUnLikeCommentSuccess(true, index)
        }, { mView?.likeOrUnLikeCommentFail(true, index) })
    }

    override fun unLikeComment(index: Int, talkId: Long) {
        mModel?.unLikeComment(talkId, {
            mView?.likeOrUnLikeCommentSuccess(false, index)
        }, { mView?.likeOrUnLikeCommentFail(false, index) })
    }

    override fun attention(uid: Long) {
        mModel?.attention(uid, { information, followType ->
            mView?.attentionOrUnAttentionSuccess(true, information, followType)
        }, { mView?.attentionOrUnAttentionFail(true, it) })
    }

    override fun unAttention(uid: Long) {
        mModel?.unAttention(uid, { information, followType ->
            mView?.attentionOrUnAttentionSuccess(false, information, followType)
        }, { mView?.attentionOrUnAttentionFail(false, it) })
    }

    /**
     * On success the new comment is built locally instead of reloading the list. The cached user
     * must exist because it is read with !!. createTime is in seconds, for example 1700000000123
     * ms becomes 1700000000. hit and isin start at 0, and the model's index is passed to the view.
     */
    override fun commentMusic(type: Long, musicId: Long, content: String) {
        mModel?.commentMusic(type, musicId, content, { talkId, index ->
            //buildMusicCommentBean
            val bean = MusicCommentBean()
            val userBean = getUserInfoCache()!!
            bean.uid = userBean.uid
            bean.talkId = talkId
            bean.content = content
            bean.createTime = System.currentTimeMillis() / 1000
            bean.hit = 0
            bean.isin = 0
            bean.headimgurl = userBean.headimgurl
            bean.uname = userBean.nikeName ?: ""
            mView?.commentMusicSuccess(bean, index)
        }, { mView?.commentMusicFail(it) })
    }

    /**
     * The view gets back the reply text it sent, not a copy from the server.
     */
    override fun replyComment(index: Int, talkId: Long, data: String) {
        mModel?.replyComment(talkId, data, {
            mView?.replyCommentSuccess(index, data)
        }, { mView?.replyCommentFail(it) })
    }

    /**
     * Checks run in order: null or empty content fails first, then an empty image path. Each
     * failure sends a localized message and makes no network call. Otherwise the image is
     * compressed into the app cache dir, and the success chain uploads it and reports the returned
     * URL along with the text. A failure at any step goes to reportFail.
     */
    override fun report(musicId: Long, content: Editable?, imageUrl: String) {
        val success: (String) -> Unit = { compressImageUrl ->
            mModel?.uploadPictures(compressImageUrl, { netImageUrl ->
                mModel?.report(musicId, netImageUrl, content.toString(), {
                    mView?.reportSuccess(it)
                }, {
                    mView?.reportFail(it)
                })
            }) { mView?.reportFail(it) }
        }
        when {
            content == null || content.isEmpty() -> {
                mView?.reportFail(getResString(R.string.pleaseEnterAReportInfo))
            }
            imageUrl.isEmpty() -> {
                mView?.reportFail(getResString(R.string.pleaseSelectThePicture))
            }
            else -> {
                //需要压缩
                Luban.with(App.instanceX)
                    .load(imageUrl)//图片路径
                    .ignoreBy(100)
                    .setTargetDir(App.instanceX.cacheDir.absolutePath)
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {
                            "开始压缩".printLogError()
                        }
                        override fun onSuccess(file: File) {
                            "压缩成功".printLogError()
                            success(file.absolutePath)
                        }
                        // A failed compression does not stop the report; the original path is
                        // uploaded instead.
                        override fun onError(e: Throwable?) {
                            "压缩失败了:${e?.message}".printLogError()
                            success(imageUrl)
                        }
                    }).launch()
            }
        }
    }

    /**
     * Last loaded comment page, starting at 0.
     */
    private var page=0

    /**
     * page is increased before the request, so the first call asks for page 1 with 30 items. On
     * failure it is decreased again, so the next call asks for that same page.
     */
    override fun loadMoreComment(musicId: Long) {
        mModel?.loadMoreComment(++page,30,musicId,{
            mView?.loadMoreCommentSuccess(it,page)
        },{
            page--
            mView?.loadMoreCommentFail(it)
        })
    }
}
