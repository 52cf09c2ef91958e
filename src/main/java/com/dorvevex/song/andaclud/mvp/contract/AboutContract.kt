/*
 * Declares the three roles behind WeChat binding and feedback sending: the presenter takes
 * requests from the view, calls the model, and forwards the model's success or fail message to the
 * matching view method.
 */
package com.dorvevex.song.andaclud.mvp.contract

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView
import net.arvin.socialhelper.entities.WXInfoEntity

/**
 * 设置／关于 我们－／意见反馈／微信账户／
 */
interface AboutContract {

    interface View : IView {

        //微信绑定成功
        fun bindWeChatSuccess(msg:String)

        //微信绑定失败
        fun bindWechatFail(msg:String)

        //发送意见反馈成功
        fun sendFeedBackSuccess(msg:String)

        //发送意见反馈失败
        fun sendFeedBackFail(msg:String)

    }

    /**
     * sendFeedBack accepts null text, but the model's version does not, so null has to be handled
     * here before the model is called.
     */
    interface Presenter : IPresenter<View> {

        //绑定微信
        fun bindWeChat(wxInfo:WXInfoEntity)

        //发送意见
        fun sendFeedBack(text:String?)
    }

    interface Model : IModel {

        //绑定微信
        fun bindWeChat(time: Long, unionId: String, nickName: String, sex: Int, headImgUrl: String, sign: String, success: (String) -> Unit, fail: (String) -> Unit)

        //发送反馈意见
        fun sendFeedBack(text:String,success: (String) -> Unit, fail: (String) -> Unit)

    }
}
