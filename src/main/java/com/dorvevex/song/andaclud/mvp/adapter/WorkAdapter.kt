/*
 * Binds the user's own music works to rows with a rounded cover, song name, audience and like
 * counts, and a formatted date. A tap on the whole row calls the music-info callback and a tap on
 * the export icon calls the export callback, each with the adapter position read at tap time; the
 * export icon appears only for one stored identify value.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean
import com.dorvevex.song.andaclud.utils.SPUtil
import com.dorvevex.song.andaclud.utils.ViewUtils
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval
import net.studymongolian.mongollibrary.MongolTextView

/**
 * 我的作品
 */
class WorkAdapter(arrayList: ArrayList<MusicBean>,
                  val goMusicInfo:(Int)->Unit,
                  val export: (Int) -> Unit)
    :BaseQuickAdapter<MusicBean, BaseViewHolder>(R.layout.item_rv_my_works,arrayList) {

    override fun convert(helper: BaseViewHolder?, item: MusicBean?) {

        var mIvSongCover = helper!!.getView<ZQImageViewRoundOval>(R.id.iv_song_cover)
        var mIvExport = helper!!.getView<AppCompatImageView>(R.id.iv_export)

        //歌曲封面
        mIvSongCover.setType(1)
        mIvSongCover.setRoundRadius(9)
        item!!.cover.glideFrontCoverInto(this!!.mContext!!,mIvSongCover ) //歌曲封面

        helper!!.getView<MongolTextView>(R.id.tv_song_name).text = item!!.songName

        helper!!.setText(R.id.tv_audience_num,item.audienceNum)
        helper!!.setText(R.id.tv_like_num,item.likeNum)
        helper!!.setText(R.id.tv_date,item.formatDate)

        //item点击
        helper.itemView.setOnClickListener {
            goMusicInfo(helper.adapterPosition)
        }

        // Only a stored identify of "2" shows the export icon; any other value hides it with GONE,
        // so the row reserves no space for it.
        if (SPUtil.getString(mContext!!,"identify","") == "2"){
            mIvExport.visibility = View.VISIBLE;
        }else{
            mIvExport.visibility = View.GONE;
        }
        ViewUtils.expandViewTouchDelegate(mIvExport,10,10,10,10)
        mIvExport.setOnClickListener {
            export(helper.adapterPosition)
        }

    }
}
