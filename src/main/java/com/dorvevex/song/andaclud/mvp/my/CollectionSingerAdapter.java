/*
 * Binds a collected accompaniment to the same item_rv_collection layout as the song collection
 * list, but reads from the item's acc record. The acc record supplies the singer's avatar and
 * name, the cover, the title, and the play and like counts. Only the date comes from the
 * collection item itself.
 */
package com.dorvevex.song.andaclud.mvp.my;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.mvp.model.bean.CollectionBean;
import com.dorvevex.song.andaclud.view.CircleImageView;
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval;

import java.util.List;

import net.studymongolian.mongollibrary.MongolTextView;

/**歌手作品收藏列表
 */

public class CollectionSingerAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {
    public CollectionSingerAdapter(@Nullable List<CollectionBean> data) {
        super(R.layout.item_rv_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean item) {
        CircleImageView ivAvatar = helper.getView(R.id.iv_avatar);
        // getAcc() and its getSinger() must both be non-null; if either record is missing, binding
        // throws a NullPointerException.
        Glide.with(mContext)
                .load(item.getAcc().getSinger().getAvatar())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(ivAvatar);
        ZQImageViewRoundOval ivSongCover = helper.getView(R.id.iv_song_cover);
        ivSongCover.setType(1);
        ivSongCover.setRoundRadius(9);
        Glide.with(mContext)
                .load(item.getAcc().getCover())
                .placeholder(R.mipmap.news_pic_default)
                .error(R.mipmap.news_pic_default)
                .into(ivSongCover);
        // The title goes into tv_song_name and the singer's name into tv_nikeName, the same slots
        // the song list fills with title and nickname.
        MongolTextView accompName = helper.getView(R.id.tv_song_name);
        accompName.setText(item.getAcc().getTitle());
        MongolTextView tvNikeName = helper.getView(R.id.tv_nikeName);
        tvNikeName.setText(item.getAcc().getSinger().getName());
        helper.setText(R.id.tv_play_number, item.getAcc().getPlay_number());
        helper.setText(R.id.tv_fabulous_number, item.getAcc().getLike_number());
        helper.setText(R.id.tv_date, item.getCreateTime());
    }
}
