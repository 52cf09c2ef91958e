/*
 * Contract for sign-up in two calls: request a verification code for a phone number, then
 * register. The View gets a message string for each success or failure.
 */
package com.dorvevex.song.andaclud.mvp.contract

import android.text.Editable
import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView

interface RegisterContract {

    interface Presenter : IPresenter<View> {
        fun sendVerificationCode(phone: Editable?)

        /**
         * No phone, nickname or sex is passed here, although Model.register requires them, so the
         * Presenter must get them elsewhere. The code also has to go from Editable text to the
         * Model's Int.
         */
        fun goRegister(verificationCode: Editable?,password: Editable?,
                       inviteCode: Editable?
                       )
    }

    //网络数据
    interface Model : IModel {
        fun sendVerificationCode(phoneNumber: String,
                                 success: (code: Int, msg: String) -> Unit,
                                 fail: (error: String) -> Unit)

        fun register(phone: String, password: String, nikeName: String,sex: Int,
                     code: Int, invite_code: String,
                     success: (code: String, msg: String) -> Unit,
                     fail: (error: String) -> Unit)
    }

    //View
    interface View : IView {
        fun sendVerificationCodeSuccess(msg: String)
        fun sendVerificationCodeFail(msg: String)

        fun registerSuccess(msg: String)
        fun registerFail(msg: String)
    }
}
