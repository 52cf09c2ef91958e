/*
 * Defines the MVP roles for resetting a password by phone in two steps: send a verification code,
 * then reset with it. The Presenter takes raw Editable input, which may be null, and the Model
 * takes plain strings and an Int code.
 */
package com.dorvevex.song.andaclud.mvp.contract

import android.text.Editable

import com.brataro.mvp.ui.IModel
import com.brataro.mvp.ui.IPresenter
import com.brataro.mvp.ui.IView

/**
 * 忘记密码契约
 */
interface ForgetPwdContract {

    interface View : IView {
        fun sendVerificationCodeSuccessfully(msg: String)
        fun sendVerificationCodeFailed(msg: String)
        fun resetPasswordSuccessfully(msg: String)
        fun failedToResetPassword(msg: String)
    }

    interface Presenter : IPresenter<View> {
        fun sendTheVerificationCode(phoneNumber: Editable?)
        fun resetPassword(verificationCode: Editable?, newPwd: Editable?)
    }

    interface Model : IModel {
        fun sendTheVerificationCode(phone: String, success: (Int, String) -> Unit, fail: (String) -> Unit)
        /**
         * The Presenter's resetPassword has no phone argument, so the phone given to
         * sendTheVerificationCode must be held until this call.
         */
        fun resetPassword(phone: String, code: Int, newPwd: String, success: (String) -> Unit, fail: (String) -> Unit)
    }
}
