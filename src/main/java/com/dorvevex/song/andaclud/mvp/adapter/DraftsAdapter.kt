/*
 * Binds each draft MusicBean to an item_rv_my_draft row with a rounded cover and the song name. It
 * exposes two actions, both passed the row's adapter position: the release icon calls
 * onClickRelease, and a tap elsewhere on the row calls goDraftsInfo.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval

import net.studymongolian.mongollibrary.MongolTextView

/**
 * 草稿的列表  item_rv_my_draft
 */
class DraftsAdapter(data: ArrayList<MusicBean>,
                    val onClickRelease: (Int) -> Unit,
                    val goDraftsInfo: (Int) -> Unit) :
        BaseQuickAdapter<MusicBean, BaseViewHolder>(R.layout.item_rv_my_draft, data) {

    override fun convert(helper: BaseViewHolder, item: MusicBean) {

        helper.getView<ZQImageViewRoundOval>(R.id.musicPic).apply {
            type = 1
            setRoundRadius(9)
            // Inside apply, this is the image view, so this@DraftsAdapter is needed to reach the
            // adapter's mContext.
            item.cover.glideFrontCoverInto(this@DraftsAdapter.mContext, this)
        }

        helper.getView<MongolTextView>(R.id.musicTitle).apply {
            // songName is assigned as it is, with no null assertion or trim.
            text = item.songName
        }

        // The icon has its own click listener, so a tap on it consumes the touch and fires
        // onClickRelease instead of the row listener below.
        helper.getView<ImageView>(R.id.release).setOnClickListener {
            onClickRelease.invoke(helper.adapterPosition)
        }

        helper.itemView.setOnClickListener {
            goDraftsInfo.invoke(helper.adapterPosition)
        }
    }
}
