/*
 * Contract for a singer's detail screen with four separately paged lists: images by uid, likes as
 * SingerAccBean, comments, and listen-in songs as SingerMusicBean. Each list has a refresh and
 * load-more pair on the Presenter and Success/Fail pairs on the View. No Presenter call passes a
 * page, so a page counter for each list has to be kept by the Presenter.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerAccBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerImgsBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerMusicBean

/**
 *  歌手更多歌曲列表
 */
interface SingerSongDetailsContract {
    // 处理界面通知
    interface Presenter : IPresenter<View> {
        //加载数据
        fun loadNewData(uid: Long)

        //加载更多数据
        fun loadMoreData(uid: Long)

        //点赞和取消
        fun likeOrUnLikeMusic(musicTypeId: Long)

        //点赞
        fun refreshFabulousData(singerId: String)

        //点赞
        fun loadMoreFabulousData(singerId: String)

        //评论
        fun refreshCommentData()

        //评论
        fun loadMoreCommentData()

        //听说
        fun refreshListenInData(singerId: String)

        //听说
        fun loadMoreListenInData(singerId: String)
    }

    // 显示数据通知
    interface View : IView {
        /**
         * Images are keyed by a Long uid, while the like and listen-in lists use a String
         * singerId.
         */
        fun loadNewDataSuccess(data: ArrayList<SingerImgsBean>)
        fun loadNewDataFail(msg: String)
        fun loadMoreSuccess(data: ArrayList<SingerImgsBean>)
        fun loadMoreFail(msg: String)

        //刷新点赞数据
        fun refreshFabulousDataSuccess(data: ArrayList<SingerAccBean>)

        fun refreshFabulousDataFail(msg: String)

        //加更多点赞数据
        fun loadMoreFabulousDataSuccess(data: ArrayList<SingerAccBean>)

        fun loadMoreFabulousDataFail(msg: String)

        //刷新评论
        fun refreshCommentDataSuccess(data: ArrayList<MusicCommentBean>)

        /**
         * The comment list takes no singer id at any layer, neither in refreshCommentData nor in
         * Model.loadCommentData.
         */
        fun refreshCommentDataFail(msg: String)

        //加更多评论
        fun loadMoreCommentDataSuccess(data: ArrayList<MusicCommentBean>)

        fun loadMoreCommentDataFail(msg: String)

        //刷新听说
        fun refreshListenInDataSuccess(data: ArrayList<SingerMusicBean>)

        fun refreshListenInDataFail(msg: String)

        //加更多听说
        fun loadMoreListenInDataSuccess(data: ArrayList<SingerMusicBean>)

        fun loadMoreListenInDataFail(msg: String)

        //点赞 //取消点赞
        fun likeOrUnLikeMusicSuccess()

        /**
         * One call toggles the like and neither callback says which way it went. The Presenter
         * passes musicTypeId, while the Model takes a talkId.
         */
        fun likeOrUnLikeMusicFail()
    }

    // 功能实现
    interface Model : IModel {
        //加载数据
        fun loadData(pageSize: Int, page: Int, uid: Long, success: (data: ArrayList<SingerImgsBean>) -> Unit, fail: (msg: String) -> Unit)

        //点赞和取消
        fun likeOrUnLikeSinger(talkId: Long, success: (data: String) -> Unit, fail: (msg: String) -> Unit)

        /**
         * Each paged Model load here takes pageSize before page and returns its rows through
         * success as an ArrayList.
         */
        fun loadFabulousData(singerId: String, pageSize: Int, page: Int, success: (data: ArrayList<SingerAccBean>) -> Unit, fail: (msg: String) -> Unit)

        //刷新评论数据
        fun loadCommentData(pageSize: Int, page: Int, success: (data: ArrayList<MusicCommentBean>) -> Unit, fail: (msg: String) -> Unit)

        //听说
        fun loadListenInData(singerId: String, pageSize: Int, page: Int, success: (data: ArrayList<SingerMusicBean>) -> Unit, fail: (msg: String) -> Unit)
    }
}
