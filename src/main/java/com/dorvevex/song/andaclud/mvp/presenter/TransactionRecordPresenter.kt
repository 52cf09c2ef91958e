/*
 * Keeps the search keyword and page number between calls, so that a new search and later "load
 * more" requests fetch consecutive 30-item pages for the same keyword. Each result or error goes
 * to the view. loadMore reuses the keyword stored by the last loadNewSearchData call.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.TransactionRecordContract
import com.dorvevex.song.andaclud.mvp.model.TransactionRecordModel

class TransactionRecordPresenter : BasePresenter<TransactionRecordContract.Model, TransactionRecordContract.View>(),
        TransactionRecordContract.Presenter {

    override fun createModel(): TransactionRecordContract.Model {
        return TransactionRecordModel()
    }

    //搜索关键字
    private var keyWord = ""

    //页码
    private var page = 1

    override fun loadNewSearchData(keyWord: String) {
        page = 1
        this.keyWord = keyWord
        mModel?.loadData(this.keyWord, 30, page,
                {
                    mView?.loadNewsSearchDataSuccess(it)
                },
                {
                    mView?.loadNewsSearchDataFail(it)
                })
    }

    override fun loadMore() {
        // The page number goes up before the request. For example, when page is 1 the request asks
        // for page 2. If it fails, the counter steps back to 1, so a retry asks for page 2 again.
        mModel?.loadData(this.keyWord, 30, ++page,
                {
                    mView?.loadMoreSuccess(it)
                },
                {
                    page--
                    mView?.loadMoreFail(it)
                })
    }
}
