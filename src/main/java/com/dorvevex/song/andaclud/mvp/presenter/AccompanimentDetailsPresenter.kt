/*
 * Loads the accompaniments of one music type in pages of 30, showing cached data first and then
 * refreshing from the network. Only the first-page refresh writes the cache, keyed by musicTypeId,
 * and loadCacheData reads it with the same key. More-loads advance the page counter and step it
 * back on failure.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.getAcByAccTypeCache
import com.dorvevex.song.andaclud.mvp.contract.AccompanimentDetailsContract
import com.dorvevex.song.andaclud.mvp.model.AccompanimentDetailsModel
import com.dorvevex.song.andaclud.saveAccByAccTypeCache

class AccompanimentDetailsPresenter : BasePresenter<AccompanimentDetailsContract.Model, AccompanimentDetailsContract.View>(),
        AccompanimentDetailsContract.Presenter {
    private var page = 1

    override fun createModel(): AccompanimentDetailsContract.Model? =AccompanimentDetailsModel()

    override fun loadCacheData(musicTypeId:Long) {
        val data = getAcByAccTypeCache(musicTypeId)
        data?.run {
            mView?.loadCacheDataSuccess(data)
        }
    }

    override fun loaNewdData(musicTypeId:Long) {
        page = 1
        mModel?.loadData(30,page,musicTypeId,{
            // Saved before the view is told; this class caches only page-1 results.
            saveAccByAccTypeCache(musicTypeId,it)
            mView?.refreshDataSuccess(it)
        },{
            mView?.refreshDataFail(it)
        })
    }

    override fun loadMoreData(musicTypeId:Long) {
        mModel?.run {
            // Moves only when a model exists; on failure it is decremented, so the same page is
            // retried on the next call.
            page++
            loadData(30,page,musicTypeId,{
                mView?.loadMoreDataSuccess(it)
            },{
                page--
                mView?.loadMoreDataFile(it)
            })
        }

    }


}
