/*
 * Binds each SingerOnDemandInfo to an item_rcv_guess_like_new card. The card shows a rounded cover
 * loaded from musicCover, plus the trimmed name and trimmed musicTitle in vertical Mongolian text.
 * Row taps are forwarded by position to onClickItem.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.mvp.model.bean.SingerOnDemandInfo
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval

import net.studymongolian.mongollibrary.MongolTextView

/**
 * @des 歌手点播 适配器
 */

class SingerOnDemandAdapter(private val isTypeInfo : Boolean = false ,data : ArrayList<SingerOnDemandInfo>,val onClickItem: (Int) -> Unit)
    : BaseQuickAdapter<SingerOnDemandInfo, BaseViewHolder>(R.layout.item_rcv_guess_like_new, data) {
    override fun convert(helper: BaseViewHolder, item: SingerOnDemandInfo) {

        // The shape type and corner radius are set again on every bind, so each reused cover view
        // gets the same rounding before its image is loaded.
        val ivCover = helper.getView<ZQImageViewRoundOval>(R.id.iv_cover)
        ivCover.setType(1)
        ivCover.setRoundRadius(9)

        item.musicCover.glideHeadPortraitInto(mContext, ivCover)
        val tvName = helper.getView<MongolTextView>(R.id.tv_name)
        tvName.text = item.name.trim()

        val tvDesc = helper.getView<MongolTextView>(R.id.tv_desc)
        tvDesc.text = item.musicTitle.trim()
        helper.itemView.setOnClickListener {
            onClickItem.invoke(helper.adapterPosition)
        }
    }
}
