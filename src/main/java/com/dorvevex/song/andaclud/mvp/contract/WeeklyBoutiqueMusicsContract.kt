/*
 * Declares the view, model and presenter roles for one music item's detail page: loading its info,
 * paging its comments, posting a comment, replying to a comment, and liking or unliking both the
 * music and single comments. Model calls report through success and fail lambdas, and the view
 * gets one callback per outcome.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean

import java.util.ArrayList

interface WeeklyBoutiqueMusicsContract{
    interface View :IView{
        fun loadInfoSuccess(data:MusicInfoBean)

        fun loadNewCommentSuccess(data:ArrayList<MusicCommentBean>)

        fun loadNewCommentFail(msg:String)

        fun loadMoreCommentSuccess(data:ArrayList<MusicCommentBean>)

        fun loadMoreCommentFail(msg:String)

        fun commentMusicSuccess(data:MusicCommentBean)

        fun commentMusicFail(msg:String)

        /**
         * Only a success callback is declared for replies, unlike the other actions here.
         */
        fun replyCommentSuccess(index:Int, data:String)

        fun  likeOrUnLikeMusicSuccess( isLike:Boolean)

        fun  likeOrUnLikeMusicFail( isLike:Boolean)

        fun likeOrUnLikeCommentSuccess(isLike :Boolean,index:Int)

        fun likeOrUnLikeCommentFail(isLike :Boolean,index:Int);

    }

    interface Model :IModel{
        fun loadMusicInfo( musicId:Long,success:(data:MusicInfoBean)->Unit, fail:(msg:String)->Unit)

        fun loadMusicComment(pageSize:Int, page:Int, musicId:Long, success:(data:ArrayList<MusicCommentBean>)->Unit, fail:(msg:String)->Unit)

        /**
         * Success yields a Long rather than a bean, while the view's commentMusicSuccess expects a
         * full MusicCommentBean, so the presenter in between has to build that bean.
         */
        fun commentMusic(musicId:Long,content:String,success:(data:Long)->Unit, fail:(msg:String)->Unit)

        fun likeMusic(musicId:Long,success:(msg:String)->Unit, fail:(msg:String)->Unit)

        fun unLikeMusic(musicId:Long,success:(msg:String)->Unit, fail:(msg:String)->Unit)

        fun likeComment(talkId: Long,success:(msg:String)->Unit, fail:(msg:String)->Unit)

        fun unLikeComment(talkId: Long,success:(msg:String)->Unit, fail:(msg:String)->Unit)

        fun replyComment(talkId: Long,content:String,success:(msg:String)->Unit, fail:(msg:String)->Unit)
    }

    interface Presenter : IPresenter<View> {
        fun loadMusicInfo(musicId:Long)

        fun loadNewMusicComments(musicId:Long)

        fun loadMoreMusicComments(musicId:Long)

        fun commentMusic(musicId:Long,content:String)

        fun likeMusic(musicId:Long)

        fun unLikeMusic(musicId:Long)

        /**
         * Comment actions take the list index alongside talkId, but the model calls take only
         * talkId, so the index is there for the view callbacks that report it back.
         */
        fun likeComment(index:Int,talkId: Long)

        fun unLikeComment(index:Int,talkId: Long)

        fun replyComment(index:Int, talkId: Long, content:String)
    }
}
