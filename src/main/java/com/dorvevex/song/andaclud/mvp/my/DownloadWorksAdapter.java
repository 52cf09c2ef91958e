/*
 * Binds DownloadWorksBean rows. The avatar and cover load through Glide, and the cover gets the
 * same rounded styling as the other lists. The text slots receive the nick, song name, audience
 * and help counts, score and date.
 */
package com.dorvevex.song.andaclud.mvp.my;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.bean.DownloadWorksBean;
import com.dorvevex.song.andaclud.view.CircleImageView;
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval;

import java.util.List;

import net.studymongolian.mongollibrary.MongolTextView;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 我的下载/作品/收藏列表
 */
public class DownloadWorksAdapter extends SuperAdapter<DownloadWorksBean> {
    private Context mContext;

    /**
     * The caller supplies the layout id, and that layout must contain every view id onBind looks
     * up.
     */
    public DownloadWorksAdapter (Context context,
                             List<DownloadWorksBean> items, int
                                 layoutResId) {
        super(context, items, layoutResId);
        mContext = context;
    }


    @Override
    public void onBind (SuperViewHolder holder, final int viewType, final int
        layoutPosition, DownloadWorksBean item) {
        CircleImageView ivAvatar =
            holder.findViewById(R.id.iv_avatar);
        // The avatar comes from getNickLogo; unlike in the collection adapters, no loading or
        // error image is given.
        Glide.with(mContext)
            .load(item.getNickLogo())
            .into(ivAvatar);
        ZQImageViewRoundOval ivSongCover =
            holder.findViewById(R.id.iv_song_cover);
        ivSongCover.setType(1);
        ivSongCover.setRoundRadius( 9);
        Glide.with(mContext)
            .load(item.getCover())
            .into(ivSongCover);
        MongolTextView accompName = holder.findViewById(R.id
                .tv_song_name);
        accompName.setText(item.getNick());
        //作品歌名
        MongolTextView tvSongName = holder.findViewById(R.id.tv_nikeName);
        tvSongName.setText(item.getSongName());
        // The audience count fills the play-number slot and the help count fills the like slot,
        // reusing the collection rows' view ids.
        holder.setText(R.id.tv_play_number, item.getAudienceNum());
        holder.setText(R.id.tv_fabulous_number, item.getHelpNum());
        holder.setText(R.id.tv_grade_number, item.getSorce());
        holder.setText(R.id.tv_date, item.getDate());
    }
}
