/*
 * Binds each MyFragmentBean entry. Both the icon and the name are images that Glide loads from the
 * bean, and the icon's circular background is chosen by the row's position.
 */
package com.dorvevex.song.andaclud.mvp.my;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.bean.MyFragmentBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 用户中心的功能入口
 */

public class MyFunctionEntryAdapter extends SuperAdapter<MyFragmentBean> {
    private Context mContext;

    public MyFunctionEntryAdapter(Context context,
                             List<MyFragmentBean> items, int
                             layoutResId) {
        super(context, items, layoutResId);
        mContext = context;
    }


    @Override
    public void onBind (SuperViewHolder holder, final int viewType, final int
        layoutPosition, MyFragmentBean item) {
        ImageView ivFuncIcon =
            holder.findViewById(R.id.iv_func_icon);
        Glide.with(mContext)
            .load(item.getImgRes())
            .into(ivFuncIcon);
        ImageView ivName = holder.findViewById(R.id.iv_name);
        // The name is drawn as an image: getTitle is passed to Glide as the load source, not set
        // as text.
        Glide.with(mContext)
            .load(item.getTitle())
            .into(ivName);
        // Every branch sets a background, so a recycled row never keeps an old one. Positions 0 to
        // 3 each get their own shape, and position 4 or later falls back to the about background.
        if (layoutPosition==0){
            ivFuncIcon.setBackgroundResource(R.drawable.shape_circle_bg_works);
        }else if (layoutPosition==1){
            ivFuncIcon.setBackgroundResource(R.drawable.shape_circle_bg_accomp);
        }else if (layoutPosition==2){
            ivFuncIcon.setBackgroundResource(R.drawable.shape_circle_bg_download_works);
        }else if (layoutPosition==3){
            ivFuncIcon.setBackgroundResource(R.drawable.shape_circle_bg_collection);
        }
        else {
            ivFuncIcon.setBackgroundResource(R.drawable.shape_circle_bg_about);
        }
    }
}
