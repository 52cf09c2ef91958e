/*
 * Binds each SystemMessageListBean to an item_system_info_list row showing its title. The
 * rl_module_one background is tinted by whether message_user is empty. Row taps are forwarded by
 * position to onClickItem.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.model.bean.SystemMessageListBean

import net.studymongolian.mongollibrary.MongolTextView

import org.jetbrains.anko.backgroundColor

/**
 * @des 系统信息列表
 */

class SystemInfoListAdapter(
        data: ArrayList<SystemMessageListBean>,
        val onClickItem: (Int) -> Unit)
    : BaseQuickAdapter<SystemMessageListBean, BaseViewHolder>(R.layout.item_system_info_list, data) {
    override fun convert(helper: BaseViewHolder, item: SystemMessageListBean) {
        val rlModuleOne = helper.getView<RelativeLayout>(R.id.rl_module_one)
        // Both branches set a colour, so a reused row always drops the tint of the message it
        // showed before.
        if(item.message_user.size==0){
            //当等于0的时候，代表没有未读信息  显示白色
            rlModuleOne.backgroundColor=mContext.resources.getColor(R.color.white)
        }else{
            //当大于0的时候，代表有未读信息  显示灰色
            rlModuleOne.backgroundColor=mContext.resources.getColor(R.color.gray8)
        }

        val tvDesc = helper.getView<MongolTextView>(R.id.tv_desc)
        tvDesc.text = item.title
        helper.itemView.setOnClickListener {
            onClickItem.invoke(helper.adapterPosition)
        }
    }
}
