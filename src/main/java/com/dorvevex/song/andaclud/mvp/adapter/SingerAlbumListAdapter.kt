/*
 * Binds each SingerImgsBean to a singer_list_item_image tile that shows img_url as a cover image.
 * Taps are forwarded by row position through onClickItem, and the tile is display-only here.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.SingerImgsBean

/**
 * @des 当前即一起分享的图片
 */
class SingerAlbumListAdapter(
        data: ArrayList<SingerImgsBean>,
        val onClickItem: (Int) -> Unit)
    : BaseQuickAdapter<SingerImgsBean, BaseViewHolder>(R.layout.singer_list_item_image, data) {
    override fun convert(helper: BaseViewHolder, item: SingerImgsBean) {
        val img_url = item.img_url
        val context = helper.itemView.context
        val ivImg = helper.getView<ImageView>(R.id.iv_img)

        img_url.glideFrontCoverInto(context, ivImg)

        // The layout carries delete controls, and both are hidden on every bind. This list never
        // shows them, and a reused tile can't keep them visible.
        val deleteImageBg = helper.getView<View>(R.id.deleteImageBg)
        deleteImageBg.visibility = View.GONE
        val deleteImage = helper.getView<View>(R.id.deleteImage)
        deleteImage.visibility = View.GONE

        helper.itemView.setOnClickListener {
            onClickItem.invoke(helper.adapterPosition)
        }
    }
}
