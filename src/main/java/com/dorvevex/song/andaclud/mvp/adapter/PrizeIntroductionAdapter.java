/*
 * Binds prize-introduction rows from a list of strings, choosing each row's rank badge from its
 * adapter position so that the first three rows get the first, second and third badges. The
 * introduction text and the prize image come from constants written in the code.
 */
package com.dorvevex.song.andaclud.mvp.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevex.song.andaclud.R;

import java.util.List;

import net.studymongolian.mongollibrary.MongolTextView;

/**
 * 奖项介绍适配器
 */

public class PrizeIntroductionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The caller supplies the layout, which must contain iv_prize, iv_prize_ranking and
     * tv_prize_introduction, because convert looks up all three.
     */
    public PrizeIntroductionAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        // getPosition gives the holder's current adapter position, and that position picks the
        // badge below.
        int currentPosition = helper.getPosition();
        AppCompatImageView ivPrize = helper.getView(R.id.iv_prize);
        AppCompatImageView ivPrizeRanking = helper.getView(R.id.iv_prize_ranking);
        MongolTextView tvPrizeIntroduction = helper.getView(R.id.tv_prize_introduction);
        // From position 3 on, the badge is cleared.
        if (currentPosition == 0) {
            ivPrizeRanking.setImageResource(R.drawable.icon_prize_introduction_one);
        } else if (currentPosition == 1) {
            ivPrizeRanking.setImageResource(R.drawable.icon_prize_introduction_two);
        } else if (currentPosition == 2) {
            ivPrizeRanking.setImageResource(R.drawable.icon_prize_introduction_three);
        } else {
            // The badge must be cleared because rows are recycled; without this, a view that once
            // held a top-three badge would keep showing it.
            ivPrizeRanking.setImageDrawable(null);
        }
        // The introduction text is a fixed literal whose segments are separated by embedded line
        // breaks.
        tvPrizeIntroduction.setText("\u182c\u1820\u1833\u1820\u182d\u1820 \n " +
                "\u182f\u1820\u182d\u1833\u1820\u1835\u1824 \u182c\u1820\u1833\u1820\u182d\u1820 \n " +
                "\u182f\u1820\u182d\u1833\u1820\u1835\u1824 \u182c\u1820\u1833\u1820\u182d\u1820 \n " +
                "\u182f\u1820\u182d\u1833\u1820\u1835\u1824");
        // Each bind loads a fixed remote image, decoded as a bitmap and fitted with fitCenter into
        // the prize view. No placeholder is set.
        Glide.with(mContext)
                .load("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3794803735,1312926795&fm=26&gp=0.jpg")
                .asBitmap()
                .fitCenter()
                .into(ivPrize);
    }
}
