/*
 * Defines the MVP roles for a message page with three paged lists: likes and listens, both as
 * NewFabulousOrAudienceMessageBean, and comments as MusicCommentBean, plus replying to a comment.
 * Each list has its own refresh and load-more pair on the Presenter and View, and its own load
 * call on the Model that takes a page size and number.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.NewFabulousOrAudienceMessageBean

import java.util.ArrayList

/**
 * 消息-作品契约
 */
interface NewsPageContract {

    interface View : IView {
        //刷新点赞数据
        fun refreshFabulousDataSuccess(data: ArrayList<NewFabulousOrAudienceMessageBean>)
        fun refreshFabulousDataFail(msg: String)

        //加载更多点赞数据
        fun loadMoreFabulousDataSuccess(data: ArrayList<NewFabulousOrAudienceMessageBean>)
        fun loadMoreFabulousDataFail(msg: String)

        //刷新听音数据
        fun refreshListenInDataSuccess(data: ArrayList<NewFabulousOrAudienceMessageBean>)
        fun refreshListenInDataFail(msg: String)

        //加载更多听音数据
        fun loadMoreListenInDataSuccess(data: ArrayList<NewFabulousOrAudienceMessageBean>)
        fun loadMoreListenInDataFail(msg: String)

        //刷新评论数据
        fun refreshCommentDataSuccess(data: ArrayList<MusicCommentBean>)
        fun refreshCommentDataFail(msg: String)

        //加载更多评论数据
        fun loadMoreCommentDataSuccess(data: ArrayList<MusicCommentBean>)
        fun loadMoreCommentDataFail(msg: String)

        //评论
        fun commentSuccess(msg: String, context: String, nickName: String, index: Int)
        fun commentFail(msg: String)
    }

    /**
     * Unlike the Model's loads, these list calls take no page arguments, so each list's page
     * number is kept on the Presenter side.
     */
    interface Presenter : IPresenter<View> {
        //点赞
        fun refreshFabulousData()
        //点赞
        fun loadMoreFabulousData()
        //听音
        fun refreshListenInData()
        //听音
        fun loadMoreListenInData()
        //评论
        fun refreshCommentData()
        //评论
        fun loadMoreCommentData()
        //评论
        fun comment(talkId: Long, context: String, index: Int)
    }

    interface Model : IModel {

        fun loadFabulousData(pageSize:Int, page:Int, success:(ArrayList<NewFabulousOrAudienceMessageBean>)->Unit, fail:(String)->Unit)
        fun loadListenInData(pageSize:Int, page:Int, success:(ArrayList<NewFabulousOrAudienceMessageBean>)->Unit, fail:(String)->Unit)
        fun loadCommentData(pageSize:Int, page:Int, success:(ArrayList<MusicCommentBean>)->Unit, fail:(String)->Unit)

        fun comment(talkId: Long, context: String, success: (String) -> Unit, fail: (String) -> Unit)
    }
}
