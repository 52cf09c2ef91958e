/*
 * Binds each FollowsBean to an item_rv_follows row with a Glide avatar, a member badge chosen by
 * identify, the nick and date as vertical Mongolian text, and a follow-state icon chosen by
 * mutual. Taps are only forwarded: onClickItem gets the row position, and onClickUnSubscribe gets
 * the bean, the position and a followed flag for the caller to act on.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.model.bean.FollowsBean

import net.studymongolian.mongollibrary.MongolTextView

/**
 * @des 搜索用户 适配器
 */

class SearchUserAdapter(
        items: MutableList<FollowsBean>,
        val onClickItem: (Int) -> Unit,
        val onClickUnSubscribe: (FollowsBean, Int, Boolean) -> Unit)
    : BaseQuickAdapter<FollowsBean, BaseViewHolder>(R.layout.item_rv_follows, items) {
    override fun convert(helper: BaseViewHolder, item: FollowsBean) {
        val ivMember = helper.getView<AppCompatImageView>(R.id.iv_member) //会员标志

        Glide.with(mContext)
                .load(item.nickLogo)
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(helper.getView<ImageView>(R.id.iv_logo_url))

        //这个表示身份 1:普通用户 2:会员
        if(item.identify==1L){
            // INVISIBLE keeps the badge's space in the row. Only 1 and 2 are handled, so any other
            // value leaves the badge as the reused row last had it.
            ivMember.visibility=View.INVISIBLE
        }else if(item.identify==2L){
            ivMember.visibility=View.VISIBLE
        }

        val tvName = helper.getView<MongolTextView>(R.id.tv_name)
        tvName.text = item.nick
        helper.itemView.setOnClickListener {
            onClickItem.invoke(helper.adapterPosition)
        }

        val tvDates = helper.getView<MongolTextView>(R.id.tv_dates)
        tvDates.text = item.date

        //添加或取消关注
        val ivFolloweState = helper.getView<AppCompatImageView>(R.id.iv_followe_state)
        if(item.mutual==0){//没有关注
            ivFolloweState.setImageResource(R.mipmap.ic_follow)
        }else if(item.mutual==2){//互相关注
            ivFolloweState.setImageResource(R.mipmap.ic_follow_each_other)
        }else if(item.mutual==1){//1，已关注
            ivFolloweState.setImageResource(R.mipmap.ic_follow_in)
        }
        ivFolloweState.setOnClickListener {
            // The flag is true for mutual 1 or 2 and false for 0, so a mutual follow (2) passes
            // true. The position is read at tap time, while item is the bean bound by this
            // convert.
            onClickUnSubscribe.invoke(item,helper.adapterPosition,item.mutual!=0)
        }

    }
}
