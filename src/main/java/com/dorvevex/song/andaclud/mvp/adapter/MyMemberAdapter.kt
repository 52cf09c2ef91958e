/*
 * Displays each String item as an image: the string is parsed to an Int, which Glide loads as a
 * drawable resource ID.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R

import java.util.ArrayList

class MyMemberAdapter(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.list_item_member, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val imgMember :ImageView=helper.getView(R.id.iv_img)
        // toInt throws NumberFormatException on a non-numeric string, so every item must be a
        // decimal integer.
        Glide.with(mContext).load(item.toInt()).into(imgMember)
    }
}
