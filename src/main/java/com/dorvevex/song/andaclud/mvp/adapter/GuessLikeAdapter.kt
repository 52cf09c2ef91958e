/*
 * Binds GuessYouLikeAccompanimentBean items into item_rcv_guess_like cards, each with a rounded
 * cover, a name line and the music title. Taps are reported to onClickItem by adapter position.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.GuessYouLikeAccompanimentBean
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval
import net.studymongolian.mongollibrary.MongolTextView

/**
 * isTypeInfo picks which bean field fills the name line. Because it comes first and has a default,
 * callers that skip it must pass data and onClickItem by name.
 */
class GuessLikeAdapter(private val isTypeInfo:Boolean = false, data: ArrayList<GuessYouLikeAccompanimentBean>, val onClickItem: (Int) -> Unit) :
    BaseQuickAdapter<GuessYouLikeAccompanimentBean, BaseViewHolder>(R.layout.item_rcv_guess_like, data) {

    override fun convert(helper: BaseViewHolder, item: GuessYouLikeAccompanimentBean) {
        val ivFrontCover = helper.getView<ZQImageViewRoundOval>(R.id.iv_cover)
        // The cover's type and radius are set on every bind, since the view may be a recycled one.
        ivFrontCover.setType(1)
        ivFrontCover.setRoundRadius(9)
        item.headimgurl.glideFrontCoverInto(mContext, ivFrontCover)
        val tvNickName = helper.getView<MongolTextView>(R.id.tv_name)
        // false shows nikeName and true shows mkname. Both are trimmed, so surrounding whitespace
        // never shows.
        tvNickName.text = if (!isTypeInfo) item.nikeName.trim() else item.mkname.trim()
        val tvDesc = helper.getView<MongolTextView>(R.id.tv_desc)
        tvDesc.text = item.musicTitle.trim()
        helper.itemView.setOnClickListener {
            onClickItem(helper.adapterPosition)
        }
    }

}
