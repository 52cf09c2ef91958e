/*
 * Drives a password reset in two steps: sending a verification code to a phone number, then
 * resetting the password with that code. The first step stores the code the model returns and the
 * number it was sent to. The second step needs both, checks the entered code against the stored
 * one locally, and only then calls the model with the stored number.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import android.text.Editable
import com.brataro.mvp.ext.getResString
import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.ForgetPwdContract
import com.dorvevex.song.andaclud.mvp.model.ForgetPwdModel
import com.dorvevex.song.andaclud.utils.RegularUtil

class ForgetPwdPresenter : BasePresenter<ForgetPwdContract.Model, ForgetPwdContract.View>(), ForgetPwdContract.Presenter {


    /**
     * Set only after a successful send; the reset uses this number, not whatever is typed later.
     */
    private var oldPhone: String = ""
    /**
     * Stays -1 until a send succeeds.
     */
    private var code: Int = -1 //验证码

    override fun createModel(): ForgetPwdContract.Model? {
        return ForgetPwdModel()
    }


    /**
     * 发送验证码
     */
    override fun sendTheVerificationCode(phoneNumber: Editable?) {
        if (null == phoneNumber || phoneNumber.isEmpty()) {
            mView?.sendVerificationCodeFailed(getResString(R.string.login_account_hint_text))
            return
        }

        if (RegularUtil.isPhoneNumber(phoneNumber.toString())) {
            mModel?.sendTheVerificationCode(phoneNumber.toString(), { verifyCode, msg ->
                code = verifyCode
                oldPhone = phoneNumber.toString()
                mView?.sendVerificationCodeSuccessfully(msg)
            }, {
                mView?.sendVerificationCodeFailed(it)
            })
        } else {
            mView?.sendVerificationCodeFailed(getResString(R.string.phoneNumberFormatIsNotCorrect))
        }

    }

    /**
     * 重置密码
     */
    override fun resetPassword(verificationCode: Editable?, newPwd: Editable?) {
        // An empty number means no code has been sent yet, so the reset stops here.
        if (oldPhone.isEmpty()) {
            mView?.failedToResetPassword(getResString(R.string.login_account_hint_text))
            return
        }

        if (null == verificationCode || verificationCode.isEmpty()) {
            mView?.failedToResetPassword(getResString(R.string.pleaseEnterVerificationCode))
            return
        }

        if (null == newPwd || newPwd.isEmpty()) {
            mView?.failedToResetPassword(getResString(R.string.new_password_hint_text))
            return
        }


        // The entered text is parsed to Int and must equal the stored code. For example, a stored
        // 4821 and input "4821" proceed, and any other input is rejected without a network call.
        if (verificationCode.toString().toInt() == code) {
            mModel?.resetPassword(oldPhone, verificationCode.toString().toInt(), newPwd.toString(), {
                mView?.resetPasswordSuccessfully(it)
            }, {
                mView?.failedToResetPassword(it)
            })
        } else {
            mView?.failedToResetPassword(getResString(R.string.verificationCodeError))
        }
    }
}
