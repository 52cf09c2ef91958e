/*
 * Fills the same album cell as MyAlbumAdapter, but from NetWorkPhotoNewEntity. Each item's img_url
 * is loaded into iv_song_cover, set to type 1 with radius 9, and taps are not handled.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoNewEntity
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval

import java.util.ArrayList

class MyAlbumNewAdapter(items: ArrayList<NetWorkPhotoNewEntity>) : BaseQuickAdapter<NetWorkPhotoNewEntity, BaseViewHolder>(R.layout.item_rcv_my_album, items) {
    override fun convert(helper: BaseViewHolder, item: NetWorkPhotoNewEntity) {
//        绑定歌曲封面,注意这里一定要提前我们定制的ImageView类
        val ivSongCover = helper.getView<ZQImageViewRoundOval>(R.id.iv_song_cover)
//        绑定歌曲封面形式,1为圆角,我们的项目都是这一种
        ivSongCover.type = 1
//        绑定歌曲图片圆角大小
        ivSongCover.roundRadius = 9
        // This reads img_url where MyAlbumAdapter reads url; the layout and the rounding settings
        // are otherwise the same.
        item.img_url.glideFrontCoverInto(mContext, ivSongCover)
    }
}
