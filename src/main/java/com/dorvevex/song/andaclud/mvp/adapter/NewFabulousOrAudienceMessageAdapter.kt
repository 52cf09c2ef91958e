/*
 * Binds like and listen notifications, one NewFabulousOrAudienceMessageBean per row, with both
 * kinds sharing one layout. Only the tip text differs, and isFabulous fixes it for the whole
 * adapter. Taps on the avatar or nickname send the bean to goOtherUserPage, and taps elsewhere on
 * the row send it to goMusicInfo.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brataro.mvp.ext.getResString
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.mvp.model.bean.NewFabulousOrAudienceMessageBean

import java.util.ArrayList

import net.studymongolian.mongollibrary.MongolTextView

class NewFabulousOrAudienceMessageAdapter(
        private val isFabulous: Boolean,
        data: ArrayList<NewFabulousOrAudienceMessageBean>,
        private val goOtherUserPage: (NewFabulousOrAudienceMessageBean) -> Unit,
        private val goMusicInfo: (NewFabulousOrAudienceMessageBean) -> Unit)
    : BaseQuickAdapter<NewFabulousOrAudienceMessageBean, BaseViewHolder>(R.layout.item_new_fabulous_or_audience_message, data) {
    override fun convert(helper: BaseViewHolder, item: NewFabulousOrAudienceMessageBean) {

        val bigV = helper.getView<AppCompatImageView>(R.id.bigV)
        // identify 1 hides the badge but keeps its space, and 2 shows it. Any other value leaves
        // the visibility from the holder's previous binding.
        when {
            item.identify == 1L -> bigV.visibility = View.INVISIBLE
            item.identify == 2L -> bigV.visibility = View.VISIBLE
        }
        item.headimgurl.glideHeadPortraitInto(mContext, helper.getView(R.id.headPortrait))
        helper.getView<MongolTextView>(R.id.nickName).text = item.nikeName
        helper.getView<MongolTextView>(R.id.time).text = item.formatDate
        helper.getView<MongolTextView>(R.id.musicTitle).text = item.musicTitle
        // For example, an adapter built with isFabulous = true shows R.string.praised in every
        // row, while one built with false shows R.string.listenIn.
        helper.getView<MongolTextView>(R.id.tips).text = getResString(if (isFabulous) R.string.praised else R.string.listenIn)

        // The avatar and nickname consume their own clicks, so tapping them reaches
        // goOtherUserPage and not the row's goMusicInfo listener.
        helper.getView<View>(R.id.headPortrait).setOnClickListener {
            goOtherUserPage.invoke(item)
        }

        helper.getView<View>(R.id.nickName).setOnClickListener {
            goOtherUserPage.invoke(item)
        }

        helper.itemView.setOnClickListener {
            goMusicInfo.invoke(item)
        }
    }
}
