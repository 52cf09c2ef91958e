/*
 * Binds each row of a settings-style list: the string item goes into a vertical Mongolian title,
 * and the row's position decides which extras appear. Position 3 shows the installed version as
 * "v" plus the version name in place of the arrow, and position 5 swaps the normal row for a
 * WeChat module whose icon follows the cached user's binding flag. Views are looked up through the
 * SuperAdapter holder on every bind, and each branch sets visibility both ways so a recycled row
 * does not keep state from its previous position.
 */
package com.dorvevex.song.andaclud.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvevex.song.andaclud.CacheDataKt;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkUserEntity;
import com.dorvevex.song.andaclud.utils.SystemUtils;

import java.util.List;

import net.studymongolian.mongollibrary.MongolTextView;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class AboutAdapter extends SuperAdapter<String> {

    /**
     * Same list passed to the superclass; kept here only for its size checks.
     */
    private final List<String> mList;
    private Context mContext;

    public AboutAdapter(Context context, List<String> items, int layoutResId) {
        super(context, items, layoutResId);
        mContext=context;
        mList=items;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, String item) {
        MongolTextView title = holder.findViewById(R.id.tv_title);
        title.setText(item);
        View divider = holder.findViewById(R.id.view_divider);
        AppCompatImageView arrows = holder.findViewById(R.id.iv_arrows);
        MongolTextView desc = holder.findViewById(R.id.tv_desc);

        // Read on every bind, even for rows that never show it; a version name of "1.2.0" is shown
        // as "v1.2.0".
        String verson=SystemUtils.getAppVersionName(mContext);
        if (mList!=null&&mList.size()>0){

            if (layoutPosition==3){
                desc.setVisibility(View.VISIBLE);
                desc.setText("v".concat(verson));
                arrows.setVisibility(View.GONE);
            }else{
                desc.setVisibility(View.GONE);
                arrows.setVisibility(View.VISIBLE);

            }
        }

        if (layoutPosition==5) {
            holder.findViewById(R.id.weChatModule).setVisibility(View.VISIBLE);
            holder.findViewById(R.id.otherModule).setVisibility(View.GONE);
            // Binding state comes from the cached user info: a null entity and a null getIswx()
            // both fall to the unbound icon, and only the value 1 shows the bound icon.
            NetWorkUserEntity netWorkUserEntity = CacheDataKt.getUserInfoCache();
            ImageView weChatBindState = holder.findViewById(R.id.weChatBindState);
            if (netWorkUserEntity!=null&&netWorkUserEntity.getIswx()!=null){
                if (netWorkUserEntity.getIswx()==1){
                    Glide.with(mContext).load(R.drawable.ic_bind_wechat_statu_bind).into(weChatBindState);
                }else{
                    Glide.with(mContext).load(R.drawable.ic_bind_wechat_statu_un_bind).into(weChatBindState);

                }
            }else{
                Glide.with(mContext).load(R.drawable.ic_bind_wechat_statu_un_bind).into(weChatBindState);

            }
        } else {
            holder.findViewById(R.id.weChatModule).setVisibility(View.GONE);
            holder.findViewById(R.id.otherModule).setVisibility(View.VISIBLE);
        }

        if (mList.size() == layoutPosition) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }
}
