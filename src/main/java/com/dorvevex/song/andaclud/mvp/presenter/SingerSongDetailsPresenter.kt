/*
 * Pages four independent lists for a singer/song details screen (fabulous, listen-in, comment, and
 * a uid-keyed list), asking the model for 30 items per page and forwarding each result to the
 * view. Each list has its own page counter. A refresh resets that counter to 1, and a load-more
 * increments it before the request and decrements it on failure so a retry asks for the same page.
 * Every model and view call is skipped if mModel or mView is null.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.SingerSongDetailsContract
import com.dorvevex.song.andaclud.mvp.model.SingerSongDetailsModel

class SingerSongDetailsPresenter : BasePresenter<SingerSongDetailsContract.Model, SingerSongDetailsContract.View>(), SingerSongDetailsContract.Presenter {

    /**
     * Separate counters let paging one list leave the others' positions unchanged; only the
     * matching refresh call resets each one.
     */
    private var fabulousPage : Int = 1
    private var listenInPage : Int = 1
    private var commentPage : Int = 1
    private var page : Int = 1

    override fun createModel(): SingerSongDetailsContract.Model = SingerSongDetailsModel()

    override fun refreshFabulousData(singerId: String) {
        this.fabulousPage = 1
        mModel?.loadFabulousData(singerId, 30,this.fabulousPage,{
            mView?.refreshFabulousDataSuccess(it)
        },{
            mView?.refreshFabulousDataFail(it)
        })
    }

    override fun loadMoreFabulousData(singerId: String) {
        // Pre-increment means the request uses the new value: right after a refresh this asks for
        // page 2 and leaves fabulousPage at 2.
        mModel?.loadFabulousData(singerId, 30,++this.fabulousPage,{
            mView?.loadMoreFabulousDataSuccess(it)
        },{
            // Rolls back the increment, e.g. a failed page 2 returns the counter to 1, so the next
            // load-more requests page 2 again.
            this.fabulousPage--
            mView?.loadMoreFabulousDataFail(it)
        })
    }

    override fun refreshListenInData(singerId: String) {
        this.listenInPage = 1
        mModel?.loadListenInData(singerId, 30,this.listenInPage,{
            mView?.refreshListenInDataSuccess(it)
        },{
            mView?.refreshListenInDataFail(it)
        })
    }

    override fun loadMoreListenInData(singerId: String) {
        mModel?.loadListenInData(singerId, 30,++this.listenInPage,{
            mView?.loadMoreListenInDataSuccess(it)
        },{
            this.listenInPage--
            mView?.loadMoreListenInDataFail(it)
        })
    }

    override fun refreshCommentData() {
        this.commentPage = 1
        mModel?.loadCommentData(30,this.commentPage,{
            mView?.refreshCommentDataSuccess(it)
        },{
            mView?.refreshCommentDataFail(it)
        })
    }

    override fun loadMoreCommentData() {
        mModel?.loadCommentData(30,++this.commentPage,{
            mView?.loadMoreCommentDataSuccess(it)
        },{
            this.commentPage--
            mView?.loadMoreCommentDataFail(it)
        })
    }

    /**
     * Uses the counter page, not any of the three named list counters, so it pages independently
     * of them.
     */
    override fun loadNewData(uid: Long) {
        this.page = 1
        mModel?.loadData(30,this.page,uid,{
            mView?.loadNewDataSuccess(it)
        },{
            mView?.loadNewDataFail(it)
        })
    }

    override fun loadMoreData(uid: Long) {
        mModel?.loadData(30,++this.page,uid,{
            mView?.loadMoreSuccess(it)
        },{
            this.page--
            mView?.loadMoreFail(it)
        })
    }

    /**
     * The id is passed to the model's likeOrUnLikeSinger, and neither callback carries data to the
     * view.
     */
    override fun likeOrUnLikeMusic(musicTypeId: Long) {
        mModel?.likeOrUnLikeSinger(musicTypeId,{
            mView?.likeOrUnLikeMusicSuccess()
        },{
            mView?.likeOrUnLikeMusicFail()
        })
    }

}
