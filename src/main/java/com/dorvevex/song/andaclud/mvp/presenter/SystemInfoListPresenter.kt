/*
 * Runs a paged keyword search of 30 items per page. loadNewSearchData stores the keyword and
 * restarts at page 1. loadMore reuses that stored keyword with the next page.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.SystemInfoListContract
import com.dorvevex.song.andaclud.mvp.model.SystemInfoListModel

class SystemInfoListPresenter : BasePresenter<SystemInfoListContract.Model, SystemInfoListContract.View>(), SystemInfoListContract.Presenter{

    private var page = 1
    /**
     * loadMore reads this stored value, so it only continues a search after loadNewSearchData has
     * set it.
     */
    private var keyWord : String  = ""

    override fun createModel(): SystemInfoListContract.Model = SystemInfoListModel()

    override fun loadNewSearchData(keyWord: String) {
        page = 1
        this.keyWord = keyWord
        mModel?.loadData(this.keyWord,30,page,{
            mView?.loadNewsSearchDataSuccess(it)
        },{
            mView?.loadNewsSearchDataFail(it)
        })
    }

    override fun loadMore() {
        mModel?.loadData(keyWord,30,++page,{
            mView?.loadMoreSuccess(it)
        },{
            // A failed load-more undoes the pre-increment from the request, so a failed page 2
            // leaves page at 1 and a retry asks for page 2 again.
            page--
            mView?.loadMoreFail(it)
        })
    }

}
