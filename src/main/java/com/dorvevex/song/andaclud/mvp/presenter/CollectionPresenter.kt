/*
 * Presenter between a collection screen and CollectionModel. Each method sends one request through
 * mModel with success and failure callbacks, and those callbacks pass the result to the matching
 * mView method. Four page counters track paging for collected songs, singers, videos and video
 * comments. Each refresh or first load resets its counter to 1, and each load-more call advances
 * it. Song and singer refresh results are written to a local cache, which loadCacheData and
 * loadSingerCacheData read back so the view can fill in before a request is made.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.getCollectionListCache
import com.dorvevex.song.andaclud.getSingerCollectionListCache
import com.dorvevex.song.andaclud.saveCollectionListCache
import com.dorvevex.song.andaclud.saveSingerCollectionListCache
import com.dorvevex.song.andaclud.mvp.contract.CollectionContract
import com.dorvevex.song.andaclud.mvp.model.CollectionModel
import com.dorvevex.song.andaclud.mvp.model.bean.CollectionBean

class CollectionPresenter : BasePresenter<CollectionContract.Model, CollectionContract.View>(),
    CollectionContract.Presenter {

    /**
     * Each counter belongs to one list and is shared by that list's refresh and load-more methods,
     * so a load-more call continues from whatever its paired refresh last reset.
     */
    private var page: Int = 1
    private var singerPage: Int = 1
    private var videoPage: Int = 1
    private var videoCommentsPage: Int = 1

    override fun createModel(): CollectionContract.Model {
        return CollectionModel()
    }

    /**
     * The view is only called when the cache returns non-null. With no cache, nothing is shown.
     */
    override fun loadCacheData() {
        getCollectionListCache()?.let {
            mView?.loadCacheDataSuccess(it)
        }
    }

    override fun loadSingerCacheData() {
        getSingerCollectionListCache()?.let {
            mView?.loadCacheDataSingerSuccess(it)
        }
    }

    override fun refreshData() {
        page = 1
        // The page size is fixed at 30. A successful first page replaces the saved cache before
        // the view sees it, and load-more pages are not saved here.
        mModel?.loadData(30, page, { data, msg ->
            saveCollectionListCache(data)
            mView?.refreshSuccess(data, msg)
        }, {
            mView?.refreshFail(it)
        })
    }

    override fun refreshSingerData() {
        singerPage = 1
        mModel?.loadSingerData(30, singerPage, { data, msg ->
            saveSingerCollectionListCache(data)
            mView?.refreshSingerSuccess(data, msg)
        }, {
            mView?.refreshSingerFail(it)
        })
    }

    override fun loadMoreData() {
        // The counter is bumped before the request and stepped back on failure, so each call asks
        // for the page after the last one loaded; only refreshData resets it to 1.
        mModel?.loadData(30, ++page, { data, _ ->
            mView?.loadMoreDataSuccess(data)
        }, {
            page--
            mView?.loadMoreDataFail(it)
        })
    }

    override fun loadSingerMoreData() {
        // This uses the same bump-and-roll-back scheme as loadMoreData, applied to singerPage, so
        // a failed singer page is asked for again on the next call.
        mModel?.loadSingerData(30, ++singerPage, { data, _ ->
            mView?.loadSingerMoreDataSuccess(data)
        }, {
            singerPage--
            mView?.loadSingerMoreDataFail(it)
        })
    }

    override fun cancelCollection(index: Int, data: CollectionBean) {
        // data.id must be non-null, or the !! throws before any request is sent. index is only
        // echoed back to the view with the result.
        mModel?.cancelCollection(data.id!!, {
            mView?.cancelCollectionSuccess(index, it)
        }, {
            mView?.cancelCollectionFailed(it)
        })
    }

    /**
     * Unlike songs and singers, video pages are not written to any cache.
     */
    override fun refreshVideoData() {
        videoPage = 1
        mModel?.loadVideoData(30, videoPage, { data, msg ->
            mView?.refreshVideoSuccess(data, msg)
        }, {
            mView?.refreshVideoFail(it)
        })
    }

    override fun loadVideoMoreData() {
        mModel?.loadVideoData(30, ++videoPage, { data, _ ->
            mView?.loadVideoMoreDataSuccess(data)
        }, {
            videoPage--
            mView?.loadVideoMoreDataFail(it)
        })
    }

    /**
     * The like, unlike, collect and uncollect methods tell the view only which action finished:
     * true for like or collect, false for the reverse. Any value the model passes to the success
     * callback is ignored.
     */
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

    override fun commentVideo(videoId: Long, content: String) {
        mModel?.commentVideo(videoId, content, {
            mView?.commentMusicSuccess(it)
        }, {
            mView?.commentMusicFail(it)
        })
    }

    override fun zanComment(id: Long) {
        mModel?.zanComment(id, {
            mView?.zanCommentSuccess()
        }, {
            mView?.zanCommentFail(it)
        })
    }

    /**
     * Comment paging restarts at 1 for this video. The counter is not tied to videoId, so
     * loadMoreVideoComments should follow with the same video.
     */
    override fun loadVideoComments(videoId: Long) {
        videoCommentsPage = 1
        mModel?.videoCommentsList(videoCommentsPage, videoId, {
            mView?.loadVideoCommentSuccess(it)
        }, {
            mView?.loadVideoCommentFail(it)
        })
    }

    override fun loadMoreVideoComments(videoId: Long) {
        // For example, with pages 1 and 2 loaded, a failed request for page 3 steps the counter
        // back to 2, so the next call asks for page 3 again.
        mModel?.videoCommentsList(++videoCommentsPage, videoId, {
            mView?.loadVideoCommentMoreSuccess(it)
        }, {
            videoCommentsPage--
            mView?.loadVideoCommentMoreFail(it)
        })

    }

}
