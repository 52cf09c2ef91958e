/*
 * Declares the music playback page's three roles. The Presenter takes actions on comments, likes,
 * favourites, follows, music details and reports, and the View receives their outcomes. No Model
 * method returns a value, so every result comes back only through its success or fail lambda. Most
 * View methods form Success/Fail pairs that answer one Presenter call. Some Presenter inputs, such
 * as row indexes, never reach the Model, so the Presenter has to hold them until the callback
 * runs.
 */
package com.dorvevex.song.andaclud.mvp.contract

import android.text.Editable
import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean

/**
 * Serves only as a namespace with no state. The Presenter is bound to this contract's View through
 * IPresenter<View>.
 */
interface PlayMusicContract {
    // 处理界面通知
    interface Presenter : IPresenter<View> {
        //评论点赞
        fun likeComment(index: Int, talkId: Long)

        //评论取消点赞
        fun unLikeComment(index: Int, talkId: Long)

        //默认评论(最新评论)
        fun loadNetWordComment(type: Long, musicId: Long)

        //加载更多评论
        fun loadMoreComment(musicId: Long)

        //默认评论缓存
        fun loadCacheComment(musicId: Long)

        //评论
        fun commentMusic(type: Long, musicId: Long, content: String)

        //回复评论
        fun replyComment(index: Int, talkId: Long, data: String)

        //点赞音乐
        fun likeMusic(type: Long, musicId: Long)

        //取消点赞音乐
        fun unLikeMusic(type: Long, musicId: Long)

        //收藏音乐
        fun collectionMusic(type: Long, musicId: Long)

        //取消收藏
        fun unCollectionMusic(type: Long, musicId: Long)

        //关注
        fun attention(uid: Long)

        //取消关注
        fun unAttention(uid: Long)

        //缓存加载音乐信息
        fun loadCacheMusicInfo(musicId: Long, type: Long)

        // 网络获取音乐信息
        fun loadNetWordMusicInfo(musicId: Long, type: Long)

        //上传举报图片，上传举报信息内容
        fun report(musicId: Long, content: Editable?, imageUrl: String)

        // 加载自己音乐时获得音乐详情
        fun loadNetWordMusicInfoOne(musicId: Long, type: Long)
    }

    // 显示数据通知
    interface View : IView {

        //默认评论
        fun loadNetWorkCommentSuccess(data: ArrayList<MusicCommentBean>)

        /**
         * Takes just a message, the same shape as the fail lambda of Model.loadMusicComment, so
         * that value can be passed on as it is.
         */
        fun loadNetWorkCommentFail(msg: String)

        //加载更多评论
        fun loadMoreCommentSuccess(data: ArrayList<MusicCommentBean>, currentPage: Int)

        /**
         * Presenter.loadMoreComment has no page argument, but Model.loadMoreComment needs page and
         * pageSize, so the page counter is kept by the Presenter; the success above returns it as
         * currentPage.
         */
        fun loadMoreCommentFail(msg: String)

        //缓存加载评论
        fun loadCacheCacheCommentSuccess(data: ArrayList<MusicCommentBean>)

        //评论
        fun commentMusicSuccess(data: MusicCommentBean, talkNums: Int)

        /**
         * The success above takes a full MusicCommentBean, but Model.commentMusic reports only a
         * Long and the comment count, so the bean does not come from that Model call.
         */
        fun commentMusicFail(msg: String)

        //回复评论
        fun replyCommentSuccess(index: Int, data: String)

        /**
         * replyCommentSuccess needs the row index, yet Model.replyComment takes only talkId, so
         * the index from replyComment must be held until the callback runs.
         */
        fun replyCommentFail(msg: String)

        //评论点赞
        fun likeOrUnLikeCommentSuccess(isLike: Boolean, index: Int)

        /**
         * Liking and unliking a comment both end here. isLike and index say which direction and
         * which row failed, because the Model callbacks carry neither.
         */
        fun likeOrUnLikeCommentFail(isLike: Boolean, index: Int)

        //点赞音乐
        fun likeOrUnLikeMusicSuccess(isLike: Boolean)

        /**
         * Shared by likeMusic and unLikeMusic, which only the isLike flag tells apart.
         */
        fun likeOrUnLikeMusicFail(isLike: Boolean)

