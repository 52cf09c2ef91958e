/*
 * Defines the MVP roles for two ways to log in, by phone and password or through wxLogin, and both
 * end in the same loginSuccess or loginFail View calls.
 */
package com.dorvevex.song.andaclud.mvp.contract

import android.text.Editable

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView

import net.arvin.socialhelper.entities.WXInfoEntity

/**
 * 登录契约
 */
interface LoginContract {

    interface View : IView {
        fun loginSuccess(msg: String, uid: String)
        fun loginFail(msg: String)
    }

    interface Presenter : IPresenter<View> {
        fun goLogin(phoneNumber: Editable?, password: Editable?)
        fun wxLogin(wxInfo: WXInfoEntity)
    }

    interface Model : IModel {
        fun login(phoneNumber: String, password: String, success: (String, String, String) -> Unit, fail: (String) -> Unit)
        /**
         * The Model's wxLogin takes a time and a sign in addition to the profile fields. Both
         * Model logins answer with three strings, while the View's loginSuccess takes two.
         */
        fun wxLogin(time: Long, unionId: String, nickName: String, sex: Int, headImgUrl: String, sign: String, success: (String, String, String) -> Unit, fail: (String) -> Unit)
    }
}
