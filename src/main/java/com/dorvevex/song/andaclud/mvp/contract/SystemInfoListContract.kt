/*
 * Contract for the system message list, searched by keyword and paged. It has the same shape as
 * the singer list contract but returns SystemMessageListBean.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.SystemMessageListBean

/**
 *  系统消息列表
 */
interface SystemInfoListContract {
    // 处理界面通知
    interface Presenter : IPresenter<View> {
        //加载更多数据
        fun loadMore()
        //模糊加载
        fun loadNewSearchData(keyWord: String)
    }

    // 显示数据通知
    interface View : IView {
        /**
         * loadMore has no arguments, yet Model.loadData needs accName, page and pageSize, so the
         * Presenter keeps them from earlier calls.
         */
        fun loadMoreSuccess(data: ArrayList<SystemMessageListBean>)
        fun loadMoreFail(msg: String)
        fun loadNewsSearchDataSuccess(data: ArrayList<SystemMessageListBean>)
        fun loadNewsSearchDataFail(msg: String)
    }

    // 功能实现
    interface Model : IModel {
        //加载数据
        fun loadData(accName: String,pageSize: Int, page: Int, success: (data: ArrayList<SystemMessageListBean>) -> Unit, fail: (msg: String) -> Unit)
    }
}
