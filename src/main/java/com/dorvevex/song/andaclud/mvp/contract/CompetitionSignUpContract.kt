/*
 * Defines the MVP roles for a paged list of CollectionBean: the Model fetches one page through
 * success and fail lambdas, and results reach the View as refresh or load-more callbacks.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.CollectionBean

import java.util.ArrayList

/**
 * 比赛报名契约
 */
interface CompetitionSignUpContract {

    interface View : IView {
        //刷新
        fun refreshSuccess(data: ArrayList<CollectionBean>, msg: String)
        fun refreshFail(msg: String)

        //加载
        fun loadMoreDataSuccess(data: ArrayList<CollectionBean>)
        fun loadMoreDataFail(msg: String)
    }

    interface Presenter : IPresenter<View> {
        //刷新数据
        fun refreshData()

        //加载数据
        fun loadMoreData()
    }

    interface Model : IModel {

        /**
         * success receives the page's items and a message string, which matches refreshSuccess;
         * loadMoreDataSuccess takes the items only.
         */
        fun loadData(pageSize:Int, page:Int, success : (ArrayList<CollectionBean>, String)->Unit, fail:(String)->Unit)
    }
}
