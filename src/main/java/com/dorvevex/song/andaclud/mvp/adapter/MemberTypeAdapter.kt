/*
 * Fills list_item_member_type rows from MemberlistBean entries: the plan name, the original price
 * struck through, the current price with a fixed prefix character, and a check mark shown only
 * when isChecked is set. Taps report the row's adapter position to onClickItem. The adapter never
 * changes isChecked, so a new selection shows only after the beans change and the rows are
 * rebound.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatTextView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.model.bean.MemberlistBean
import net.studymongolian.mongollibrary.MongolTextView

class MemberTypeAdapter(
    data: ArrayList<MemberlistBean>,
    val onClickItem: (Int) -> Unit
) :
    BaseQuickAdapter<MemberlistBean, BaseViewHolder>(R.layout.list_item_member_type, data) {

    override fun convert(helper: BaseViewHolder, item: MemberlistBean) {
        val tvDesc = helper.getView<MongolTextView>(R.id.tv_desc)
        val tvOriginalPrice = helper.getView<AppCompatTextView>(R.id.tv_original_price)
        tvDesc.text = item.name

        val spannableString = SpannableString(item.original_money)
        // The span covers the whole string, from 0 to its length. A five-character price such as
        // 99.00 gives 0..5, and an empty string gives an empty span.
        spannableString.setSpan(StrikethroughSpan(),0,item.original_money.length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        tvOriginalPrice.text = spannableString
        val tvPrice = helper.getView<AppCompatTextView>(R.id.tv_price)
        tvPrice.text = "\uffe5" +item.money
        // Both branches set the mark explicitly because rows are recycled. setVisible(true) shows
        // it, and setGone with false hides it as GONE, which frees its space.
        if (item.isChecked){
            helper.setVisible(R.id.iv_is_checked,true)
        }else{
            helper.setGone(R.id.iv_is_checked,false)
        }
        helper.itemView.setOnClickListener {
            onClickItem(helper.adapterPosition)
        }
    }

}
