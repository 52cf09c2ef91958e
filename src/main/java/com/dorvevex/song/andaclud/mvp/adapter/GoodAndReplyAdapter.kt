/*
 * Binds each MusicCommentBean to an item_rv_comment2 row that shows the commenter's avatar and
 * name, the date, the like count and icon, the comment text and an optional reply block. Each tap
 * is passed to one of the four constructor callbacks with the row's adapter position, read at tap
 * time, so the caller finds the bean in its own list. The adapter itself never changes the bean.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.view.CircleImageView
import net.studymongolian.mongollibrary.MongolTextView

class GoodAndReplyAdapter(items: ArrayList<MusicCommentBean>, var userNickName: String,
                          val onClickGoOtherPeopleHomepage: (Int) -> Unit,
                          val onClickComment: (Int) -> Unit,
                          val like: (Int) -> Unit,
                          val unLike: (Int) -> Unit) :
    BaseQuickAdapter<MusicCommentBean, BaseViewHolder>(R.layout.item_rv_comment2, items) {

    override fun convert(helper: BaseViewHolder, item: MusicCommentBean) {
        val ivHead = helper.getView<CircleImageView>(R.id.iv_head_sing_tip_comment)
        item.headimgurl.glideHeadPortraitInto(mContext, ivHead)
        ivHead.setOnClickListener {
            // adapterPosition is read when the tap happens, not when the row was bound, so it
            // stays correct after inserts or removals above. For a row that is already removed it
            // is RecyclerView.NO_POSITION (-1).
            onClickGoOtherPeopleHomepage(helper.adapterPosition)
        }
        val tvNickName = helper.getView<MongolTextView>(R.id.tv_name)
        tvNickName.setOnClickListener {
            onClickGoOtherPeopleHomepage(helper.adapterPosition)
        }
        tvNickName.text = item.uname
        val tvDate = helper.getView<MongolTextView>(R.id.tv_dates)
        tvDate.text = item.formatDate
        val tvFabulousNumber = helper.getView<MongolTextView>(R.id.tv_fabulous_number)
        // The count is hidden first and shown only when it is nonzero, because a recycled row
        // keeps the previous item's visibility. For example, hit 0 hides the number and hit 3
        // shows 3.
        tvFabulousNumber.setVisibility(View.GONE)
        tvFabulousNumber.text = item.hit.toString()
        if (item.hit != 0) {
            tvFabulousNumber.setVisibility(View.VISIBLE)
        }
        val ivFabulous = helper.getView<AppCompatImageView>(R.id.ivFabulous)
        // isin 0 draws the plain icon, and any other value draws the checked one.
        if (item.isin == 0) {
            ivFabulous.setImageResource(R.mipmap.ic_good)
        } else {
            ivFabulous.setImageResource(R.mipmap.ic_good_checked)
        }
        // Toggle the icon locally and notify the caller
        ivFabulous.setOnClickListener {
            // The bean's isin and hit change once the server confirms, in the caller's success
            // callback, which rebinds the row. A failure rebinds it unchanged.
            if (item.isin == 1) {
                unLike(helper.adapterPosition)
                ivFabulous.setImageResource(R.mipmap.ic_good)
            }else{
                like(helper.adapterPosition)
                ivFabulous.setImageResource(R.mipmap.ic_good_checked)
            }
        }
        val evaluate = helper.getView<MongolTextView>(R.id.tv_content)
        evaluate.text = item.content
        val linReply = helper.getView<View>(R.id.lin_reply)
        val tvReplyTip = helper.getView<MongolTextView>(R.id.tv_reply_tip)
        // userNickName is a var that is read on every bind, so a new value appears only on rows
        // bound after it changes.
        tvReplyTip.text = userNickName
        val tvReply = helper.getView<MongolTextView>(R.id.tv_reply)
        tvReply.text = item.writercontent
        // This is the same reset pattern as the like count: the reply block is shown only when
        // writercontent is not the empty string.
        linReply.setVisibility(View.GONE)
        if (item.writercontent != "") {
            linReply.setVisibility(View.VISIBLE)
        }

        // Taps anywhere else on the row go to onClickComment. The avatar, name and like icon have
        // their own listeners, which take those taps instead.
        helper.itemView.setOnClickListener {
            onClickComment(helper.adapterPosition)
        }
    }

}
