/*
 * Contract for the recording page: page data comes from the network or cache, plus the latest
 * weekly selection, and each is delivered to the View as a bean.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.AccFragmentPageBean
import com.dorvevex.song.andaclud.mvp.model.bean.WeeklySelectionBean

/**
 * A class rather than an interface, but its nested interfaces need no instance of it.
 */
class RecordingPageContract {

    //Presenter
    interface Presenter : IPresenter<View> {
        fun loadData()
        fun loadCacheData()
        fun getNewWeeklySelection()
    }

    //网络
    interface Model : IModel {
        fun loadData(success:(data:AccFragmentPageBean)->Unit, fail:(msg: String) -> Unit)
        fun loadNewWeeklySelection(success:(data:WeeklySelectionBean)->Unit,
                                   fail:(msg: String) -> Unit)
    }

    //View
    interface View : IView {
        fun loadDataSuccess(data:AccFragmentPageBean)
        fun loadDataFail(msg:String)

        fun loadCacheDataSuccess(data:AccFragmentPageBean)
        /**
         * The cache load and the weekly selection have no fail method on the View, although
         * Model.loadNewWeeklySelection reports failures.
         */
        fun getNewWeeklySelectionSuccess(data: WeeklySelectionBean)
    }
}
