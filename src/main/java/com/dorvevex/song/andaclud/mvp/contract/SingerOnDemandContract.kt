/*
 * Contract for a paged singer request list keyed by musicTypeId, with refresh, load-more and cache
 * paths that each return a SingerOnDemandBean.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.SingerOnDemandBean

/**
 *  歌手点播
 */
interface SingerOnDemandContract {
    // 处理界面通知
    interface Presenter : IPresenter<View> {
        //刷新加载
        fun loaNewdData(musicTypeId: Long)
        //加载更多数据
        fun loadMoreData(musicTypeId: Long)
        //缓存加载数据
        fun loadCacheData(musicTypeId: Long)

        //点赞和取消
        fun likeOrUnLikeMusic(musicTypeId: Long)
    }

    // 显示数据通知
    interface View : IView {
        fun refreshDataSuccess(data: SingerOnDemandBean)
        fun refreshDataFail(msg: String)
        /**
         * The Presenter's paging calls take no page number, but Model.loadData needs page and
         * pageSize, so the Presenter tracks them.
         */
        fun loadMoreDataSuccess(data: SingerOnDemandBean)
        fun loadMoreDataFile(msg: String)
        /**
         * The cache path has no fail counterpart.
         */
        fun loadCacheDataSuccess(data: SingerOnDemandBean)

        //点赞 //取消点赞
        fun likeOrUnLikeMusicSuccess()
        /**
         * One Presenter call covers both like and unlike, and neither callback says which one
         * happened. The Presenter passes musicTypeId, while the Model takes a talkId.
         */
        fun likeOrUnLikeMusicFail()
    }

    // 功能实现
    interface Model : IModel {
        //加载数据
        fun loadData(pageSize: Int, page: Int,musicTypeId: Long, success: (data: SingerOnDemandBean) -> Unit, fail: (msg: String) -> Unit)
        //点赞和取消
        fun likeOrUnLikeSinger(talkId: Long, success: (data: String) -> Unit, fail: (msg: String) -> Unit)
    }
}
