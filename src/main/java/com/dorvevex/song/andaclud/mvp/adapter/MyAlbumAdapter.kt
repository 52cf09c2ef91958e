/*
 * Shows each NetWorkPhotoEntity as a rounded image in an item_rcv_my_album cell by loading the
 * entity's url through the shared cover extension. No click handling is attached.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval

import java.util.ArrayList

/**
 * Uses the same layout as MyAlbumNewAdapter; only the entity type and the field holding the image
 * address differ.
 */
class MyAlbumAdapter(items: ArrayList<NetWorkPhotoEntity>) : BaseQuickAdapter<NetWorkPhotoEntity, BaseViewHolder>(R.layout.item_rcv_my_album, items) {
    override fun convert(helper: BaseViewHolder, item: NetWorkPhotoEntity) {
//        绑定歌曲封面,注意这里一定要提前我们定制的ImageView类
        val ivSongCover = helper.getView<ZQImageViewRoundOval>(R.id.iv_song_cover)
//        绑定歌曲封面形式,1为圆角,我们的项目都是这一种
        ivSongCover.type = 1
//        绑定歌曲图片圆角大小
        ivSongCover.roundRadius = 9
        item.url.glideFrontCoverInto(mContext, ivSongCover)
    }
}
