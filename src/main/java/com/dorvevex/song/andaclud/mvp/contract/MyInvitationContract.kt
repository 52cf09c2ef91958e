/*
 * Defines the MVP roles for a paged list of InviteListBean entries, with refresh and load-more on
 * the Presenter and page loading on the Model.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.InviteListBean

import java.util.ArrayList

/**
 * 我的邀请契约
 */
interface MyInvitationContract {

    interface View : IView {
        //刷新
        fun refreshCommentDataSuccess(data: ArrayList<InviteListBean>)
        fun refreshCommentDataFail(msg: String)

        //加载
        fun loadMoreCommentDataSuccess(data: ArrayList<InviteListBean>)
        fun loadMoreCommentDataFail(msg: String)
    }

    interface Presenter : IPresenter<View> {
        //刷新
        fun refreshCommentData()

        //加载
        fun loadMoreCommentData()
    }

    interface Model : IModel {
        /**
         * Page size and number are passed in here, but the Presenter's calls take neither, so the
         * page position has to be kept on the Presenter side.
         */
        fun loadCommentData(pageSize:Int, page:Int, success:(ArrayList<InviteListBean>)->Unit, fail:(String)->Unit)
    }
}
