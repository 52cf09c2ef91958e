/*
 * Defines playback of a competition work: music info from cache or network, paged comments,
 * comment likes and replies, liking, collecting, lyric download, reporting with a picture, and
 * following the author. The presenter turns each request into model calls with success and fail
 * callbacks and reports through a view method for each outcome. Several of these methods carry
 * back an index or a flag so the view can update the right row or toggle.
 */
package com.dorvevex.song.andaclud.mvp.contract

import android.text.Editable
import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean

/**
 * 竞赛播放作品
 */
interface CompetitionPlayMusicContract {

    /**
     * Paired toggles share one callback pair: likeOrUnLikeMusic and collectionOrCollection carry a
     * Boolean telling which action ran. likeOrUnLikeComment and replyCommentSuccess also return
     * the list index that was given to the presenter. loadMoreCommentSuccess receives a
     * currentPage value along with the rows.
     */
    interface View : IView {

        //加载缓存数据
        fun loadCacheMusicInfoSuccess(data: MusicInfoBean)

        //从网络获取数据成功
        fun loadNetWorkMusicInfoSuccess(data: MusicInfoBean)

        //从网络获取数据成功
        fun loadNetWorkMusicInfoOneSuccess(data: MusicInfoBean)

        //从网络获取数据失败
        fun loadNetWorkMusicInfoFail(msg: String)

        //加载网络获取数据失败
        fun loadNetWorkMusicInfoOneFail(msg: String)

        //加载缓存数据
        fun loadCacheCacheCommentSuccess(data: ArrayList<MusicCommentBean>)

        //加载评论成功
        fun loadNetWorkCommentSuccess(data: ArrayList<MusicCommentBean>)

        //加载评论失败
        fun loadNetWorkCommentFail(msg: String)

        //评论失败
        fun commentMusicFail(msg: String)

        //评论成功
        fun commentMusicSuccess(data: MusicCommentBean, talkNums: Int)

        //喜欢或者取消喜欢成功
        fun likeOrUnLikeMusicSuccess(isLike: Boolean)

        //喜欢或者取消喜欢失败
        fun likeOrUnLikeMusicFail(isLike: Boolean)

        //喜欢或者取消喜欢成功
        fun likeOrUnLikeCommentSuccess(isLike: Boolean, index: Int)

        //喜欢或者取消喜欢失败
        fun likeOrUnLikeCommentFail(isLike: Boolean, index: Int)

        //加载更多数据
        fun loadMoreCommentSuccess(data: ArrayList<MusicCommentBean>, currentPage: Int)

        //加载更多数据失败
        fun loadMoreCommentFail(msg: String)

        //收藏歌曲成功
        fun collectionOrCollectionSuccess(isCollection: Boolean)

        //收藏歌曲失败
        fun collectionOrCollectionFail(isCollection: Boolean)

        //歌词下载成功
        fun downLyricSuccess(lyricUr: String)

        //回复成功
        fun replyCommentSuccess(index: Int, data: String)

        //回复失败
        fun replyCommentFail(msg: String)

        //举报成功
        fun reportSuccess(msg: String)

        //举报失败
        fun reportFail(msg: String)

        //关注用户成功
        fun attentionOrUnAttentionSuccess(isAttention: Boolean, msg: String, type: Int)

        //关注用户失败
        fun attentionOrUnAttentionFail(isAttention: Boolean, msg: String)

    }

    /**
     * loadNetWordMusicInfo and loadNetWordMusicInfoOne both map to Model.loadMusicInfo but report
     * to different view methods. loadMoreComment carries no type and no page, so the page count
     * lives in the presenter. report takes a nullable Editable and an image path, while the
     * model's report wants String content and an img string, so the text must be converted and
     * null handled first. uploadPictures returns a String that matches the img parameter.
     */
    interface Presenter : IPresenter<View> {

        //加载缓存数据
        fun loadCacheMusicInfo(musicId: Long, type: Long)

        //根据id从网络获取音乐信息
        fun loadNetWordMusicInfo(musicId: Long, type: Long)

        //根据id从网络获取音乐信息
        fun loadNetWordMusicInfoOne(musicId: Long, type: Long)

        //加载缓存评论音乐
        fun loadCacheComment(musicId: Long)

        //加载评论
        fun loadNetWordComment(type: Long, musicId: Long)

        //加载更多评论
        fun loadMoreComment(musicId: Long)

        //发表评论
        fun commentMusic(type: Long, musicId: Long, content: String)

        //喜欢或者取消喜欢音乐
        fun likeMusic(type: Long, musicId: Long)

        //喜欢或者取消喜欢音乐
        fun unLikeMusic(type: Long, musicId: Long)

        //喜欢或者取消喜欢评论
        fun likeComment(index: Int, talkId: Long)

        //喜欢或者取消喜欢评论
        fun unLikeComment(index: Int, talkId: Long)

        //收藏音乐
        fun collectionMusic(type: Long, musicId: Long)

        //取消收藏
        fun unCollectionMusic(type: Long, musicId: Long)

        //回复评论
        fun replyComment(index: Int, talkId: Long, data: String)

        //举报
        fun report(musicId: Long, content: Editable?, imageUrl: String)

        //关注
        fun attention(uid: Long)

        //取消关注
        fun unAttention(uid: Long)

    }

    /**
     * commentMusic succeeds with a Long and an Int rather than a bean, so the presenter has to
     * build the MusicCommentBean for commentMusicSuccess itself, passing the Int as talkNums.
     * attention and unAttention return a message and an Int that fit the msg and type parameters
     * of attentionOrUnAttentionSuccess. downLyrics reports progress, but the view only hears about
     * the finished lyric path through downLyricSuccess.
     */
    interface Model : IModel {

        //音乐信息
        fun loadMusicInfo(musicId: Long, type: Long, success: (MusicInfoBean) -> Unit, fail: (String) -> Unit)

        //评论
        fun loadMusicComment(type: Long, musicId: Long, success: (ArrayList<MusicCommentBean>) -> Unit, fail: (String) -> Unit)

        //发表评论
        fun commentMusic(type: Long, musicId: Long, content: String, success: (Long, Int) -> Unit, fail: (String) -> Unit)

        //点赞 或者取消点赞
        fun likeMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //取消点赞
        fun unLikeMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //点赞 或者取消点赞评论
        fun likeComment(talkId: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //取消点赞评论
        fun unLikeComment(talkId: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //加载更多评论
        fun loadMoreComment(page: Int, pageSize: Int, musicId: Long, success: (ArrayList<MusicCommentBean>) -> Unit, fail: (String) -> Unit)

        //收藏音乐
        fun collectionMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //取消收藏
        fun unCollectionMusic(type: Long, musicId: Long, success: (String) -> Unit, fail: (String) -> Unit)

        //下载歌词bzvp格式
        fun downLyrics(url: String, progress: (Int) -> Unit, success: (String) -> Unit, fail: (String) -> Unit)

        //回复评论
        fun replyComment(talkId: Long, content: String, success: (String) -> Unit, fail: (String) -> Unit)

        //上传图片
        fun uploadPictures(url: String, success: (String) -> Unit, fail: (String) -> Unit)

        //举报
        fun report(musicId: Long, img: String, content: String, success: (String) -> Unit, fail: (String) -> Unit)

        //关注
        fun attention(uid: Long, success: (String, Int) -> Unit, fail: (String) -> Unit)

        //取消关注
        fun unAttention(uid: Long, success: (String, Int) -> Unit, fail: (String) -> Unit)

    }

}
