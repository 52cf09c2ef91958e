/*
 * Binds a list of music comment beans into rows of vertical Mongolian text for a news feed. Each
 * convert call fills the avatar, name, date, comment text, song title and an optional reply block,
 * then wires taps to the three constructor callbacks. Avatar and name go to goOtherPeopleHomepage,
 * the whole row goes to goMusicInfo, and the comment text or song title goes to onClickComment
 * with the row's current position. The same userNickName labels every reply block.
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

class NewsFragmentCommentAdapter(data: ArrayList<MusicCommentBean>,
                                 private val userNickName:String ,
                                 val goOtherPeopleHomepage: (MusicCommentBean) -> Unit,
                                 val goMusicInfo: (MusicCommentBean) -> Unit,
                                 val onClickComment: (MusicCommentBean, Int) -> Unit)
    : BaseQuickAdapter<MusicCommentBean, BaseViewHolder>(R.layout.item_fragment_news_comment, data) {

    override fun convert(helper: BaseViewHolder, item: MusicCommentBean) {
        val ivLogo = helper.getView<AppCompatImageView>(R.id.ivLogo)
        // An identify of 1 hides the logo but keeps its space, and 2 shows it. Any other value
        // leaves whatever visibility the recycled row last had.
        if (item.identify == 1L) {
            ivLogo.visibility = View.INVISIBLE
        } else if (item.identify == 2L) {
            ivLogo.visibility = View.VISIBLE
        }

        //头像设置
        val ivHead = helper.getView<CircleImageView>(R.id.iv_head_portrait)
        item.headimgurl.glideHeadPortraitInto(mContext, ivHead)
        ivHead.setOnClickListener {
            goOtherPeopleHomepage(item)
        }

        //用户昵称
        val tvUserName = helper.getView<MongolTextView>(R.id.tv_userName)
        tvUserName.setOnClickListener {
            goOtherPeopleHomepage(item)

        }
        tvUserName.text = item.nikeName

        //时间设置
        helper.getView<MongolTextView>(R.id.tv_dates).apply {
            text = item.formatDate
        }

        //评论内容
        helper.getView<MongolTextView>(R.id.tv_content).apply {
            text = item.content
        }

        //歌曲名称
        helper.getView<MongolTextView>(R.id.musicTitle).apply {
            text = item.musicTitle
        }


        //评论回复
        val linReply = helper.getView<View>(R.id.lin_reply)
        helper.getView<MongolTextView>(R.id.tv_reply_tip).apply {
            text = userNickName
        }
        helper.getView<MongolTextView>(R.id.tv_reply).apply {
            text = item.writercontent
        }
        // The block is reset to GONE first because rows are recycled. It then appears only when
        // writercontent is non-empty.
        linReply.visibility = View.GONE
        if (item.writercontent != "") {
            linReply.visibility = View.VISIBLE
        }

        //item点击事件
        helper.itemView.setOnClickListener {
            goMusicInfo(item)
        }

        //点击评论内容
        helper.getView<MongolTextView>(R.id.tv_content).setOnClickListener {
            onClickComment(item,helper.adapterPosition)
        }

        //点击歌曲名称
        helper.getView<MongolTextView>(R.id.musicTitle).setOnClickListener{
            onClickComment(item,helper.adapterPosition)
        }


        //回复那位用户的
        helper.getView<MongolTextView>(R.id.tv_reply_tip).apply {
            text = userNickName
        }
    }
}
