/*
 * Requests 30-item pages from the model for the current type and passes results or errors to the
 * view; new loads restart the shared page counter at 1 and more loads advance it.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.WeekSelectionContract
import com.dorvevex.song.andaclud.mvp.model.WeekSelectionModel

class WeekSelectionPresenter : BasePresenter<WeekSelectionContract.Model, WeekSelectionContract.View>(), WeekSelectionContract.Presenter {

    private var type = "null"
    private var page = 1

    override fun createModel(): WeekSelectionContract.Model {
        return WeekSelectionModel()
    }

    override fun isRecommend(data: Boolean) {
        // true selects the literal string "null" and false selects "friend"; only later loads use
        // the new value.
        type = if (data) "null" else "friend"
    }

    override fun loadNewData() {
        page = 1
        mModel?.loadData(30, page, type, {
            mView?.loadNewDataSuccess(it)
        }, {
            mView?.loadNewDataFail(it)
        })
    }

    override fun loadMoreData() {
        mModel?.loadData(30, ++page, type, {
            mView?.loadMoreSuccess(it)
        }, {
            // Undoes the pre-increment so that a retry asks for the same page again.
            page--
            mView?.loadMoreFail(it)
        })
    }

    override fun loadCacheData() {
    }


}
