/*
 * Binds accompaniment categories to items that show a rounded cover and a hit count, and reports
 * item taps by adapter position. The caller's onClickItem lambda decides what a tap does, and it
 * is expected to index its own copy of the data with that position.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentTypeBean
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval

import java.util.ArrayList

class AccTypeAdapter(data: ArrayList<AccompanimentTypeBean>, val onClickItem: (pos:Int)->Unit) : BaseQuickAdapter<AccompanimentTypeBean, BaseViewHolder>(R.layout.item_rcv_song_classification, data) {

    override fun convert(helper: BaseViewHolder, item: AccompanimentTypeBean) {
        val ivSongCover =helper.getView<ZQImageViewRoundOval>(R.id.iv_song_cover)
        ivSongCover.setType(1)
        ivSongCover.setRoundRadius(9)
        item.typeCover.glideFrontCoverInto(mContext, ivSongCover)
        // hit is converted with toString because BaseViewHolder.setText with an Int argument
        // treats it as a string resource id.
        helper.setText(R.id.tv_song_number, item.hit.toString())
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onClickItem.invoke(helper.adapterPosition)
            }

        })
    }
}
