/*
 * Binds weekly featured music entries to rows showing the author's avatar and name, a rounded song
 * cover, play and like counts, a creation time and a VIP mark. Taps on the avatar or name call the
 * friend-homepage callback, and a tap on the song info area calls the music-info callback, each
 * with the row's adapter position read at tap time. The first three positions also get rank
 * badges.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.mvp.model.bean.WeeksortMusicBean
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval
import net.studymongolian.mongollibrary.MongolTextView

/**
 * 本周精选
 */
class WeekSelectionAdapter(list: ArrayList<WeeksortMusicBean>,
                           val goFriendHomepage:(Int)->Unit,
                           val goMusicInfoPage:(Int)->Unit):
                BaseQuickAdapter<WeeksortMusicBean,BaseViewHolder>(R.layout.item_week_selection,list) {
    override fun convert(helper: BaseViewHolder?, item: WeeksortMusicBean?) {

        var mIdentify = helper!!.getView<AppCompatImageView>(R.id.iv_identify)
        // Identify 1 hides the mark with INVISIBLE, so the row layout keeps its space; identify 2
        // shows it.
        if (item!!.identify==1L){ //普通
            mIdentify.visibility = View.INVISIBLE
        }else if (item!!.identify == 2L){ //VIP
            mIdentify.visibility = View.VISIBLE
        }

        //头像
        item!!.headimgurl.glideHeadPortraitInto(mContext, helper!!.getView(R.id.iv_nick_logo) as ImageView);
        //歌曲封面
        var mIvSongCover = helper!!.getView<ZQImageViewRoundOval>(R.id.iv_song_cover)
        // The cover view's shape settings are made before the image is loaded into it.
        mIvSongCover.setType(1)
        mIvSongCover.setRoundRadius(9)
        item!!.musicCover.glideFrontCoverInto(mContext, mIvSongCover)

        helper!!.getView<MongolTextView>(R.id.tv_nick_name).text = item!!.nikeName

        helper!!.getView<MongolTextView>(R.id.tv_song_name).text = item.musicTitle;

        helper!!.setText(R.id.tv_audience_num,item.playNum)
        helper!!.setText(R.id.tv_like_num,item.likeNum)
        helper!!.setText(R.id.tv_date,item.createTime)

        helper!!.getView<View>(R.id.iv_nick_logo).setOnClickListener {
            goFriendHomepage(helper!!.adapterPosition)
        }
        helper!!.getView<View>(R.id.tv_nick_name).setOnClickListener {
            goFriendHomepage(helper!!.adapterPosition)
        }
        helper!!.getView<View>(R.id.ll_song_info).setOnClickListener {
            goMusicInfoPage(helper!!.adapterPosition)
        }
        // Positions 0, 1 and 2 get the first, second and third rank icons; every later row hides
        // the badge with GONE, which also clears a badge left on a recycled view.
        when (helper.position ) {
            0 -> helper.setVisible(R.id.iv_ranking, true).setImageResource(R.id.iv_ranking,R.mipmap.icon_week_selection_one)
            1 -> helper.setVisible(R.id.iv_ranking, true).setImageResource(R.id.iv_ranking,R.mipmap.icon_week_selection_two)
            2 -> helper.setVisible(R.id.iv_ranking, true).setImageResource(R.id.iv_ranking,R.mipmap.icon_week_selection_three)
            else -> helper.setGone(R.id.iv_ranking,false)
        }
    }
}
