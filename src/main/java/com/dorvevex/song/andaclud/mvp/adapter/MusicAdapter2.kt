/*
 * Binds each MusicBean2 into an item_rv_other_man_work row showing a rounded cover, the title,
 * play count, like count and formatted date. A tap anywhere on the row sends its position to
 * onClickItem.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean2
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval

import java.util.ArrayList

import net.studymongolian.mongollibrary.MongolTextView

class MusicAdapter2(items: ArrayList<MusicBean2>,val onClickItem: (Int) -> Unit) : BaseQuickAdapter<MusicBean2, BaseViewHolder>(R.layout.item_rv_other_man_work, items) {
    override fun convert(helper: BaseViewHolder, item: MusicBean2) {


//        绑定歌曲封面,注意这里一定要提前我们定制的ImageView类
        val ivSongCover = helper.getView<ZQImageViewRoundOval>(R.id.iv_song_cover)

        // The cover is loaded with the image view's own context instead of mContext, and the
        // rounded type and radius are set only after this load call is made.
        item.musicCover.glideFrontCoverInto(ivSongCover.context, ivSongCover)
//        绑定歌曲封面形式,1为圆角,我们的项目都是这一种
        ivSongCover.type = 1
//        绑定歌曲图片圆角大小
        ivSongCover.roundRadius = 9
//        绑定歌曲名称
        helper.getView<MongolTextView>(R.id.tv_song_name).text = item.musicTitle
//        绑定点播数
        helper.setText(R.id.tv_audience_num, item.playNum)
//        绑定点赞数
        helper.setText(R.id.tv_like_num, item.likeNum)
//        绑定时间
        helper.setText(R.id.tv_date, item.formatDate)


        // The position is read at tap time, so it follows item moves and becomes -1 (NO_POSITION)
        // once the row has left the adapter.
        helper.itemView.setOnClickListener {
//            点击条目,处理事件
            onClickItem(helper.adapterPosition)
        }
    }
}
