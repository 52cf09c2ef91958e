/*
 * Defines the MVP roles for another user's home page, keyed by a uid: profile data from the
 * network or a cache, a paged list of that user's music, follow, unfollow, reporting, and album
 * photos. Profile and music arrive as single entities, NetWorkOtherUserEntity and
 * NetWorkfriendmusicEntity, rather than as lists.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkOtherUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkfriendmusicEntity

import java.util.ArrayList

/**
 * 他人主页契约
 */
interface OtherPeopleHomepageContract {
    interface View : IView {

        fun loadNetWordUserDataSuccess(data: NetWorkOtherUserEntity)
        fun loadNetWordUserDataFail(msg: String)

        fun loadNetFriendMusicNewDataSuccess(data: NetWorkfriendmusicEntity)
        fun loadNetFriendMusicNewDataFail(msg: String)

        fun loadNetFriendMusicMoreDataSuccess(data: NetWorkfriendmusicEntity)
        fun loadNetFriendMusicMoreDataFail(msg: String)

        //加载缓存数据
        fun loadCacheUserDataSuccess(data: NetWorkOtherUserEntity)

        //关注
        fun attentionSuccess(msg: String)
        fun attentioFail(msg: String)

        //取消关注
        fun unsubscribeSuccess(msg: String)
        fun unsubscribeFail(msg: String)

        //举报
        fun reportUserSuccess(msg: String)
        fun reportUserFail(msg: String)

        //相册加载
        fun loadAlbumSuccess(data: ArrayList<NetWorkPhotoEntity>)
    }

    /**
     * No Presenter or Model method here is named for the album, so loadAlbumSuccess has no
     * matching request; loadCacheUserData has no Model counterpart either.
     */
    interface Presenter : IPresenter<View> {
        //请求网络用户数据
        fun loadNetWordUserData(uid: Long)

        //网络用户音乐数据
        fun loadNetFriendMusicNewData(uid: Long)

        //网络用户音乐数据
        fun loadNetFriendMusicMoreData(uid: Long)

        //缓存数据
        fun loadCacheUserData(uid: Long)

        //关注
        fun attention(uid: Long)

        //取消关注
        fun unsubscribe(uid: Long)

        //举报
        fun reportUser(uid: Long, data: String)
    }

    interface Model : IModel {
        /**
         * success also yields a message string, which loadNetWordUserDataSuccess does not take.
         */
        fun loadUserData(uid: Long, success: (NetWorkOtherUserEntity, String) -> Unit, fail: (String) -> Unit)
        fun loadNetFriendMusicData(uid: Long, pageSize: Int, page: Int, success: (NetWorkfriendmusicEntity) -> Unit, fail: (String) -> Unit)
        fun attention(uid: Long, success: (String) -> Unit, fail: (String) -> Unit)
        fun unsubscribe(uid: Long, success: (String) -> Unit, fail: (String) -> Unit)
        /**
         * The Model's reportUser takes no text, while the Presenter's reportUser takes a data
         * string.
         */
        fun reportUser(uid : Long, success: (String) -> Unit, fail: (String) -> Unit)

    }

}
