/*
 * Drives a video screen with two separate page counters, one for the video list and one for the
 * comment list. Each counter is reset to 1 on a fresh load and raised before a load-more request.
 * On failure it is lowered again, so a retry fetches the same page. Like/unlike and
 * collect/uncollect share view callbacks, and a Boolean tells the view which of the two actions
 * finished. Posting a comment and liking a comment pass their results straight to the view.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.VideoFragmentContract
import com.dorvevex.song.andaclud.mvp.model.VideoFragmentModel

class VideoFragmentPresenter : BasePresenter<VideoFragmentContract.Model, VideoFragmentContract.View>(),
        VideoFragmentContract.Presenter {

    override fun createModel(): VideoFragmentContract.Model? {
        return VideoFragmentModel()
    }

    //页码
    private var page = 1

    //视频评论页码
    private var videoCommentsPage = 1

    override fun loadNewData() {
        page = 1
        mModel?.loadData(30, page, { mView?.loadNewDataSuccess(it) }, { mView?.loadNewDataFail(it) })
    }

    override fun loadMoreData() {
        // Same step-and-undo paging as the comments below. If page 3 is the last one loaded, this
        // asks for page 4, and a failure sets the counter back to 3.
        mModel?.loadData(30, ++page, { mView?.loadMoreSuccess(it) }, { page--; mView?.loadMoreFail(it) })
    }

    override fun loadVideoComments(videoId: Long) {
        videoCommentsPage = 1
        mModel?.videoCommentsList(videoCommentsPage, videoId, {
            mView?.loadVideoCommentSuccess(it)
        }, {
            mView?.loadVideoCommentFail(it)
        })
    }

    override fun loadMoreVideoComments(videoId: Long) {
        // The comment counter does not depend on videoId. Call loadVideoComments first when
        // switching to another video; otherwise this continues from the previous video's page
        // number.
        mModel?.videoCommentsList(++videoCommentsPage, videoId, {
            mView?.loadVideoCommentMoreSuccess(it)
        }, {
            videoCommentsPage--
            mView?.loadVideoCommentMoreFail(it)
        })
    }

    override fun likeMusic(type: Long, musicId: Long) {
        // true marks a like result and false (unLikeMusic) an unlike result, so one pair of view
        // callbacks serves both actions.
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
        // Same flag scheme as likes: true for collect, false for uncollect.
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
        // The comment is sent for a video, but the outcome is delivered through the view's
        // music-comment callbacks.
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

}
