/*
 * Defines the MVP roles for a user's works and drafts, both lists of MusicBean with refresh,
 * load-more and cached loading, plus deleting an entry and releasing a draft. The Model serves
 * both lists through one loadData call that an Int type tells apart. The Presenter's list calls
 * carry no page numbers, so paging for each list is held on the Presenter side.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean

import java.util.ArrayList

interface MyWorkContract {

    interface View : IView {

        //刷新作品
        fun refreshWorkSuccess(data : ArrayList<MusicBean>)
        fun refreshWorkFail(msg: String)

        //加载更多作品
        fun loadMoreWorkSuccess(data: ArrayList<MusicBean>)
        fun loadMoreWorkFail(msg: String)

        //删除作品
        fun deleteWorkSuccess(isDrafts : Boolean, position : Int, msg: String)
        fun deleteWorkFail(msg: String)

        //刷新草稿
        fun refreshDraftsSuccess(data : ArrayList<MusicBean>)
        fun refreshDraftsFail(msg: String)

        //加载更多草稿
        fun loadMoreDraftsSuccess(data: ArrayList<MusicBean>)
        fun loadMoreDraftsFail(msg: String)

        //发布作品
        fun releaseWorkSuccess(position: Int, msg : String)
        fun releaseWorkFail(msg: String)

        //加载作品缓存
        fun loadWorkCacheSuccess(data : ArrayList<MusicBean>)

        //加载草稿箱缓存
        fun loadDraftsCacheSuccess(data : ArrayList<MusicBean>)
    }

    interface Presenter : IPresenter<View> {

        //刷新作品
        fun refreshWorkData()

        //加载更多作品
        fun loadMoreWorkData()

        //删除作品
        fun deleteWork(isDrafts : Boolean, musicId : Long, position : Int)

        //刷新草稿
        fun refreshDraftsData()

        //加载更多草稿
        fun loadMoreDraftsData()

        //发布作品
        fun releaseWork(position: Int, musicId : Long, musicTitle : String, musicCover : String)

        //加载作品缓存
        fun loadWorkCache()

        //加载草稿箱缓存
        fun loadDraftsCache()
    }

    interface Model : IModel {

        //加载数据
        fun loadData(pageSize: Int, page: Int, type: Int, success: (ArrayList<MusicBean>) -> Unit, fail: (String) -> Unit)
        //删除作品
        fun deleteWork(musicId: Long, success: (String) -> Unit, fail: (String) -> Unit)
        //发布
        fun releaseWork(musicId : Long, musicTitle : String, musicCover: String, success: (String) -> Unit, fail: (String) -> Unit)
    }
}
