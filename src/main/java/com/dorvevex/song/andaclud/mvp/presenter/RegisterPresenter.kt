/*
 * Runs phone sign-up in two steps. sendVerificationCode checks the phone and asks the model to
 * send a code. It then keeps both the code the model returns and the phone it was sent to.
 * goRegister compares the typed code with that stored code locally before asking the model to
 * register. On success it stores the token and switches to the logged-in state. goRegister only
 * gets past its checks after a successful sendVerificationCode.
 */
package com.dorvevex.song.andaclud.mvp.presenter

import android.text.Editable
import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.ext.getResString
import com.brataro.mvp.http.Request
import com.brataro.mvp.http.addHttpHeader
import com.brataro.mvp.ui.BasePresenter
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.changeLoginState
import com.dorvevex.song.andaclud.mvp.contract.RegisterContract
import com.dorvevex.song.andaclud.mvp.model.RegisterModel
import com.dorvevex.song.andaclud.utils.RegularUtil
import org.greenrobot.eventbus.EventBus

class RegisterPresenter:BasePresenter<RegisterContract.Model, RegisterContract.View>(),
    RegisterContract.Presenter {
    override fun createModel(): RegisterContract.Model? {
        return RegisterModel()
    }

    /**
     * Together with an empty phone, -1 means no code has been received yet; goRegister refuses to
     * continue in that state.
     */
    private var verificationCode:Int = -1
    private var phone:String = ""

    override fun sendVerificationCode(phone: Editable?) {
        if (null == phone || phone.isEmpty()) {
            mView?.sendVerificationCodeFail(getResString(R.string.login_account_hint_text))
        } else {
            if (RegularUtil.isPhoneNumber(phone.toString())) {
                // Code and phone are stored only when sending succeeds, so a failed resend keeps
                // any earlier pair.
                mModel?.sendVerificationCode(phone.toString(),{ it,msg ->
                    verificationCode = it
                    this.phone = phone.toString()
                    mView?.sendVerificationCodeSuccess(msg)
                },{msg ->
                    mView?.sendVerificationCodeFail(msg)
                })
            } else {
                mView?.sendVerificationCodeFail(getResString(R.string.phoneNumberFormatIsNotCorrect))
            }
        }
    }

    override fun goRegister(
        verificationCode: Editable?,
        password: Editable?,
        inviteCode: Editable?
    ) {
        if (verificationCode.isNullOrEmpty()){
            mView?.registerFail(getResString(R.string.pleaseEnterVerificationCode))
            return
        }
        if (password.isNullOrEmpty()){
            mView?.registerFail(getResString(R.string.login_password_hint_text))
            return
        }
        // Registration uses the stored phone that received the code, not whatever the phone field
        // holds now.
        if (this.verificationCode != -1 && this.phone != ""){
            // codes this long cannot be a valid Int verification code
            if (verificationCode.toString().length >= 10){
                mView?.registerFail(getResString(R.string.verificationCodeError))
            }else{
                // toIntOrNull gives null for input with non-digits, and null never equals the
                // stored code. For example, typing 123456 against a stored 123456 passes.
                if (verificationCode.toString().toIntOrNull() == this.verificationCode){
                    // the user name is the phone number without its first five digits
                    val userName = phone.substring(5)
                    mModel?.register(this.phone,password.toString(),userName,2,verificationCode.toString().toInt(),inviteCode.toString(),{ token,msg ->
                        Request().saveToken(token)
                        addHttpHeader("token",token)
                        changeLoginState(true)
                        EventBus.getDefault().post(MessageEvent(10001))
                        mView?.registerSuccess(msg)
                    },{msg ->
                        mView?.registerFail(msg)
                    })
                }else{
                    mView?.registerFail(getResString(R.string.verificationCodeError))
                }
            }
        } else{
            mView?.registerFail(getResString(R.string.pleaseGetTheVerificationCodeFirst))
        }
    }
}