        //收藏音乐（收藏 or 取消）
        fun collectionOrCollectionSuccess(isCollection: Boolean)

        /**
         * Uses the same pattern, told apart by isCollection.
         */
        fun collectionOrCollectionFail(isCollection: Boolean)

        //关注 or 取消关注
        fun attentionOrUnAttentionSuccess(isAttention: Boolean, msg: String, type: Int)

        /**
         * Unlike the success above, this gets no type; that Int exists only in the success lambda
         * of Model.attention and unAttention.
         */
        fun attentionOrUnAttentionFail(isAttention: Boolean, msg: String)

        //缓存加载音乐信息
        fun loadCacheMusicInfoSuccess(data: MusicInfoBean)

        //网络加载音乐信息
        fun loadNetWorkMusicInfoSuccess(data: MusicInfoBean)

        /**
         * The Model has one loadMusicInfo for both network loads, so this pair and the one below
         * differ only in which Presenter method answers through them.
         */
        fun loadNetWorkMusicInfoFail(msg: String)

        // 加载本人音乐信息成功
        fun loadNetWorkMusicInfoOneSuccess(data: MusicInfoBean)

        /**
         * Answers loadNetWordMusicInfoOne, not loadNetWordMusicInfo.
         */
        fun loadNetWorkMusicInfoOneFail(msg: String)

        //歌词下载成功
        fun downLyricSuccess(lyricUr: String)

        //举报成功
        fun reportSuccess(msg: String)

        //举报失败
        fun reportFail(msg: String)

    }

    // 功能实现
    interface Model : IModel {
        //上传图片
        fun uploadPictures(url: String, success: (data: String) -> Unit, fail: (msg: String) -> Unit)

        //默认评论加载
        fun loadMusicComment(type: Long, musicId: Long, success: (data: ArrayList<MusicCommentBean>) -> Unit, fail: (msg: String) -> Unit)

        //加载更多评论
        fun loadMoreComment(page: Int, pageSize: Int, musicId: Long,
                            success: (data: ArrayList<MusicCommentBean>) -> Unit,
                            fail: (msg: String) -> Unit)

        //评论
        fun commentMusic(type: Long, musicId: Long, content: String, success: (data: Long, talkNums: Int) -> Unit, fail: (msg: String) -> Unit)

        //回复评论
        fun replyComment(talkId: Long, content: String, success: (data: String) -> Unit, fail: (msg: String) -> Unit)

        //评论点赞
        fun likeComment(talkId: Long, success: (data: String) -> Unit, fail: (msg: String) -> Unit)

        //评论取消点赞
        fun unLikeComment(talkId: Long, success: (data: String) -> Unit, fail: (msg: String) -> Unit)

        //收藏音乐
        fun collectionMusic(type: Long, musicId: Long, success: (data: String) -> Unit,
                            fail: (msg: String) -> Unit)

        //取消收藏
        fun unCollectionMusic(type: Long, musicId: Long, success: (data: String) -> Unit,
                              fail: (msg: String) -> Unit)

        //点赞音乐
        fun likeMusic(type: Long, musicId: Long, success: (data: String) -> Unit, fail: (msg: String) -> Unit)

        //取消点赞
        fun unLikeMusic(type: Long, musicId: Long, success: (data: String) -> Unit, fail: (msg: String) -> Unit)

        // 关注
        fun attention(uid: Long, success: (data: String, type: Int) -> Unit,
                      fail: (msg: String) -> Unit)

        //取消关注
        fun unAttention(uid: Long, success: (data: String, type: Int) -> Unit,
                        fail: (msg: String) -> Unit)

        //加载音乐详情
        fun loadMusicInfo(musicId: Long, type: Long, success: (data: MusicInfoBean) -> Unit,
                          fail: (msg: String) -> Unit)

        //下载歌词
        fun downLyrics(url: String, progress: (Int) -> Unit,
                       success: (lyricUr: String) -> Unit,
                       fail: (error: String) -> Unit)

        //举报
        fun report(musicId: Long, img: String, content: String, success: (data: String) -> Unit,
                   fail: (msg: String) -> Unit)
    }
}
