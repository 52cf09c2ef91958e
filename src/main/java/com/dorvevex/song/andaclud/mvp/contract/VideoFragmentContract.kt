/*
 * Declares the view, model and presenter roles for a paged short-video list, plus each video's
 * paged comments, like and collect toggles, liking a comment and posting a comment. Every model
 * call reports through a success and a fail lambda, and the view has a matching success and fail
 * callback per action. The like and collect results carry an isLike or isCollection flag instead
 * of a message, so one callback pair serves both directions of each toggle.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.CommentVideoBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoListBean

import java.util.ArrayList

interface VideoFragmentContract{
    interface View :IView{
        /**
         * 加载新的查询数据成功
         */
        fun loadNewDataSuccess(data:ArrayList<VideoListBean>)

        /**
         * 加载新的查询数据失败
         */
        fun loadNewDataFail(msg: String)

        fun loadMoreFail(msg:String)

        fun loadMoreSuccess(data:ArrayList<VideoListBean>)

        fun loadVideoCommentSuccess(data: ArrayList<VideoCommentBean>)

        fun loadVideoCommentFail(msg: String)

        fun loadVideoCommentMoreSuccess(data: ArrayList<VideoCommentBean>)

        fun loadVideoCommentMoreFail(msg: String)

        fun likeOrUnLikeMusicSuccess(isLike: Boolean)

        fun likeOrUnLikeMusicFail(isLike: Boolean)

        fun collectionOrCollectionFail(isCollection:Boolean)

        fun collectionOrCollectionSuccess(isCollection:Boolean)

        fun zanCommentFail(msg: String)

        fun zanCommentSuccess()

        /**
         * 评论短视频作品
         */
        fun commentMusicSuccess(data:CommentVideoBean)

        fun commentMusicFail(msg:String)

    }

    /**
     * Liking and collecting are each split into a do and an undo method with the same type and
     * musicId parameters, while the view reports both directions through one flag.
     */
    interface Model :IModel{
        fun loadData( pageSize:Int, page:Int, success:(data:ArrayList<VideoListBean>)->Unit, fail:(msg:String)->Unit)
        /**
         * Takes a page but, unlike loadData, no page size.
         */
        fun videoCommentsList( page:Int, videoId:Long,  success:(data:ArrayList<VideoCommentBean>)->Unit, fail:(msg:String)->Unit)
        fun likeMusic( type:Long,  musicId:Long,  success:(msg:String)->Unit, fail:(msg:String)->Unit)
        fun collectionMusic( type:Long,  musicId:Long,  success:(msg:String)->Unit, fail:(msg:String)->Unit)
        fun unLikeMusic( type:Long,  musicId:Long,  success:(msg:String)->Unit, fail:(msg:String)->Unit)
        fun unCollectionMusic( type:Long,  musicId:Long,  success:(msg:String)->Unit, fail:(msg:String)->Unit)
        fun zanComment( id:Long , success:(String)->Unit, fail:(String)->Unit)
        /**
         * 评论短视频作品
         */
        fun commentVideo(videoId: Long, content:String,success: (data:CommentVideoBean) -> Unit, fail: (msg: String) -> Unit)

    }

    /**
     * The comment loaders take the videoId on every call, while loadMoreData takes nothing, so the
     * list's paging position has to be kept by the implementing presenter.
     */
    interface Presenter : IPresenter<View> {
        /**
         * 加载更多
         */
        fun loadMoreData()

        /**
         * 加载新的数据
         */
        fun loadNewData()

        fun loadVideoComments( videoId:Long)

        fun loadMoreVideoComments( videoId:Long)

        fun likeMusic( type:Long,  musicId:Long)

        fun collectionMusic( type:Long,  musicId:Long)

        fun unLikeMusic( type:Long,  musicId:Long)

        fun unCollectionMusic( type:Long,  musicId:Long)

        fun zanComment(id:Long)

        /**
         * 评论短视频作品
         */
        fun commentVideo(videoId: Long, content: String)

    }
}
