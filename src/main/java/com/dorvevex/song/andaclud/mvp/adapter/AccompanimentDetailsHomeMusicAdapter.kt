/*
 * Renders the music entries of an accompaniment details page using the week-selection row layout.
 * Each row shows the uploader's avatar and badge, a rounded song cover, the nickname, the song
 * name, the audience, like and score values, and a formatted date. user_info may be null, so each
 * read from it is guarded with a null check or a safe call. Taps on the avatar or the nickname
 * call goFriendHomepage, and taps on the song block call goMusicInfoPage, each with the adapter
 * position taken at the time of the tap.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentDetailsMusicBean
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval

import java.util.ArrayList

import net.studymongolian.mongollibrary.MongolTextView

class AccompanimentDetailsHomeMusicAdapter(list: ArrayList<AccompanimentDetailsMusicBean>, val goFriendHomepage: (pos:Int)->Unit, val goMusicInfoPage: (pos:Int)->Unit) : BaseQuickAdapter<AccompanimentDetailsMusicBean, BaseViewHolder>(R.layout.item_week_selection,list) {

    override fun convert(helper: BaseViewHolder, item: AccompanimentDetailsMusicBean) {
        val ivBig = helper.getView<AppCompatImageView>(R.id.iv_big)
        // Only identify 2 shows the badge; a null user_info or any other value hides it.
        when{
            // Every branch sets the visibility explicitly, because a recycled row otherwise keeps
            // whatever state its previous binding left.
            item.user_info != null && item.user_info?.identify == 1L->ivBig.visibility=View.INVISIBLE//普通用户不显示
            item.user_info != null && item.user_info?.identify == 2L->ivBig.visibility=View.VISIBLE//大v用户显示
            else->ivBig.visibility=View.INVISIBLE
        }
        when{
            // The head portrait loads only when both user_info and its url are non-null; otherwise
            // the image view is cleared.
            item.user_info != null->{
                val url=item.user_info?.headimgurl
                if(url!=null){url.glideHeadPortraitInto(mContext, helper.getView<View>(R.id.iv_nick_logo) as ImageView)}
                else{(helper.getView<View>(R.id.iv_nick_logo) as ImageView).setImageDrawable(null)}
            }
            else->(helper.getView<View>(R.id.iv_nick_logo) as ImageView).setImageDrawable(null)
        }
        val  ivSongCover =  helper.getView<ZQImageViewRoundOval>(R.id.iv_song_cover)
        ivSongCover.setType(1)
        ivSongCover.setRoundRadius(9)
        item.cover.glideFrontCoverInto(mContext, ivSongCover)
        val  tvNickName = helper.getView<MongolTextView>(R.id.tv_nick_name)
        // nikeName is read through a safe call, so when user_info is null, null is passed to
        // setText.
        tvNickName.setText(item.user_info?.nikeName)
        val tvSongName =  helper.getView<MongolTextView>(R.id.tv_song_name)
        tvSongName.setText(item.songName)
        helper.setText(R.id.tv_watch_around_the_senior_associate, item.audienceNum)
        helper.setText(R.id.tv_like_number, item.likeNum)
        helper.setText(R.id.tv_chinese_rating, item.score)
        helper.setText(R.id.tv_date, item.formatDate)
        // The avatar and the nickname use the same callback, so either one opens the uploader's
        // homepage.
        helper.getView<View>(R.id.iv_nick_logo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                goFriendHomepage.invoke(helper.adapterPosition)
            }

        })

        tvNickName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                goFriendHomepage.invoke(helper.adapterPosition)
            }

        })
        // Only the rl_song area opens the music info page; no listener is set on the item view
        // itself here.
        helper.getView<View>(R.id.rl_song).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View ) {
                goMusicInfoPage.invoke(helper.adapterPosition)

            }

        })
    }

}
