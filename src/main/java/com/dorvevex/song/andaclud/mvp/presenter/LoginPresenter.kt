/*
 * Handles sign-in by phone number and password, or by a WeChat profile, and sends either one to
 * the model. On success it saves the returned token, adds it as a request header, marks the app as
 * logged in and posts an app-wide event, then tells the view. Failures from the local checks and
 * from the model both go to loginFail.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import android.text.Editable
import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.ext.getResString
import com.brataro.mvp.ext.md5
import com.brataro.mvp.http.Request
import com.brataro.mvp.http.addHttpHeader
import com.brataro.mvp.ui.BasePresenter
import com.brataro.mvp.utils.getCurrentTimestamp
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.changeLoginState
import com.dorvevex.song.andaclud.mvp.contract.LoginContract
import com.dorvevex.song.andaclud.mvp.model.LoginModel
import com.dorvevex.song.andaclud.utils.RegularUtil
import net.arvin.socialhelper.entities.WXInfoEntity
import org.greenrobot.eventbus.EventBus

/**
 *@desc 登录
 */
class LoginPresenter : BasePresenter<LoginContract.Model, LoginContract.View>(), LoginContract.Presenter {

    override fun createModel(): LoginContract.Model? {
        return LoginModel()
    }

    override fun goLogin(phoneNumber: Editable?, password: Editable?) {
        //登录
        when {
            // Checks run in order and stop at the first failure, so an empty number shows the hint
            // text instead of a format error.
            phoneNumber.isNullOrEmpty() -> //账号为空
                mView?.loginFail(getResString(R.string.login_account_hint_text))
            !RegularUtil.isPhoneNumber(phoneNumber.toString()) -> //账号格式不正确
                mView?.loginFail(getResString(R.string.phoneNumberFormatIsNotCorrect))
            password.isNullOrEmpty() -> //密码为空
                mView?.loginFail(getResString(R.string.login_password_hint_text))
            else -> mModel?.login(
                phoneNumber.toString(), password.toString(), //登录
                success = { token, msg, uid ->
                    Request().saveToken(token)
                    addHttpHeader("token", token)
                    changeLoginState(true)
                    //发布登录成功消息
                    EventBus.getDefault().post(MessageEvent(10001))
                    mView?.loginSuccess(msg, uid)
                }, fail = {
                    mView?.loginFail(it)
                })
        }
    }

    override fun wxLogin(wxInfo: WXInfoEntity) {
        // The same divided timestamp is both signed and sent, so the two always match.
        val timestamp = getCurrentTimestamp() / 1000
        // The signature covers unionid, sex, head image URL and time plus a fixed suffix, but not
        // the nickname.
        val sign = "unionid=${wxInfo.unionid}&sex=${wxInfo.sex}&headimgurl=${wxInfo.headimgurl}&time=${timestamp}ANDA".md5()
        mModel?.wxLogin(timestamp, wxInfo.unionid, wxInfo.nickname, wxInfo.sex, wxInfo.headimgurl, sign, success = { token, msg, uid ->
            Request().saveToken(token)
            addHttpHeader("token", token)
            changeLoginState(true)
            //发布登录成功消息
            EventBus.getDefault().post(MessageEvent(10001))
            mView?.loginSuccess(msg, uid)
        }, fail = {
            mView?.loginFail(it)
        })
    }
}
