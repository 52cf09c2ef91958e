/*
 * Defines the accompaniment details home screen for one user id: profile, paged works, paged
 * videos, following and unfollowing, reporting and accompaniment info. Each presenter request
 * becomes a model call with success and fail callbacks. Each result goes to the view through a
 * matching pair of methods. Refresh and load-more for a list share one paged model method:
 * loadData for works and loadNetFriendMusicData for videos.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentDetailsMusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkOtherUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkfriendmusicEntity

interface AccompanimentDetailsHomeContract {

    /**
     * Each request outcome has its own success and fail method. loadCacheUserDataSuccess and
     * loadNetWordUserDataSuccess both receive a NetWorkOtherUserEntity, so cached and network
     * profile data arrive in the same shape.
     */
    interface View : IView {

        //加载缓存数据
        fun loadCacheUserDataSuccess(data: NetWorkOtherUserEntity)

        //加载更多数据成功
        fun loadMoreSuccess(data: ArrayList<AccompanimentDetailsMusicBean>)

        //加载更多数据失败
        fun loadMoreFail(msg: String)

        //刷新数据成功
        fun loadNewDataSuccess(data: ArrayList<AccompanimentDetailsMusicBean>)

        //刷新数据失败
        fun loadNewDataFail(msg: String)

        //获取用户信息成功
        fun loadNetWordUserDataSuccess(data: NetWorkOtherUserEntity)

        //获取用户信息失败
        fun loadNetWordUserDataFail(msg: String)

        //获取相册信息成功
        fun loadAlbumSuccess(data: ArrayList<NetWorkPhotoEntity>)

        //获取视频数据成功
        fun loadNetFriendMusicNewDataSuccess(data: NetWorkfriendmusicEntity)

        //获取视频数据失败
        fun loadNetFriendMusicNewDataFail(msg: String)

        //加载更多视频成功
        fun loadNetFriendMusicMoreDataSuccess(data: NetWorkfriendmusicEntity)

        //加载更多视频失败
        fun loadNetFriendMusicMoreDataFail(msg: String)

        //关注成功
        fun attentionSuccess(msg: String)

        //关注失败
        fun attentioFail(msg: String)

        //取消关注成功
        fun unsubscribeSuccess(msg: String)

        //取消关注失败
        fun unsubscribeFail(msg: String)

        //举报用户成功
        fun reportUserSuccess(msg: String)

        //举报用户失败
        fun reportUserFail(msg: String)

        //下载伴奏获取回调成功
        fun getAccInfoSuccess(data: AccompanimentInfoBean)

        //下载伴奏接口获取失败
        fun getAccInfoFail(data: String)
    }

    /**
     * Every request takes the uid of the user shown. No page is passed in, so refresh and
     * load-more for each list depend on page state held inside the presenter when it calls the
     * model's paged loaders.
     */
    interface Presenter : IPresenter<View> {

        //加载缓存用户数据
        fun loadCacheUserData(uid: Long)

        //加载数据
        fun loadNewData(uid: Long)

        //加载更多用户创作
        fun loadMoreData(uid: Long)

        //初始化个人信息
        fun loadNetWordUserData(uid: Long)

        //刷新伴奏详情
        fun loadNetFriendMusicNewData(uid: Long)

        //加载更多伴奏详情数据
        fun loadNetFriendMusicMoreData(uid: Long)

        //关注用户
        fun attention(uid: Long)

        //取消关注
        fun unsubscribe(uid: Long)

        //举报用户
        fun reportUser(uid: Long, data: String)

        //获取伴奏信息
        fun getAccInfo(uid: Long)

    }

    /**
     * loadData adds a types string that the presenter has to supply itself. loadUserData reports a
     * second String alongside the entity, while the view's success method takes only the entity.
     */
    interface Model : IModel {

        //获取伴奏详情数据
        fun loadData(uid: Long, pageSize: Int, page: Int, types: String, success: (ArrayList<AccompanimentDetailsMusicBean>) -> Unit, fail: (String) -> Unit)

        //获取个人信息
        fun loadUserData(uid: Long, success: (NetWorkOtherUserEntity, String) -> Unit, fail: (String) -> Unit)

        //获取伴奏视频
        fun loadNetFriendMusicData(uid: Long, pageSize: Int, page: Int, success: (NetWorkfriendmusicEntity) -> Unit, fail: (String) -> Unit)

        //关注
        fun attention(uid: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //取消关注
        fun unsubscribe(uid: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //举报用户
        fun reportUser(uid: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //获取伴奏信息
        fun getAccInfo(uid: Long, success: (AccompanimentInfoBean) -> Unit, fail: (String) -> Unit)

    }

}
