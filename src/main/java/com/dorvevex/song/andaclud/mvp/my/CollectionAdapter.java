/*
 * Binds a collected song to an item_rv_collection row. Every field except the collection time is
 * read from the item's music record and that record's user. The avatar and cover load through
 * Glide with a default image for loading and for failure, and the cover view gets its rounded
 * styling before its image loads.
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

/**
 * 收藏列表
 */

public class CollectionAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {
    /**
     * The layout is fixed here, so callers pass only the data list.
     */
    public CollectionAdapter(@Nullable List<CollectionBean> data) {
        super(R.layout.item_rv_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean item) {
        CircleImageView ivAvatar = helper.getView(R.id.iv_avatar);
        // getMusic() and its getUser() must both be non-null, or binding throws a
        // NullPointerException.
        Glide.with(mContext)
                .load(item.getMusic().getUser().getHeadimgurl())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(ivAvatar);
        ZQImageViewRoundOval ivSongCover = helper.getView(R.id.iv_song_cover);
        // The other adapters here use the same type and radius values, so covers look alike across
        // lists.
        ivSongCover.setType(1);
        ivSongCover.setRoundRadius(9);
        Glide.with(mContext)
                .load(item.getMusic().getMusicCover())
                .placeholder(R.mipmap.news_pic_default)
                .error(R.mipmap.news_pic_default)
                .into(ivSongCover);
        MongolTextView accompName = helper.getView(R.id.tv_song_name);
        accompName.setText(item.getMusic().getMusicTitle());
        MongolTextView tvNikeName = helper.getView(R.id.tv_nikeName);
        tvNikeName.setText(item.getMusic().getUser().getNikeName());
        helper.setText(R.id.tv_play_number, item.getMusic().getPlayNum());
        helper.setText(R.id.tv_fabulous_number, item.getMusic().getLikeNum());
        // The date is the collection's own create time, not the song's.
        helper.setText(R.id.tv_date, item.getCreateTime());
    }
}
