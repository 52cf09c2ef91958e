/*
 * Declares the view, model and presenter roles for a paged list of WeeksortMusicBean items, with a
 * separate path that hands cached items to the view through loadCacheData. The model takes a types
 * string alongside page size and page and answers through success or fail lambdas.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.WeeksortMusicBean

import java.util.ArrayList

interface WeekSelectionContract {
    interface View: IView {
        fun loadNewDataSuccess(data:ArrayList<WeeksortMusicBean>)
        fun loadNewDataFail(msg:String)
        fun loadMoreSuccess(data:ArrayList<WeeksortMusicBean>)
        fun loadMoreFail(msg:String)
        fun loadCacheData(data:ArrayList<WeeksortMusicBean>)
    }

    interface Model: IModel {
        fun loadData( pageSize:Int,  page:Int,types:String,success:(data:ArrayList<WeeksortMusicBean>)->Unit,fail:(msg:String)->Unit)
    }

    interface Presenter : IPresenter<View> {
        /**
         * 加载新的数据
         */
        fun loadNewData()

        /**
         * 加载缓存数据
         */
        fun loadCacheData()

        /**
         * 加载更多
         */
        fun loadMoreData()

        fun isRecommend(data:Boolean)


    }
}
