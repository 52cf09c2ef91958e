/*
 * Loads each photo URL into iv_img as a cover image and reports row taps to onClickItem by adapter
 * position. The position is read at tap time, so it stays correct after inserts or removals.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity

class OtherUserAlbumListAdapter(data: ArrayList<NetWorkPhotoEntity>,
                                    val onClickItem: (Int)->Unit)
              : BaseQuickAdapter<NetWorkPhotoEntity, BaseViewHolder>(R.layout.list_item_image, data) {
    override fun convert(helper: BaseViewHolder, item: NetWorkPhotoEntity) {
        val data = item
        data.url.glideFrontCoverInto(helper.itemView.context,
                helper.getView<ImageView>(R.id.iv_img))
        // Both delete views are hidden on every bind, so rows here offer no delete control.
        helper.getView<View>(R.id.deleteImageBg).visibility = View.GONE
        helper.getView<View>(R.id.deleteImage).visibility = View.GONE
        helper.itemView.setOnClickListener {
            onClickItem(helper.adapterPosition)
        }
    }
}
