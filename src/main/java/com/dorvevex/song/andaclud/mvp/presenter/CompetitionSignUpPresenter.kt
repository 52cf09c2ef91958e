package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.CompetitionSignUpContract
import com.dorvevex.song.andaclud.mvp.model.CompetitionSignUpModel

class CompetitionSignUpPresenter : BasePresenter<CompetitionSignUpContract.Model, CompetitionSignUpContract.View>(), CompetitionSignUpContract.Presenter {

    private var page = 1
    override fun createModel(): CompetitionSignUpContract.Model {
        return CompetitionSignUpModel()
    }

    /**
     * Restarts paging at page 1, and loadMoreData continues from there.
     */
    override fun refreshData() {
        page = 1
        mModel?.loadData(30, page, { data, message ->
            mView?.refreshSuccess(data, message)
        }, {
            mView?.refreshFail(it)
        })
    }

    override fun loadMoreData() {
        // The pre-increment requests the next page of 30. A failed request steps page back
        // so the same page is requested again.
        mModel?.loadData(30, ++page, { data, message ->
            mView?.loadMoreDataSuccess(data)
        }, {
            page--
            mView?.loadMoreDataFail(it)
        })
    }
}
