/*
 * Binds each MyWorksBean to one list row. SuperAdapter supplies the holder and the item, and
 * onBind fills the cover image, song name, the two counts, the score and the date from the bean's
 * getters.
 */
package com.dorvevex.song.andaclud.mvp.my;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.bean.MyWorksBean;
import com.dorvevex.song.andaclud.view.ZQImageViewRoundOval;

import java.util.List;

import net.studymongolian.mongollibrary.MongolTextView;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class MyWorksAdapter extends SuperAdapter<MyWorksBean> {

    /**
     * Kept so that Glide can be started from the same context the adapter was built with.
     */
    private Context mContext;

    public MyWorksAdapter(Context context, List<MyWorksBean> items, int layoutResId) {
        super(context, items, layoutResId);
        mContext = context;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MyWorksBean item) {

        ZQImageViewRoundOval iv_cover = (ZQImageViewRoundOval) holder.findViewById(R.id.iv_song_cover);
        // Type 1 and radius 9 are set again on every bind because recycled rows pass through here
        // again, and the shape must be set before the image arrives.
        iv_cover.setType(1);
        iv_cover.setRoundRadius(9);
        // Glide loads the cover asynchronously, so the image may appear after onBind returns.
        Glide.with(mContext).load(item.getCover()).into(iv_cover);
        MongolTextView tv_song_name = holder.findViewById(R.id.tv_song_name);
        tv_song_name.setText(item.getSongName());
        holder.setText(R.id.tv_audience_num, item.getAudienceNum());
        holder.setText(R.id.tv_help_num, item.getHelpNum());

        holder.setText(R.id.tv_sorce, item.getSorce());
        holder.setText(R.id.tv_date, item.getDate());
    }
}
