/*
 * Renders AllAccompanimentBean items in the same item_rcv_guess_like card layout that
 * GuessLikeAdapter uses. The cover, singer name and title come from the bean, and taps are
 * forwarded to onClickItem by adapter position.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval
import net.studymongolian.mongollibrary.MongolTextView

class GuessLikeNewAdapter(private val isTypeInfo:Boolean = false, data: ArrayList<AllAccompanimentBean>, val onClickItem: (Int) -> Unit) :
    BaseQuickAdapter<AllAccompanimentBean, BaseViewHolder>(R.layout.item_rcv_guess_like, data) {

    override fun convert(helper: BaseViewHolder, item: AllAccompanimentBean) {
        val ivFrontCover = helper.getView<ZQImageViewRoundOval>(R.id.iv_cover)
        // The cover type and a radius of 9 are applied on each bind, the same as in
        // GuessLikeAdapter.
        ivFrontCover.setType(1)
        ivFrontCover.setRoundRadius(9)
        item.cover.glideFrontCoverInto(mContext, ivFrontCover)
        val tvNickName = helper.getView<MongolTextView>(R.id.tv_name)
        // The name comes from the nested singer object, not from the bean itself. Both the name
        // and the title are trimmed.
        tvNickName.text = item.singer.name.trim()
        val tvDesc = helper.getView<MongolTextView>(R.id.tv_desc)
        tvDesc.text = item.title.trim()
        helper.itemView.setOnClickListener {
            // The position is read at tap time, so it matches the row's current place in the list.
            onClickItem(helper.adapterPosition)
        }
    }

}
