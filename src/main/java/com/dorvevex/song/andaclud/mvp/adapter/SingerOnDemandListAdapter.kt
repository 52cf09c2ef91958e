/*
 * Binds each SingerOnDemandListBean to an item_singer_on_demand_list row showing the avatar image,
 * the trimmed name and the rank string as given. Row taps are forwarded by position to
 * onClickItem.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideHeadPortraitTwoInto
import com.dorvevex.song.andaclud.mvp.model.bean.SingerOnDemandListBean

import net.studymongolian.mongollibrary.MongolTextView

/**
 * @des 歌手点播 适配器
 */

class SingerOnDemandListAdapter(
        data: ArrayList<SingerOnDemandListBean>,
        val onClickItem: (Int) -> Unit)
    : BaseQuickAdapter<SingerOnDemandListBean, BaseViewHolder>(R.layout.item_singer_on_demand_list, data) {
    override fun convert(helper: BaseViewHolder, item: SingerOnDemandListBean) {
        val ivCover = helper.getView<ImageView>(R.id.iv_cover)
        item.avatar.glideHeadPortraitTwoInto(mContext, ivCover)

        val tvDesc = helper.getView<MongolTextView>(R.id.tv_desc)
        tvDesc.text = item.name.trim()

        // The position is read when the row is tapped rather than captured at bind time. It
        // therefore stays right if rows above are inserted or removed without this row being
        // rebound.
        helper.itemView.setOnClickListener {
            onClickItem.invoke(helper.adapterPosition)
        }

        val tvTotalNum = helper.getView<MongolTextView>(R.id.tv_total_num)
        tvTotalNum.text = item.rank
    }
}
