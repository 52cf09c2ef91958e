/*
 * Pages through search results 30 at a time. page and keyWord persist between calls, so
 * loadNewSearchData must run before loadMore, which reuses the stored keyword.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.SingerOnDemandListContract
import com.dorvevex.song.andaclud.mvp.model.SingerOnDemandListModel

class SingerOnDemandListPresenter : BasePresenter<SingerOnDemandListContract.Model, SingerOnDemandListContract.View>()
    , SingerOnDemandListContract.Presenter {

    private var page = 1
    private var keyWord = ""
    override fun createModel(): SingerOnDemandListContract.Model = SingerOnDemandListModel()

    override fun loadNewSearchData(keyWord: String) {
        page = 1
        this.keyWord = keyWord
        mModel?.loadData(this.keyWord, 30, page, success = { list ->
            mView?.loadNewsSearchDataSuccess(list)
        }, fail = { msg ->
            mView?.loadNewsSearchDataFail(msg)
        })
    }

    override fun loadMore() {
        // page is raised before the request and lowered again on failure, so a retry asks for the
        // same page.
        mModel?.loadData(keyWord, 30, ++page, success = { list ->
            mView?.loadMoreSuccess(list)
        }, fail = { msg ->
            page--
            mView?.loadMoreFail(msg)
        })
    }
}
