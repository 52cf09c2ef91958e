/*
 * Binds each MusicBean into a recommendation row. The row shows the uploader's avatar, name and
 * verification badge when a user is present, then a rounded cover and the song's name, play count,
 * like count, score and date. BaseQuickAdapter calls convert for every bound row, and the list
 * passed in is its backing data. Taps on the avatar or name send the row position to
 * goFriendHomepage, and taps on ll_music send it to goMusicInfoPage.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval

import java.util.ArrayList

import net.studymongolian.mongollibrary.MongolTextView

/**
 * Both callbacks receive only an adapter position, so the caller looks the song or user up in its
 * own list.
 */
class MusicAdapter(list: ArrayList<MusicBean>, val goFriendHomepage: (Int) -> Unit,
                   val goMusicInfoPage: (Int) -> Unit) : BaseQuickAdapter<MusicBean, BaseViewHolder>(R.layout.item_rv_recommend, list) {
    override fun convert(helper: BaseViewHolder, item: MusicBean) {
        //v认证图标区域
        val bigV = helper.getView<AppCompatImageView>(R.id.bigV)
        // When user is null, the avatar, name and badge views are left as they were from this
        // holder's previous binding.
        if (item.user != null) {
//            绑定头像地址
            item.user!!.nickLogo.glideHeadPortraitInto(mContext, helper.getView(R.id.iv_nick_logo))
//            绑定用户姓名
            helper.getView<MongolTextView>(R.id.tv_nick_name).text = item.user!!.nikeName
//          识别认证图标
            if (item.user!!.identify == 1L) {
                bigV.visibility = View.INVISIBLE
            } else if (item.user!!.identify == 2L) {
                bigV.visibility = View.VISIBLE
            }

        }


//        绑定歌曲封面,注意这里一定要提前我们定制的ImageView类
        val ivSongCover = helper.getView<ZQImageViewRoundOval>(R.id.iv_song_cover)
//        绑定歌曲封面形式,1为圆角,我们的项目都是这一种
        ivSongCover.type = 1
//        绑定歌曲图片圆角大小
        ivSongCover.roundRadius = 9
        item.cover.glideFrontCoverInto(mContext, ivSongCover)
//        绑定歌曲名称
        helper.getView<MongolTextView>(R.id.tv_song_name).text = item.songName
//        绑定观众点播数量
        helper.setText(R.id.tv_audience_num, item.audienceNum)
//        绑定点赞数量
        helper.setText(R.id.tv_like_num, item.likeNum)
//        绑定得分
        helper.setText(R.id.tv_score, item.score)
//        绑定时间
        helper.setText(R.id.tv_date, item.date)


        // adapterPosition is read when the tap happens, not at bind time. A moved row therefore
        // reports where it is now, and a row already removed reports -1 (NO_POSITION).
        helper.getView<View>(R.id.iv_nick_logo).setOnClickListener {
            //            跳转至好友主页
            goFriendHomepage(helper.adapterPosition)
        }
        helper.getView<View>(R.id.tv_nick_name).setOnClickListener {
            //            跳转至好友主页
            goFriendHomepage(helper.adapterPosition)
        }
        helper.getView<View>(R.id.ll_music).setOnClickListener {
            //            跳转至音乐信息界面
            goMusicInfoPage(helper.adapterPosition)
        }

    }
}
