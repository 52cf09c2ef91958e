/*
 * Binds a VideoCommentBean to a comment row. The date and comment text come straight from the
 * bean; the author's name, identity badge and avatar come from its user; the like count and like
 * icon come from its zan fields. The like icon is registered as a child click target, so taps on
 * it reach the adapter's child click listener instead of being handled in this class.
 */
package com.dorvevex.song.andaclud.mvp.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCommentBean;
import com.dorvevex.song.andaclud.view.CircleImageView;

import java.util.List;

import net.studymongolian.mongollibrary.MongolTextView;

public class VideoCommentListAdapter extends BaseQuickAdapter<VideoCommentBean, BaseViewHolder> {
    public VideoCommentListAdapter(int layoutResId, @Nullable List<VideoCommentBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCommentBean item) {
        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        AppCompatImageView ivIdentify = helper.getView(R.id.iv_identify);
        MongolTextView tvFabulousNumber = helper.getView(R.id.tv_fabulous_number);
        AppCompatImageView ivFabulous = helper.getView(R.id.ivFabulous);
        MongolTextView tvNikeName = helper.getView(2131297200);
        MongolTextView tvDate = helper.getView(R.id.tv_dates);
        MongolTextView tvComments = helper.getView(R.id.tv_comments);
        tvDate.setText(item.getCreated_at());
        tvComments.setText(item.getComments());
        // The name, badge and avatar are bound only when the comment carries a user object.
        if (item.getUser() != null) {
            tvNikeName.setText(item.getUser().getNikeName());
            // Identify 1 hides the badge with INVISIBLE, which keeps its space, and identify 2
            // shows it. Any other value leaves the badge's visibility as it was.
            if (item.getUser().getIdentify() == 1) {
                ivIdentify.setVisibility(View.INVISIBLE);
            } else if (item.getUser().getIdentify() == 2) {
                ivIdentify.setVisibility(View.VISIBLE);
            }
            // The avatar is decoded as a bitmap and fitted, shows the default header image while
            // loading, and is placed without Glide's fade-in because of dontAnimate.
            Glide.with(mContext)
                    .load(item.getUser().getHeadimgurl())
                    .asBitmap()//强制Glide返回一个Bitmap对象
                    .fitCenter()
                    .placeholder(R.mipmap.ic_header_default)
                    .placeholder(R.mipmap.ic_header_default)
                    .dontAnimate()
                    .into(ivHeader);
        }
        helper.addOnClickListener(R.id.ivFabulous);
        // The count is hidden first and shown again only when it is nonzero, so a recycled row
        // never keeps an old number. For example, zans 0 leaves it gone and zans 12 shows "12".
        tvFabulousNumber.setVisibility(View.GONE);
        if (item.getZans() != 0) {
            tvFabulousNumber.setVisibility(View.VISIBLE);
            tvFabulousNumber.setText(item.getZans() + "");
        }

        // Like state comes from is_zan(): an empty list shows the plain icon and any entry shows
        // the checked icon. The list must not be null, or this line throws.
        if (item.is_zan().size() == 0) {
            ivFabulous.setImageResource(R.mipmap.ic_good);
        } else {
            ivFabulous.setImageResource(R.mipmap.ic_good_checked);
        }
    }
}
