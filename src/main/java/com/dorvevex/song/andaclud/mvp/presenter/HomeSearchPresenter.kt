/*
 * Runs the home search screen: it keeps recent search terms in the persistent cache and sends
 * paged user searches and follow or unfollow requests through the model, passing each result to
 * the view. searchData must run before loadMoreData, because it sets the keyword and resets the
 * page counter that paging then moves forward.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.mvp.contract.HomeSearchContract
import com.dorvevex.song.andaclud.mvp.model.HomeSearchModel
import com.dorvevex.song.andaclud.saveSearchRecordDataCache
import com.dorvevex.song.andaclud.searchRecordDataCache

/**
 *@desc 首页搜索
 */
class HomeSearchPresenter : BasePresenter<HomeSearchContract.Model, HomeSearchContract.View>(), HomeSearchContract.Presenter {

    /**
     * Last page requested: searchData resets it to 1, and loadMoreData moves it forward but steps
     * back on failure.
     */
    private var page = 1
    private var name = ""

    override fun createModel(): HomeSearchContract.Model {
        return HomeSearchModel()
    }

    override fun loadSearchRecord() {
        //查询历史搜索记录
        val searchRecordList = searchRecordDataCache
        if (!searchRecordList.isNullOrEmpty()) {
            mView?.loadSearchRecordData(searchRecordList)
        }
    }

    override fun addSearchRecord(data: String) {
        //添加搜索记录
        var searchRecordList = searchRecordDataCache
        if (searchRecordList == null) {
            searchRecordList = ArrayList()
        }
        // Removing the term before inserting it keeps each term once and moves a repeat to the
        // front, so [a, b] plus b gives [b, a].
        searchRecordList.remove(data)
        searchRecordList.add(0, data)
        saveSearchRecordDataCache(searchRecordList)
    }

    override fun clearSearchRecord() {
        //清空搜索记录
        saveSearchRecordDataCache(ArrayList())
    }

    override fun searchData(data: String) {
        page = 1
        name = data
        //搜索数据
        mModel?.searchData(
            pageSize = 30,
            page = page,
            uName = name, success = {
                mView?.searchDataSuccess(it)
            }, fail = {
                mView?.searchDataFail(it)
            })
    }

    override fun loadMoreData() {
        //加载更多数据
        mModel?.run {
            // Moved forward before the call, so after page 1 the request asks for page 2; the fail
            // branch steps it back, so a retry asks for 2 again.
            page++
            this.searchData(
                pageSize = 30,
                page = page,
                uName = name, success = {
                    mView?.loadMoreSuccess(it)
                }, fail = {
                    page--
                    mView?.loadMoreFail(it)
                })
        }
    }

    override fun focusUser(uid: Long, currentMutual: Int, index: Int) {
        // index and currentMutual pass through unchanged, so the view can update the right row.
        mModel?.follUser(uid, success = {
            mView?.focusSuccess(index, currentMutual)
        }, fail = {
            mView?.focusFail(it, currentMutual, index)
        })
    }

    override fun removeAttention(uid: Long, currentMutual: Int, index: Int) {
        mModel?.removeAttention(uid, success = {
            mView?.removeAttentionSuccess(index, currentMutual)
        }, fail = {
            mView?.removeAttentionFail(index, currentMutual, it)
        })
    }
}
