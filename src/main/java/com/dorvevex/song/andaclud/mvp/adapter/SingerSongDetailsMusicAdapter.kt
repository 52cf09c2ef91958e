/*
 * Binds each SingerMusicBean to a track row with a rounded cover, the title, the singer name and
 * the play count. The row whose id matches MusicManager's now-playing song gets a pause icon, and
 * every other row gets a play icon. Row taps are forwarded by position to onClickItem, and
 * starting or pausing playback is left to the caller.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.SingerMusicBean
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval
import com.lzx.starrysky.manager.MusicManager

import net.studymongolian.mongollibrary.MongolTextView

/**
 * @des 歌手点播 歌手点播全部音乐列表 当进入页面时正在播放音乐自动选中当前歌，和显示暂停
 */

class SingerSongDetailsMusicAdapter(
        data: ArrayList<SingerMusicBean>,
        val onClickItem: (Int) -> Unit)
    : BaseQuickAdapter<SingerMusicBean, BaseViewHolder>(R.layout.item_singer_song_details_music, data) {
    override fun convert(helper: BaseViewHolder, item: SingerMusicBean) {
        val ivCover = helper.getView<ZQImageViewRoundOval>(R.id.iv_cover)
        val ivPlay = helper.getView<AppCompatImageView>(R.id.iv_play)
        val tvAcc = helper.getView<MongolTextView>(R.id.tv_acc)
        val tvSinger = helper.getView<MongolTextView>(R.id.tv_singer)
        val tvPlayNum = helper.getView<MongolTextView>(R.id.tv_play_num)
        ivCover.setType(1)
        ivCover.setRoundRadius(9)

        item.cover.glideFrontCoverInto(mContext, ivCover)
        helper.itemView.setOnClickListener {
            onClickItem.invoke(helper.adapterPosition)
        }
        tvAcc.text = item.title
        tvSinger.text = item.singerName
        tvPlayNum.text = item.play_number

        // The icon is set only here, so a change of playing song appears only after the caller
        // rebinds the rows, for example with notifyDataSetChanged.
        if(MusicManager.getInstance().nowPlayingSongId==item.id){
            ivPlay.setImageResource(R.drawable.icon_music_pause)
        }else{
            ivPlay.setImageResource(R.drawable.icon_music_play)
        }

    }
}
