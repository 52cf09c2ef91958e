/*
 * Loads a paged list, 30 per page, of either followed accounts or fans, for the current user or
 * for another user by id, and passes results or errors to the view. The mode and page fields are
 * shared by every load, so setType should run before loading. Only the current user's lists are
 * written to the cache that loadCacheData reads back.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.getFansListCache
import com.dorvevex.song.andaclud.getFollowsListCache
import com.dorvevex.song.andaclud.mvp.contract.FollowsAndFansListContract
import com.dorvevex.song.andaclud.mvp.model.FollowsAndFansListModel
import com.dorvevex.song.andaclud.mvp.model.bean.FollowsBean
import com.dorvevex.song.andaclud.saveFansListCache
import com.dorvevex.song.andaclud.saveFollwsListCache

class FollowsAndFansListPresenter : BasePresenter<FollowsAndFansListContract.Model, FollowsAndFansListContract.View>(), FollowsAndFansListContract.Presenter {
    //look look的主播    fans   主播的粉丝
    private var type: String = "look"
    /**
     * One-based page of the last request; loadNewData resets it to 1 and loadMore moves it
     * forward.
     */
    private var page: Int = 1
    override fun createModel(): FollowsAndFansListContract.Model {
        return FollowsAndFansListModel()
    }

    override fun loadCacheData() {
        val cache: ArrayList<FollowsBean>?
        cache = if (type == "look") getFollowsListCache() else getFansListCache()
        // A null or empty cache produces no view call.
        if (cache != null && cache.isNotEmpty()) {
            mView?.loadCacheData(cache)
        }
    }

    override fun setType(isFans: Boolean) {
        type = if (isFans) "fans" else "look"
    }

    override fun loadNewData(isMeFans: Boolean, otherUId: Long) {
        page = 1
        if (isMeFans) {
            // For the user's own list, each returned page goes to the cache save for the current
            // mode before the view gets it.
            mModel?.loadData(30, page, type, {
                list, msg ->
                if ("look" == type) {
                    saveFollwsListCache(list)
                } else {
                    saveFansListCache(list)
                }
                mView?.loadNewDataSuccess(list)
            }, {
                mView?.loadNewDataFail(it)
            })
        } else {
            // Another user's list is shown but never cached.
            mModel?.loadOtherUserData(30, page, otherUId, type, { list, msg ->
                mView?.loadNewDataSuccess(list)
            }, {
                mView?.loadNewDataFail(it)
            })
        }
    }

    override fun loadMore(isMeFans: Boolean, otherUId: Long) {
        if (isMeFans) {
            mModel?.let {
                // The page is advanced before the request is made. For example, page 1 becomes 2,
                // and the failure handler steps it back to 1 so the next loadMore asks for page 2
                // again.
                page++
                it.loadData(30, page, type, { list, msg ->
                    if ("look" == type) {
                        saveFollwsListCache(list)
                    } else {
                        saveFansListCache(list)
                    }
                    mView?.loadMoreSuccess(list)
                }, {
                    page--
                    mView?.loadMoreFaul(it)
                })
            }
        } else {
            mModel?.let {
                // Same advance-then-roll-back paging as the own-list branch, without caching.
                page++
                it.loadOtherUserData(30, page, otherUId, type, { list, msg ->
                    mView?.loadMoreSuccess(list)
                }, {
                    page--
                    mView?.loadMoreFaul(it)
                })
            }
        }

    }

    /**
     * index is only echoed back to the view with the result, so the view can tell which row the
     * answer belongs to; attention does the same.
     */
    override fun unSubscribe(lookId: Long, index: Int) {
        mModel?.unSubscribe(lookId, {
            mView?.unSubscribeSuccess(index,it)
        }, {
            mView?.unSubscribeFail(it)
        })
    }

    override fun attention(lookId: Long, index: Int) {
        mModel?.attention(lookId,{
            mView?.attentionSuccess(index,it)
        },{
            mView?.attentionFail(it)
        })
    }
}
