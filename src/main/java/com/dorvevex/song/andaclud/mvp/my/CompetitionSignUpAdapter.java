/*
 * Binds competition entries, held as CollectionBean items, to ranked rows. The music record and
 * its user supply the avatar, cover, title, nickname, and play and like counts, and the item
 * itself supplies the date. The row's adapter position then decides how the rank is shown: the
 * first three rows get a medal image and the rest get a numeric rank.
 */
package com.dorvevex.song.andaclud.mvp.my;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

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
 * 报名参加比赛
 */

public class CompetitionSignUpAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {
    public CompetitionSignUpAdapter(@Nullable List<CollectionBean> data) {
        super(R.layout.item_rv_competition_sign_up, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CollectionBean item) {
        // The zero-based position is read once here and used only for the rank display at the end.
        int currentCompetitionPosition = helper.getPosition();
        CircleImageView ivAvatar = helper.getView(R.id.iv_avatar);
        AppCompatTextView tvRank = helper.getView(R.id.tv_rank);
        ImageView ivCompetitionSign = helper.getView(R.id.iv_competition);
        // getMusic() and its getUser() must both be non-null, or binding throws.
        Glide.with(mContext)
                .load(item.getMusic().getUser().getHeadimgurl())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(ivAvatar);
        ZQImageViewRoundOval ivSongCover = helper.getView(R.id.iv_song_cover);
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
        helper.setText(R.id.tv_date, item.getCreateTime());
        // Every branch sets the visibility of both views, because a recycled row may arrive with
        // either one showing. INVISIBLE is used instead of GONE so the hidden view keeps its space
        // and the row layout does not shift.
        if (currentCompetitionPosition == 0) {
            ivCompetitionSign.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.INVISIBLE);
            ivCompetitionSign.setImageResource(R.drawable.icon_first_in_the_competition);
        } else if (currentCompetitionPosition == 1) {
            ivCompetitionSign.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.INVISIBLE);
            ivCompetitionSign.setImageResource(R.drawable.icon_second_in_the_competition);
        } else if (currentCompetitionPosition == 2) {
            ivCompetitionSign.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.INVISIBLE);
            ivCompetitionSign.setImageResource(R.drawable.icon_third_in_the_competition);
        } else {
            ivCompetitionSign.setVisibility(View.INVISIBLE);
            tvRank.setVisibility(View.VISIBLE);
            // The rank text is one-based: position 3 shows "4" and position 9 shows "10".
            tvRank.setText((currentCompetitionPosition + 1) + "");
        }
    }
}
