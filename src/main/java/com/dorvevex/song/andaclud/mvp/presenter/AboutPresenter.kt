/*
 * Handles the about screen's feedback and WeChat-binding requests by calling AboutModel and
 * sending each result to the view through success or failure callbacks. Empty feedback is rejected
 * before the model is called.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import com.brataro.mvp.ext.getResString
import com.brataro.mvp.ext.md5
import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.ui.BasePresenter
import com.brataro.mvp.utils.getCurrentTimestamp
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.AboutContract
import com.dorvevex.song.andaclud.mvp.model.AboutModel
import net.arvin.socialhelper.entities.WXInfoEntity

class AboutPresenter : BasePresenter<AboutContract.Model, AboutContract.View>(), AboutContract.Presenter {

    override fun createModel(): AboutContract.Model = AboutModel()

    override fun sendFeedBack(text: String?) {
        // Null and "" fail here with a resource message. Whitespace-only text still goes to the
        // model, because the check does not trim.
        if (text.isNullOrEmpty()) {
            mView?.sendFeedBackFail(getResString(R.string.feedBackContentIsNull))
        } else {
            mModel?.sendFeedBack(
                text.toString(),
                { msg -> mView?.sendFeedBackSuccess(msg) },
                { msg -> mView?.sendFeedBackFail(msg) }
            )
        }
    }

    override fun bindWeChat(wxInfo: WXInfoEntity) {
        // Integer division turns milliseconds into whole seconds, for example 5123 becomes 5.
        val time = getCurrentTimestamp() / 1000

        // request signature: md5 of the parameters followed by the salt
        val sign = "unionid=${wxInfo.unionid}&sex=${wxInfo.sex}&headimgurl=${wxInfo.headimgurl}&time=${time}YOUR_SIGN_SALT".md5()

        "unionid=${wxInfo.unionid}&sex=${wxInfo.sex}&headimgurl=${wxInfo.headimgurl}&time=${getCurrentTimestamp() / 1000}".printLogError()

        // The time sent here is the same value that went into sign. nickname is sent but is not
        // part of the signed string.
        mModel?.bindWeChat(time, wxInfo.unionid, wxInfo.nickname, wxInfo.sex, wxInfo.headimgurl, sign,
            { msg -> mView?.bindWeChatSuccess(msg) }, { msg -> mView?.bindWechatFail(msg) })
    }

}
