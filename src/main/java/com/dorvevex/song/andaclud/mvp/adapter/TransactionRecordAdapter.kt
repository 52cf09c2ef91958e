/*
 * Binds each member log entry to a transaction record row, showing the paid amount with a yuan
 * sign, the member end value as the time text, and an icon chosen by the entry's type.
 */
package com.dorvevex.song.andaclud.mvp.adapter

import android.support.v7.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.model.bean.MemberLogBean
import net.studymongolian.mongollibrary.MongolTextView

/**
 * 交易记录
 */
class TransactionRecordAdapter(arrayList: ArrayList<MemberLogBean>,
                               val onClickItem:(Int)->Unit) :
        BaseQuickAdapter<MemberLogBean,BaseViewHolder>(R.layout.item_transaction_record,arrayList) {

        override fun convert(helper: BaseViewHolder?, item: MemberLogBean?) {
        var mTvMoney = helper!!.getView<MongolTextView>(R.id.tv_money);
        mTvMoney.text = "¥"+item!!.paymoney;

        var mTvTime = helper!!.getView<MongolTextView>(R.id.tv_time)
        mTvTime.text = item!!.member_end;

        var mIvOrderType = helper!!.getView<AppCompatImageView>(R.id.iv_order_type)
        // Type "1" selects the received-membership icon and "2" the joined-membership icon; any
        // other type leaves whatever image the recycled row already held.
        if (item!!.type.equals("1")){
            mIvOrderType.setImageResource(R.mipmap.icon_receive_a_member1);
        }else if (item!!.type.equals("2")){
            mIvOrderType.setImageResource(R.mipmap.icon_join_membership);
        }
    }
}
