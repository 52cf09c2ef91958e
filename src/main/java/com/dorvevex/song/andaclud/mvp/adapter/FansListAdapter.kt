package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.model.bean.FollowsBean

import net.studymongolian.mongollibrary.MongolTextView

/**
 * 粉丝列表的Adapter
 */
class FansListAdapter (items: List<FollowsBean>,
                       private val isMeFans: Boolean,
                       private val onClickGoUserHome: (FollowsBean) -> Unit,
                       val onClickUnSubscribe: (FollowsBean, Int, Boolean) -> Unit) :
        BaseQuickAdapter<FollowsBean, BaseViewHolder>(R.layout.item_rv_fans, items) {

    override fun convert(helper: BaseViewHolder, item: FollowsBean) {

        // The default avatar shows while the image loads and also when the load of nickLogo fails.
        Glide.with(mContext).load(item.nickLogo)
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(helper.getView<ImageView>(R.id.iv_avatar))

        helper.getView<MongolTextView>(R.id.tv_name).text = item.nick
        helper.getView<MongolTextView>(R.id.tv_dates).text = item.date

        helper.itemView.setOnClickListener {
            // The bean captured at bind time is passed, so this callback needs no position lookup.
            onClickGoUserHome.invoke(item)
        }

        val iv = helper.getView<AppCompatImageView>(R.id.iv_followe_state)

        // Status codes differ by list. On one's own fans list, 1 means mutual. Otherwise 1 and 2
        // are separate states, and 2 means mutual; both mean I follow the user.
        if (isMeFans) {
            when (item.mutual) {
                0 -> iv.setImageResource(R.mipmap.ic_other_follow)
                1 -> iv.setImageResource(R.mipmap.ic_follow_each_other)
            }

            iv.setOnClickListener {
                // Only mutual 1 gives true. Mutual 0 shows ic_other_follow and gives false.
                onClickUnSubscribe.invoke(item, helper.adapterPosition, item.mutual == 1)
            }
        } else {
            when (item.mutual) {
                0 -> iv.setImageResource(R.mipmap.ic_other_follow)
                1 -> iv.setImageResource(R.mipmap.ic_other_follow_in)
                2 -> iv.setImageResource(R.mipmap.ic_follow_each_other)
            }

            iv.setOnClickListener {
                // Mutual 1 and mutual 2 both give true, and 0 gives false. The flag alone cannot
                // tell 1 from 2; the callback must read item.mutual to separate them.
                onClickUnSubscribe.invoke(item, helper.adapterPosition, item.mutual != 0)
            }
        }
    }
}
