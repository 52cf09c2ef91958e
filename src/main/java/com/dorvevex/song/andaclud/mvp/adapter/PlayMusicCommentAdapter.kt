/*
 * Binds music comment beans into rows of a song's comment list, each with an avatar, name, date,
 * like icon and count, content, an optional reply block and a more button. Every tap reports only
 * the row's adapterPosition, read at tap time, to one of five constructor callbacks, so callers
 * look up the bean in their own list. The more button is wired to onClickDelete and is shown only
 * when the stored uid matches the comment's uid.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.utils.SPUtil
import com.dorvevex.song.andaclud.view.CircleImageView
import net.studymongolian.mongollibrary.MongolTextView

class PlayMusicCommentAdapter(data: ArrayList<MusicCommentBean>,
                              private val userNickName:String,
                              val onClickGoOtherPeopleHomepage: (Int) -> Unit,
                              val onClickComment: (Int) -> Unit,
                              val onClickDelete: (Int) -> Unit,
                              val like: (Int) -> Unit,
                              val unLike: (Int) -> Unit)
    : BaseQuickAdapter<MusicCommentBean, BaseViewHolder>(R.layout.item_rv_comment2, data) {

    override fun convert(helper: BaseViewHolder, item: MusicCommentBean) {
        val ivLogo = helper.getView<AppCompatImageView>(R.id.ivLogo)
        // An identify of 1 hides the logo but keeps its space, and 2 shows it. Other values leave
        // the recycled row's visibility as it was.
        if (item.identify == 1L) {
            ivLogo.visibility = View.INVISIBLE
        } else if (item.identify == 2L) {
            ivLogo.visibility = View.VISIBLE
        }
        // The uid is read from preferences on every bind and compared as text with
        // item.uid.toString() further down.
        val uid  = SPUtil.getString(mContext,"uid","")


        //头像设置
        val ivHead = helper.getView<CircleImageView>(R.id.iv_head_portrait)
        item.headimgurl.glideHeadPortraitInto(mContext, ivHead)
        ivHead.setOnClickListener {
            onClickGoOtherPeopleHomepage(helper.adapterPosition)
        }

        //用户昵称
        val tvUserName = helper.getView<MongolTextView>(R.id.tv_userName)
        tvUserName.setOnClickListener {
            onClickGoOtherPeopleHomepage(helper.adapterPosition)
        }
        tvUserName.text = item.uname

        //时间设置
        helper.getView<MongolTextView>(R.id.tv_dates).apply {
            text = item.formatDate
        }

        //点赞数
        val tvFabulousNumber = helper.getView<MongolTextView>(R.id.tv_fabulous_number)
        // The count stays hidden unless hit is nonzero: hit 0 leaves it GONE, while hit 3 shows
        // "3".
        tvFabulousNumber.visibility = View.GONE
        tvFabulousNumber.text = item.hit.toString()
        if (item.hit !=0){
            tvFabulousNumber.visibility = View.VISIBLE
        }
        val ivFabulous = helper.getView<AppCompatImageView>(R.id.ivFabulous)
        // An isin of 0 shows the unchecked icon, and any other value shows the checked one.
        if (item.isin == 0) {
            ivFabulous.setImageResource(R.mipmap.ic_good)
        } else {
            ivFabulous.setImageResource(R.mipmap.ic_good_checked)
        }
        // The tap changes only the icon right after calling like or unLike; the caller changes the
        // bean once the server confirms and rebinds the row.
        ivFabulous.setOnClickListener {
            // Only isin 1 counts as liked here, so any other value calls like.
            if (item.isin == 1) {
                unLike(helper.adapterPosition)
                ivFabulous.setImageResource(R.mipmap.ic_good)
            } else {
                like(helper.adapterPosition)
                ivFabulous.setImageResource(R.mipmap.ic_good_checked)
            }
            tvFabulousNumber.text = item .hit.toString()
        }


        //评论内容
        helper.getView<MongolTextView>(R.id.tv_content).apply {
            text = item.content
        }

        //评论回复
        val linReply = helper.getView<View>(R.id.lin_reply)
        val btnMore = helper.getView<AppCompatImageView>(R.id.btn_more)
        btnMore.visibility = View.VISIBLE
        helper.getView<MongolTextView>(R.id.tv_reply_tip).apply {
            text = userNickName
        }
        helper.getView<MongolTextView>(R.id.tv_reply).apply {
            text = item.writercontent
        }
        // The block is reset before the check because views are recycled. It shows only for
        // non-empty writercontent.
        linReply.visibility = View.GONE
        if (item.writercontent != "") {
            linReply.visibility = View.VISIBLE
        }

        // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the same
        // whether or not the uids match.
        if (uid==item.uid.toString()){
            btnMore.visibility = View.VISIBLE
        }else{
            btnMore.visibility = View.INVISIBLE
        }

        //item点击事件
        helper.itemView.setOnClickListener {
            onClickComment(helper.adapterPosition)
        }

        // Only the position is passed, and any confirmation or removal is left to onClickDelete.
        btnMore.setOnClickListener {
            onClickDelete(helper.adapterPosition)
        }
    }


}
