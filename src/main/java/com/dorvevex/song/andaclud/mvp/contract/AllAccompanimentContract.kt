/*
 * Defines searching all accompaniments by keyword and music type. A paged model query returns the
 * results, which reach the view as either a new-search list or a load-more list.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean

/**
 * 所有的伴奏
 */
interface AllAccompanimentContract {

    interface View : IView {

        //加载更多数据成功
        fun loadMoreSuccess(data: ArrayList<AllAccompanimentBean>)

        //加载更多数据失败
        fun loadMoreFail(msg: String)

        //新的加载成功
        fun loadNewsSearchDataSuccess(data: ArrayList<AllAccompanimentBean>)

        //新的加载失败
        fun loadNewsSearchDataFail(msg: String)

    }

    /**
     * loadMore receives no keyword, yet Model.loadData needs accName, so the search term for later
     * pages must be kept by the presenter.
     */
    interface Presenter : IPresenter<View> {

        //加载更多
        fun loadMore(musicType: String)

        //加载新的搜素接口
        fun loadNewSearchData(keyWord:String,musicType: String)

    }

    interface Model : IModel {

        //加载数据
        fun loadData(musicType: String, accName: String, pageSize: Int, page: Int, success: (ArrayList<AllAccompanimentBean>) -> Unit, fail: (String) -> Unit)

    }

}
