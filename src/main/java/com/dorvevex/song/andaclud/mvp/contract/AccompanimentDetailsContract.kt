/*
 * Defines a paged accompaniment list for one music type. Cached rows come first. Refresh and
 * load-more requests go through the single model loadData call, and the results reach the view
 * through separate success and fail methods.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean

interface AccompanimentDetailsContract {

    interface View :IView{

        //加载缓存数据
        fun loadCacheDataSuccess(data: ArrayList<AllAccompanimentBean>)
        //刷新
        fun refreshDataSuccess(data: ArrayList<AllAccompanimentBean>)
        //刷新失败
        fun refreshDataFail(msg: String)
        //加载更多数据
        fun loadMoreDataSuccess(data: ArrayList<AllAccompanimentBean>)
        //加载更多数据失败
        fun loadMoreDataFile(msg: String)

    }

    /**
     * None of these methods takes a page number, but Model.loadData needs pageSize and page, so
     * the presenter has to keep the paging state itself.
     */
    interface Presenter : IPresenter<View> {

        //加载缓存数据
        fun loadCacheData(musicTypeId: Long)

        //刷新数据
        fun loaNewdData(musicTypeId: Long)

        //加载更多数据
        fun loadMoreData(musicTypeId: Long)


    }

    interface Model : IModel {
        //加载数据
        fun loadData(pageSize: Int, page: Int, musicTypeId: Long, success: (ArrayList<AllAccompanimentBean>) -> Unit, fail: (String) -> Unit)

    }
}
