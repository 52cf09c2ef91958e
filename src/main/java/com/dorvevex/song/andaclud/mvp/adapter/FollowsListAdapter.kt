/*
 * Binds FollowsBean rows to item_rv_follows, showing the avatar, nick, date and a follow-state
 * icon chosen from item.mutual. isMeFans, set once at construction, switches every row between the
 * two meanings of mutual. A tap on the row reports only the adapter position through onClickItem.
 * A tap on the icon calls onClickUnSubscribe with the bean, the position and isCancelFollow, all
 * read at tap time.
 */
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
 * 关注的Adapter，注意判断自己和他人，有两个不同的界面
 */
class FollowsListAdapter(items: List<FollowsBean>,
                         private val isMeFans: Boolean,
                         val onClickItem: (Int) -> Unit,
                         val onClickUnSubscribe: (item: FollowsBean, position: Int, isCancelFollow: Boolean) -> Unit) :
        BaseQuickAdapter<FollowsBean, BaseViewHolder>(R.layout.item_rv_follows, items) {

    override fun convert(helper: BaseViewHolder, item: FollowsBean) {

        // The default avatar is both the placeholder and the error image, so the row never shows
        // an empty avatar slot while loading or after a failed load.
        Glide.with(mContext).load(item.nickLogo)
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(helper.getView<ImageView>(R.id.iv_avatar))

        helper.getView<MongolTextView>(R.id.tv_name).text = item.nick

        helper.itemView.setOnClickListener {
            // Only the position is passed here. The fans adapter passes the bean instead, so
            // callers differ between the two lists.
            onClickItem.invoke(helper.adapterPosition)
        }

        helper.getView<MongolTextView>(R.id.tv_dates).text = item.date

        val iv = helper.getView<AppCompatImageView>(R.id.iv_followe_state)

        // On one's own list, 0 shows ic_follow_in and 1 shows mutual. Elsewhere 1 is a follow and
        // 2 is mutual, so the cancel flag tests a different code in each branch.
        if (isMeFans) {
            when (item.mutual) {
                0 -> iv.setImageResource(R.mipmap.ic_follow_in)
                1 -> iv.setImageResource(R.mipmap.ic_follow_each_other)
            }

            iv.setOnClickListener {
                // Mutual 0 gives isCancelFollow false and mutual 1 gives true. The callback must
                // pick its action from this flag.
                onClickUnSubscribe.invoke(item, helper.adapterPosition, item.mutual == 1)
            }
        } else {
            when (item.mutual) {
                // On another user's list, 0 uses ic_other_follow, the same icon the fans adapter
                // uses for 0.
                0 -> iv.setImageResource(R.mipmap.ic_other_follow)
                1 -> iv.setImageResource(R.mipmap.ic_other_follow_in)
                2 -> iv.setImageResource(R.mipmap.ic_follow_each_other)
            }

            iv.setOnClickListener {
                // Mutual 1 and mutual 2 both give true, so a plain follow and a mutual follow
                // reach the callback with the same flag.
                onClickUnSubscribe.invoke(item, helper.adapterPosition, item.mutual != 0)
            }
        }
    }
}
