/*
 * Binds video list entries to rows that hold a player, like, collect and comment counts, and like
 * and collect state icons. Each row wires taps to the four callbacks given at construction,
 * passing a row position so the caller can look up the entry in its own list and act on it. The
 * poster image is loaded with Glide through the application instance before the player is set up
 * with the entry's video URL.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.App
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.model.bean.VideoListBean
import com.dorvevex.song.andaclud.view.JzvdStdAssert

class VideoAdapter(list: ArrayList<VideoListBean>,
                   val zan:(Int) ->Unit,
                   val collect:(Int) ->Unit,
                   val comment:(Int) ->Unit,
                   val videoMsg:(Int) ->Unit):
        BaseQuickAdapter<VideoListBean, BaseViewHolder>(R.layout.item_video,list) {

    override fun convert(helper: BaseViewHolder?, item: VideoListBean?) {
        helper as BaseViewHolder
        item as VideoListBean;
        // This position is captured once at bind time, so the like, collect and comment taps
        // report it as bound, whereas the message icon reads the position afresh when tapped.
        var mPosition = helper.adapterPosition  //获取到position

        var mVideoView = helper!!.getView<JzvdStdAssert>(R.id.jzVideoPlayerStandard)
        var mTvZans = helper!!.getView<AppCompatTextView>(R.id.tv_zans)
        var mTvCollects= helper!!.getView<AppCompatTextView>(R.id.tv_collects)
        var mTvComments = helper!!.getView<AppCompatTextView>(R.id.tv_comments)
        var mIvVideoMsg = helper!!.getView<AppCompatImageView>(R.id.iv_video_msg)
        var mTvZan = helper!!.getView<LinearLayoutCompat>(R.id.ll_zan)
        var mTvCollect = helper!!.getView<LinearLayoutCompat>(R.id.ll_collect)
        var mTvComment = helper!!.getView<LinearLayoutCompat>(R.id.ll_comment)
        var mIvIsZan = helper!!.getView<AppCompatImageView>(R.id.iv_is_zan)
        var mIvIsCollects = helper!!.getView<AppCompatImageView>(R.id.iv_is_collects)

        mIvVideoMsg.setOnClickListener {
            videoMsg(helper.adapterPosition)
        }

        Glide.with(App.instanceX).load(item.video_banner).into(mVideoView.posterImageView);
        mVideoView.setUp(item.video_url,"");
        mVideoView.replayTextView.setText("");
        mTvZans.setText(item.zans.toString())
        mTvCollects.setText(item.collects.toString())
        mTvComments.setText(item.comments)

        mTvZan.setOnClickListener {
            zan(mPosition)
        }
        mTvCollect.setOnClickListener {
            collect(mPosition);
        }
        mTvComment.setOnClickListener {
            comment(mPosition);
        }
        // A non-empty like list marks the video as liked with the selected icon; an empty one sets
        // the plain icon, so a recycled row never keeps the previous entry's state.
        if (item.`is_like`().size > 0 ){
            mIvIsZan.setImageResource(R.drawable.icon_video_like_select)
        }else{
            mIvIsZan.setImageResource(R.drawable.icon_video_like)
        }
        if (item.`is_collects`().size  > 0){
            mIvIsCollects.setImageResource(R.drawable.icon_collent_sellect)
        }else{
            mIvIsCollects.setImageResource(R.drawable.icon_collent)
        }
    }
}
