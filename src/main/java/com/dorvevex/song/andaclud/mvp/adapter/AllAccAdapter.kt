/*
 * Binds each AllAccompanimentBean to an item_rcv_guess_like row. It shapes the cover view, loads
 * the cover and fills the singer and title text. Taps report only the row position through
 * onClickItem, so the caller looks the bean up in its own list.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval

import net.studymongolian.mongollibrary.MongolTextView

class AllAccAdapter(data: ArrayList<AllAccompanimentBean>, val onClickItem: (Int) -> Unit) :
        BaseQuickAdapter<AllAccompanimentBean, BaseViewHolder>(R.layout.item_rcv_guess_like, data) {

    /**
     * Runs on every bind, including rebinds of recycled views, so the view settings and the
     * listener are applied again each time.
     */
    override fun convert(helper: BaseViewHolder, item: AllAccompanimentBean) {
        val iv = helper.getView<ZQImageViewRoundOval>(R.id.iv_cover)
        iv.type = 1
        iv.setRoundRadius(9)


        // Name is set from the singer, or cleared when there is none. A singer with a null name throws here.
        if (item.singer != null) {
            helper.getView<MongolTextView>(R.id.tv_name).text = item.singer!!.name!!.trim()
        } else {
            helper.getView<MongolTextView>(R.id.tv_name).text = ""
        }
        item.cover.glideFrontCoverInto(mContext, iv)

        // title must be non-null. A null title throws here, before the click listener is attached.
        helper.getView<MongolTextView>(R.id.tv_desc).text = item.title!!.trim()

        helper.itemView.setOnClickListener {
            // The position is read when the tap happens, not at bind time, so it follows items
            // that have shifted. While the row is being removed, RecyclerView reports NO_POSITION
            // (-1).
            onClickItem.invoke(helper.adapterPosition)
        }
    }
}
