/*
 * Presents one music list whose kind is chosen by a type string. It shows a cached copy first,
 * then pages fresh results from the model. isRecommend picks the type. loadCacheData reads that
 * type's local cache. loadNewData fetches page 1 and overwrites the same cache, while loadMoreData
 * fetches later pages without caching them. The type and page fields are shared by every call, so
 * isRecommend should run before any loading.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.getDynamicFriendMusicListCache
import com.dorvevex.song.andaclud.getDynamicLocalMusicListCache
import com.dorvevex.song.andaclud.getDynamicNewMusicListCache
import com.dorvevex.song.andaclud.getDynamicRecommendMusicListCache
import com.dorvevex.song.andaclud.getDynamicWxMusicListCache
import com.dorvevex.song.andaclud.mvp.contract.RecommendAndFriendMusicListFragmentContract
import com.dorvevex.song.andaclud.mvp.model.RecommendAndFriendMusicListFragmentModel
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean
import com.dorvevex.song.andaclud.saveDynamicFriendMusicListCache
import com.dorvevex.song.andaclud.saveDynamicLocalMusicListCache
import com.dorvevex.song.andaclud.saveDynamicNewMusicListCache
import com.dorvevex.song.andaclud.saveDynamicRecommendMusicListCache
import com.dorvevex.song.andaclud.saveDynamicWxMusicListCache

/**
 *@Description：背景音乐-推荐或朋友的背景音乐列表中转类
 */
class RecommendAndFriendMusicListFragmentPresenter : BasePresenter<RecommendAndFriendMusicListFragmentContract.Model,
    RecommendAndFriendMusicListFragmentContract.View>(), RecommendAndFriendMusicListFragmentContract.Presenter {

    override fun createModel(): RecommendAndFriendMusicListFragmentContract.Model {
        return RecommendAndFriendMusicListFragmentModel()
    }

    //音乐类型(type:推荐-member,朋友的背景音乐-friend,最新-new,本地音乐-local, 微信音乐-wx)
    private var type = "member"
    /**
     * Last page requested, counting from 1; every request asks for 30 items per page.
     */
    private var page = 1

    /**
     * Indexes 0 to 4 map onto the five type strings; null or any other value leaves the current
     * type as it was.
     */
    override fun isRecommend(data: Int?) {
        when(data){
            //推荐 背景音乐-会员标签
            0 -> type = "member"
            //朋友的背景音乐
            1 -> type = "friend"
            //最新
            2 -> type = "new"
            //本地音乐
            3 -> type = "local"
            //微信音乐
            4 -> type = "wx"
        }
    }

    override fun loadCacheData() {
        var cacheData: ArrayList<MusicBean>? = arrayListOf<MusicBean>()
        // Any type not matched earlier falls through to the wx cache. When the chosen cache
        // returns null, nothing is sent to the view.
        cacheData = if ("member" == type) getDynamicRecommendMusicListCache()
        else if ("friend" == type) getDynamicFriendMusicListCache()
        else if ("new" == type) getDynamicNewMusicListCache()
        else if ("local" == type) getDynamicLocalMusicListCache()
        else getDynamicWxMusicListCache()
        if (cacheData != null){
            mView?.loadCacheData(cacheData)
        }
    }

    override fun loadNewData(adcode: String, lon: String, lat: String) {
        page = 1
        // The success callback reads type when it runs, not when the request starts. So the list
        // is cached under whatever type is current at that moment, and only the first page is ever
        // stored.
        mModel?.loadData(adcode, lon, lat, 30, page, type, { musicList ->
            if ("member" == type) saveDynamicRecommendMusicListCache(musicList)
            else if ("friend" == type) saveDynamicFriendMusicListCache(musicList)
            else if ("new" == type) saveDynamicNewMusicListCache(musicList)
            else if ("local" == type) saveDynamicLocalMusicListCache(musicList)
            else if ("wx" == type) saveDynamicWxMusicListCache(musicList)
            mView?.loadNewDataSuccess(musicList)
        }, { msg ->
            mView?.loadNewDataFail(msg)
        })
    }

    override fun loadMoreData(adcode: String, lon: String, lat: String) {
        // page is raised before the request, so page 1 asks for page 2. On failure it is lowered
        // again, so a retry asks for page 2 once more instead of skipping it.
        mModel?.loadData(adcode, lon, lat, 30, ++page, type, { musicList ->
            mView?.loadMoreSuccess(musicList)
        }, { msg ->
            page--
            mView?.loadMoreFail(msg)
        })
    }
}
