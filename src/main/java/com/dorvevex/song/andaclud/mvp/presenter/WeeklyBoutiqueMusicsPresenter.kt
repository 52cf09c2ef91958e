/*
 * Bridges view actions on one music item to the model: info loading, music and comment likes,
 * replies, new comments and paged comment lists. Each method calls the model with a success lambda
 * and a failure lambda that forward to the matching view callback, and nothing is called while
 * mModel is null. Comment paging uses one page counter that loadNewMusicComments resets and
 * loadMoreMusicComments advances.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.WeeklyBoutiqueMusicsContract
import com.dorvevex.song.andaclud.mvp.model.WeeklyBoutiqueMusicsModel
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.userInfoCache

class WeeklyBoutiqueMusicsPresenter : BasePresenter<WeeklyBoutiqueMusicsContract.Model, WeeklyBoutiqueMusicsContract.View>(), WeeklyBoutiqueMusicsContract.Presenter {

    override fun createModel(): WeeklyBoutiqueMusicsContract.Model {
        return WeeklyBoutiqueMusicsModel()
    }


    override fun loadMusicInfo(musicId: Long) {
        mModel?.loadMusicInfo(musicId, {
            mView?.loadInfoSuccess(it)
        }, {
            mView?.showError(it)
        })
    }

    /**
     * The Boolean given to the view tells it whether a like (true) or an unlike (false) finished,
     * since both share one pair of callbacks.
     */
    override fun likeMusic(musicId: Long) {
        mModel?.likeMusic(musicId, {
            mView?.likeOrUnLikeMusicSuccess(true)
        }, {
            mView?.likeOrUnLikeMusicFail(true)
        })
    }

    override fun unLikeMusic(musicId: Long) {
        mModel?.unLikeMusic(musicId, {
            mView?.likeOrUnLikeMusicSuccess(false)
        }, {
            mView?.likeOrUnLikeMusicFail(false)
        })
    }

    /**
     * index is never sent to the model; it only lets the view find the comment row to update.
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


    override fun replyComment(index: Int, talkId: Long, content: String) {
        mModel?.replyComment(talkId, content, {
            mView?.replyCommentSuccess(index, content)
        }, {
            // Reply failures reuse the music-comment failure callback.
            mView?.commentMusicFail(it)
        })
    }

    /**
     * On success, builds the new comment locally from the returned id and the cached user info
     * instead of reloading the comments.
     */
    override fun commentMusic(musicId: Long, content: String) {
        mModel?.commentMusic(musicId, content, {
            mView?.commentMusicSuccess(MusicCommentBean().apply {
                // Requires userInfoCache to be non-null, because !! throws otherwise.
                val mUserInfo = userInfoCache!!
                uid = mUserInfo.uid
                talkId = it
                this.content = content
                // Seconds, not milliseconds: integer division drops the remainder, so 5,999 ms
                // gives 5.
                createTime = System.currentTimeMillis() / 1000
                hit = 0
                isin = 0
                headimgurl = mUserInfo.headimgurl
                uname = mUserInfo.nikeName ?: ""
            })
        }, {
            mView?.commentMusicFail(it)
        })
    }

    private var page = 1


    override fun loadNewMusicComments(musicId: Long) {
        page = 1
        mModel?.loadMusicComment(30, page, musicId, {
            mView?.loadNewCommentSuccess(it)
        }, {
            mView?.loadNewCommentFail(it)
        })
    }

    override fun loadMoreMusicComments(musicId: Long) {
        // Advanced before the request so it fetches the next page; the failure lambda rolls it
        // back so a retry asks for the same page.
        page++
        mModel?.loadMusicComment(30, page, musicId, {
            mView?.loadMoreCommentSuccess(it)
        }, {
            page--
            mView?.loadMoreCommentFail(it)
        })
    }


}
