/*
 * Handles paying for a membership. goActivity passes the member type id, the amount and a pay type
 * as extras. initData copies the pay type into the shared PAY_TYPE1 and wires the pay button.
 * buyMember posts the order to the server and hands the returned signed fields to the WeChat SDK
 * as a PayReq. The WeChat and Alipay rows only swap their check icons, and the order request
 * always sends paytype 1.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutCompat

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.PAY_TYPE1
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.model.bean.BuyMemberBean
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MemeberPayActivity : BaseMvpActivity<MyMemberContract.View, MyMemberContract.Presenter>(),
    MyMemberContract.View {

    companion object {
        private const val MEMBERTYPEID_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.MemberTypeId"
        private const val Money_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.Money"
        private const val PAY_TYPE: String = "com.dorvevex.song.andaclud.mvp.activity.PayType"



        fun goActivity(context: Context?, MemberTypeId: String, Money: String, payType: Int) {
            if (context != null) {
                val intent = Intent(context, MemeberPayActivity::class.java)
                    .putExtra(MEMBERTYPEID_KEY, MemberTypeId)
                    .putExtra(Money_KEY, Money)
                    .putExtra(PAY_TYPE, payType)
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        fun getMemberTypeId(intent: Intent): String = intent.getStringExtra(MEMBERTYPEID_KEY)
        fun getMoney(intent: Intent): String = intent.getStringExtra(Money_KEY)
        /**
         * Returns -1 when the extra is absent. That value matches neither branch of the pay
         * button, so a click then does nothing.
         */
        fun getPayType(intent: Intent) = intent.getIntExtra(PAY_TYPE, -1)
    }

    /**
     * Created in initData and used in buyMember's success callback, so buyMember relies on
     * initData having run first.
     */
    private var api: IWXAPI? = null

    override fun createPresenter(): MyMemberContract.Presenter {
        return MyMemberPresenter()
    }

    override fun initData() {
        // PAY_TYPE1 is a top-level variable, so this value outlives the screen and other code can
        // see it.
        PAY_TYPE1 = getPayType(intent)
        setAppBarTitle("\u1830\u1826\u1822\u1833\u182d\u1821\u182f \u1833\u1824\u1830\u1822\u1836\u1820\u182c\u1824")
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // 0：购买会员；1：直接跳转支付成功页
        findViewById<AppCompatImageView>(R.id.iv_go_pay).setOnClickListener {
            // Reads the shared PAY_TYPE1 when clicked, not the extra, so a change made elsewhere
            // after initData alters what the button does. For example, a value of 1 goes to
            // PaySuccessActivity through skip without any server request.
            if (PAY_TYPE1 == 0) {
                buyMember()
            } else if (PAY_TYPE1 == 1) {
                skip(PaySuccessActivity::class.java, false)
            }
        }
        // Only the icons change. The choice is not stored and has no effect on buyMember.
        findViewById<LinearLayoutCompat>(R.id.ll_wx_pay).setOnClickListener {
            findViewById<AppCompatImageView>(R.id.iv_wx_checked).setImageResource(R.mipmap.icon_pay_type_select)
            findViewById<AppCompatImageView>(R.id.iv_ali_checked).setImageResource(R.mipmap.icon_pay_type_unselect)
        }
        findViewById<LinearLayoutCompat>(R.id.ll_ali_pay).setOnClickListener {
            findViewById<AppCompatImageView>(R.id.iv_wx_checked).setImageResource(R.mipmap.icon_pay_type_unselect)
            findViewById<AppCompatImageView>(R.id.iv_ali_checked).setImageResource(R.mipmap.icon_pay_type_select)
        }
    }

    fun buyMember() {
        val buyMemberBack =
            AnDaHttpCallBack(BuyMemberBean::class.java, { data, message ->
                data?.also {
                    val request = PayReq()
                    request.appId = it.appid
                    request.partnerId = it.partnerid
                    request.prepayId = it.prepayid
                    // Constant package value for the app-pay request. The other fields are copied
                    // unchanged from the server's response.
                    request.packageValue = "Sign=WXPay"
                    request.nonceStr = it.noncestr
                    request.timeStamp = it.timestamp
                    request.sign = it.sign
                    api!!.sendReq(request);
                }
            }, { code, message -> }
            )
        // Member id and money are read from the launching Intent on each call. paytype is fixed at
        // "1" whichever row the user highlighted.
        doPost(
            "https://shop.example/v2/buy_member",
            "paytype" to "1",
            "member_id" to getMemberTypeId(intent),
            "money" to getMoney(intent),
            requestBack = buyMemberBack
        )
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_member_pay
    }

    override fun start() {
    }
}
