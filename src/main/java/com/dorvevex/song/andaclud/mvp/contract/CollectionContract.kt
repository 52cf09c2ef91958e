/*
 * Defines the My Collection screen with three separately paged lists: general items excluding
 * singers, singers, and videos. It also covers collect and like toggles and video comments. Cached
 * general and singer lists can be shown before a refresh. Each presenter request calls a model
 * method with success and fail callbacks, and the result goes to a view method named for that list
 * and outcome.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.CollectionBean
import com.dorvevex.song.andaclud.mvp.model.bean.CommentVideoBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCollectionBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCommentBean

/**
 * 我的收藏
 */
interface CollectionContract {

    /**
     * The cache callbacks take a plain List, while the network callbacks take ArrayList. Refresh
     * callbacks also carry the message string that the model's paged loaders return next to the
     * list. Collect and uncollect report through one pair keyed by isCollection, and like and
     * unlike report through one pair keyed by isLike.
     */
    interface View : IView {
        //加载缓存数据
        fun loadCacheDataSuccess(data: List<CollectionBean>)

        //加载更多数据成功
        fun loadMoreDataSuccess(data: ArrayList<CollectionBean>)

        //加载更多数据失败
        fun loadMoreDataFail(msg: String)

        //刷新成功
        fun refreshSuccess(data: ArrayList<CollectionBean>, msg: String)

        //刷新失败
        fun refreshFail(msg: String)

        //加载更多数据成功
        fun loadSingerMoreDataSuccess(data: ArrayList<CollectionBean>)

        //加载更多数据失败
        fun loadSingerMoreDataFail(msg: String)

        //加载缓存数据
        fun loadCacheDataSingerSuccess(data: List<CollectionBean>)

        //刷新成功歌手
        fun refreshSingerSuccess(data: ArrayList<CollectionBean>, msg: String)

        //刷新失败歌手
        fun refreshSingerFail(msg: String)

        //刷新成功视频
        fun refreshVideoSuccess(data: ArrayList<VideoCollectionBean>, msg: String)

        //刷新失败视频
        fun refreshVideoFail(msg: String)

        //加载更多数据成功
        fun loadVideoMoreDataSuccess(data: ArrayList<VideoCollectionBean>)

        //加载更多数据失败
        fun loadVideoMoreDataFail(msg: String)

        //取消收藏成功
        fun cancelCollectionSuccess(index: Int, msg: String)

        //取消收藏失败
        fun cancelCollectionFailed(msg: String)

        //点击收藏成功
        fun collectionOrCollectionSuccess(isCollection: Boolean)

        //点击收藏失败
        fun collectionOrCollectionFail(isCollection: Boolean)

        //评论成功
        fun commentMusicSuccess(data: CommentVideoBean)

        //评论失败
        fun commentMusicFail(msg: String)

        //加载视频评论成功
        fun loadVideoCommentSuccess(data: ArrayList<VideoCommentBean>)

        //加载更多视频评论
        fun loadVideoCommentMoreSuccess(data: ArrayList<VideoCommentBean>)

        //加载更多失败
        fun loadVideoCommentMoreFail(msg: String)

        //加载评论失败
        fun loadVideoCommentFail(msg: String)

        //点赞成功
        fun likeOrUnLikeMusicSuccess(isLike: Boolean)

        //点赞失败
        fun likeOrUnLikeMusicFail(isLike: Boolean)

        //点赞成功
        fun zanCommentSuccess()

        //点赞失败
        fun zanCommentFail(msg: String)

    }

    /**
     * Only the general and singer lists have cache loaders; the video list starts from
     * refreshVideoData. No load method takes a page, so each of the three lists needs its own page
     * state inside the presenter, as do the video comments.
     */
    interface Presenter : IPresenter<View> {
        //加载缓存数据
        fun loadCacheData()

        //加载缓存数据
        fun loadSingerCacheData()

        //刷新数据
        fun refreshData()

        //刷新歌手数据
        fun refreshSingerData()

        //刷新视频数据
        fun refreshVideoData()

        //加载更多数据
        fun loadMoreData()

        //加载更多数据
        fun loadSingerMoreData()

        //加载更多数据
        fun loadVideoMoreData()

        //收藏（取消收藏）－创作－精选－竞赛
        fun cancelCollection(index: Int, data: CollectionBean)

        //点击收藏
        fun collectionMusic(type: Long, musicId: Long)

        //取消收藏
        fun unCollectionMusic(type: Long, musicId: Long)

        //点赞
        fun likeMusic(type: Long, musicId: Long)

        //取消点赞
        fun unLikeMusic(type: Long, musicId: Long)

        //开始评论
        fun commentVideo(videoId: Long, content: String)

        //加载留言
        fun loadVideoComments(videoId: Long)

        //加载更多留言
        fun loadMoreVideoComments(videoId: Long)

        //点赞留言
        fun zanComment(id: Long)

    }

    /**
     * cancelCollection here takes only an id, while the presenter's version takes the row index
     * and the bean. The id must come from the bean, and the index comes back in
     * cancelCollectionSuccess so the view knows which row changed. videoCommentsList takes a page
     * but no pageSize. zanComment returns a message string that the view's zanCommentSuccess does
     * not receive.
     */
    interface Model : IModel {

        //获取收藏数据 (歌手除外)
        fun loadData(pageSize: Int, page: Int, success: (ArrayList<CollectionBean>, String) -> Unit, fail: (String) -> Unit)

        //获取收藏数据 歌手
        fun loadSingerData(pageSize: Int, page: Int, success: (ArrayList<CollectionBean>, String) -> Unit, fail: (String) -> Unit)

        //获取视频数据
        fun loadVideoData(pageSize: Int, page: Int, success: (ArrayList<VideoCollectionBean>, String) -> Unit, fail: (String) -> Unit)

        //点击收藏
        fun collectionMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //取消收藏
        fun unCollectionMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //点赞
        fun likeMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //取消点赞
        fun unLikeMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //我的收藏(作品视频)－评论
        fun commentVideo(videoId: Long, content: String, success: (CommentVideoBean) -> Unit, fail: (String) -> Unit)

        //取消收藏
        fun cancelCollection(id: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //留言列表
        fun videoCommentsList(page: Int, videoId: Long, success: (ArrayList<VideoCommentBean>) -> Unit, fail: (String) -> Unit)

        //留言点赞
        fun zanComment(id: Long, success: (String) -> Unit, fail: (String) -> Unit)

    }

}
