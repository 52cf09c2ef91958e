/*
 * Fills each accompaniment row with a rounded cover and shows the title and singer name in
 * MongolTextView. Each row has two tap targets: the row itself calls onClickItem, and the sing
 * icon calls goKaraoke. Both receive the adapter position read at click time, not at bind time, so
 * the callers index their own list with a position that is current.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.SingerAccBean
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval

import java.util.ArrayList

import net.studymongolian.mongollibrary.MongolTextView

class AccompanimentAdapter (data: ArrayList<SingerAccBean>, private val onClickItem: (pos:Int)->Unit,private val goKaraoke: (pos:Int)->Unit) : BaseQuickAdapter<SingerAccBean, BaseViewHolder>(R.layout.item_accompaniment,data) {

    override fun convert(helper: BaseViewHolder, item: SingerAccBean) {
        val sing = helper.getView<AppCompatImageView>(R.id.sing)
        val ivCover =helper.getView<ZQImageViewRoundOval>(R.id.iv_cover)
        val tvAcc =helper.getView<MongolTextView>(R.id.tv_acc)
        val tvSinger =helper.getView<MongolTextView>(R.id.tv_singer)
        ivCover.setType(1)
        ivCover.setRoundRadius(9)
        item.cover.glideFrontCoverInto(mContext, ivCover)
        tvAcc.setText(item.title)
        tvSinger.setText(item.singerName)

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onClickItem.invoke(helper.adapterPosition)
            }

        })
        // The sing view sits inside the row but has its own click listener, so a tap on it is
        // handled there and goes to goKaraoke instead of the row handler.
        sing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                goKaraoke.invoke(helper.adapterPosition)
            }

        })


    }

}
