/*
 * Binds each InviteListBean into an item_my_invitation row showing the invited user's avatar and
 * name, plus the created_at text. Tapping the name hands the whole bean, not a position, to
 * goOtherPeopleHomepage.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.mvp.model.bean.InviteListBean
import com.dorvevex.song.andaclud.view.CircleImageView

import java.util.ArrayList

import net.studymongolian.mongollibrary.MongolTextView

/**
 * 我的邀请作者适配器
 */
class MyInvitationAdapter(items: ArrayList<InviteListBean>, private val userNickName: String,
                          /**跳转至好友界面,同时传入好友数据*/
                          val goOtherPeopleHomepage: (InviteListBean) -> Unit,
                          val goMusicInfo: (InviteListBean) -> Unit,
//    评论链接
                          val onClickComment: (item: InviteListBean, pos: Int) -> Unit) : BaseQuickAdapter<InviteListBean, BaseViewHolder>(R.layout.item_my_invitation, items) {

    override fun convert(helper: BaseViewHolder, item: InviteListBean) {

        // Avatar, name and the name's click listener are set only when invite_user is non-null;
        // otherwise those views are cleared.
        if (item.invite_user != null) {
            val ivAvatar: CircleImageView = helper.getView(R.id.iv_avatar)

            item.invite_user!!.headimgurl.glideHeadPortraitInto(mContext, ivAvatar)
            val tvName = helper.getView<MongolTextView>(R.id.tv_name)
            // The listener captures the item of this binding and is replaced on every rebind, so a
            // recycled row never opens the user of an earlier item.
            tvName.setOnClickListener {
                goOtherPeopleHomepage(item)

            }
            tvName.text = item.invite_user!!.nikeName
        } else {
            // Clearing the image, the listener and the text is what stops a recycled row from
            // still showing, or linking to, the user of an earlier invitation.
            helper.getView<CircleImageView>(R.id.iv_avatar).setImageDrawable(null)
            val tvName = helper.getView<MongolTextView>(R.id.tv_name)
            tvName.setOnClickListener(null)
            tvName.text = ""
        }

        //            绑定时间
        helper.getView<MongolTextView>(R.id.tv_dates).text = item.created_at
    }
}
