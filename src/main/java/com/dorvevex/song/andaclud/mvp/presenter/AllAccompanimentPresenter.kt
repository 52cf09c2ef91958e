/*
 * Presenter for a searchable accompaniment list loaded in pages of 30. A new search resets the
 * page and stores the keyword, and loadMore reuses that keyword with the next page.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.AllAccompanimentContract
import com.dorvevex.song.andaclud.mvp.model.AllAccompanimentModel

class AllAccompanimentPresenter : BasePresenter<AllAccompanimentContract.Model, AllAccompanimentContract.View>(), AllAccompanimentContract.Presenter {

    /**
     * These fields are shared by both loaders. loadMore always sends whichever keyWord the latest
     * loadNewSearchData stored, together with the page after the last one requested.
     */
    private var page = 1
    private var keyWord = ""

    override fun createModel(): AllAccompanimentContract.Model {
        return AllAccompanimentModel()
    }

    override fun loadNewSearchData(keyWord: String, musicType: String) {
        page = 1
        this.keyWord = keyWord
        mModel?.loadData(musicType,this.keyWord, 30, page, { list ->
            mView?.loadNewsSearchDataSuccess(list)
        }, {
            mView?.loadNewsSearchDataFail(it)
        })
    }

    override fun loadMore(musicType: String) {
        // page advances before the request and is rolled back on failure.
        mModel?.loadData(musicType,keyWord, 30, ++page, { list ->
            mView?.loadMoreSuccess(list)
        }, {
            page--
            mView?.loadMoreFail(it)
        })
    }
}
