/*
 * Contract for a music list loaded by location (adcode, longitude, latitude), with refresh,
 * load-more and cache paths that each hand the View an ArrayList of MusicBean.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean

interface RecommendAndFriendMusicListFragmentContract {
    interface Presenter: IPresenter<View> {
        fun isRecommend(data: Int?)
        fun loadNewData(adcode: String, lon: String, lat: String)
        /**
         * Takes the same arguments as loadNewData. The page, pageSize and types that
         * Model.loadData needs are not passed in, so the Presenter supplies them.
         */
        fun loadMoreData(adcode: String, lon: String, lat: String)
        fun loadCacheData()
    }

    interface View: IView {
        fun loadNewDataSuccess(data: ArrayList<MusicBean>)
        fun loadNewDataFail(msg: String)
        fun loadMoreSuccess(data: ArrayList<MusicBean>)
        fun loadMoreFail(msg: String)
        fun loadCacheData(data: ArrayList<MusicBean>)
    }

    interface Model: IModel {
        fun loadData(adcode: String, lon: String, lat: String, pageSize: Int, page: Int,
                     types: String, success: (ArrayList<MusicBean>) -> Unit,
                     fail: (msg: String) -> Unit)
    }
}
