/*
 * Loads a singer's list 30 items per page. A refresh resets page to 1, and load-more raises it and
 * rolls it back on failure. It also forwards cache loading and like toggling for the given id.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.getAcByAccTypeCache
import com.dorvevex.song.andaclud.mvp.contract.SingerOnDemandContract
import com.dorvevex.song.andaclud.mvp.model.SingerOnDemandModel

class SingerOnDemandPresenter : BasePresenter<SingerOnDemandContract.Model, SingerOnDemandContract.View>()
    , SingerOnDemandContract.Presenter {

    override fun createModel(): SingerOnDemandContract.Model? = SingerOnDemandModel()

    private var page = 1

    override fun loadCacheData(singerid: Long) {
        getAcByAccTypeCache(singerid)
    }

    override fun loaNewdData(singerid: Long) {
        page = 1
        mModel?.loadData(30, page, singerid, success = { bean -> mView?.refreshDataSuccess(bean) }, fail = { msg -> mView?.refreshDataFail(msg) })
    }

    override fun loadMoreData(singerid: Long) {
        // Pre-increment sends page 2 after a refresh; page-- on failure keeps the next attempt on
        // that same page.
        mModel?.loadData(30, ++page, singerid, success = { bean -> mView?.loadMoreDataSuccess(bean) }, fail = { msg -> page--; mView?.loadMoreDataFile(msg) })
    }

    override fun likeOrUnLikeMusic(musicTypeId: Long) {
        // The view gets no data back, only a success or failure signal.
        mModel?.likeOrUnLikeSinger(musicTypeId, success = {
            mView?.likeOrUnLikeMusicSuccess()
        }, fail = {
            mView?.likeOrUnLikeMusicFail()
        })
    }
}
