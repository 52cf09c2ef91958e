/*
 * Binds AllAccompanimentBean entries to item_accompaniment rows in the song picker, with a rounded
 * cover, singer and title. Only the camera icon gets a listener; it calls goKaraoke with the row
 * position. No row-level click listener is set, so a tap elsewhere triggers nothing from this
 * adapter.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval

import net.studymongolian.mongollibrary.MongolTextView

/**
 * 唱游戏部分的列表，也就是选择歌曲这部分
 */
class GamePlaylistAdapter(data: ArrayList<AllAccompanimentBean>,
                          val goKaraoke: (Int) -> Unit)
    : BaseQuickAdapter<AllAccompanimentBean, BaseViewHolder>(R.layout.item_accompaniment, data) {


    override fun convert(helper: BaseViewHolder, item: AllAccompanimentBean) {

        val iv = helper.getView<ZQImageViewRoundOval>(R.id.iv_cover)
        // The camera icon is the only clickable target, and it is looked up on every bind because
        // the holder may be recycled.
        val ivCamera = helper.getView<AppCompatImageView>(R.id.iv_camera_icon)

        iv.type = 1
        iv.setRoundRadius(9)

        // Singer name is filled only when a singer exists, else cleared. A null name or title throws.
        if (item.singer != null) {
            helper.getView<MongolTextView>(R.id.tv_singer).text = item.singer!!.name!!.trim()
        } else {
            helper.getView<MongolTextView>(R.id.tv_singer).text = ""
        }
        item.cover.glideFrontCoverInto(mContext, iv)

        // title must be non-null, or binding throws before the camera listener is set, and the row
        // keeps no listener of its own.
        helper.getView<MongolTextView>(R.id.tv_acc).text = item.title!!.trim()

        ivCamera.setOnClickListener {
            // The position is read at tap time, so it stays correct after inserts or removals
            // above the row. While the row is being removed it is NO_POSITION (-1).
            goKaraoke.invoke(helper.adapterPosition)
        }
    }
}
