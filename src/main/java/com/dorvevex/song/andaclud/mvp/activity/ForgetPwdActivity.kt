/*
 * Resets a forgotten password in two steps. One button asks the presenter to send a verification
 * code to the phone number entered, and the other sends that code with the new password. Each
 * request shows a loading state, which the matching success or failure callback closes.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.mvp.utils.StatusBarUtil
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.ForgetPwdContract
import com.dorvevex.song.andaclud.mvp.presenter.ForgetPwdPresenter
import kotlinx.android.synthetic.main.activity_forget_pwd.*

class ForgetPwdActivity : BaseMvpActivity<ForgetPwdContract.View, ForgetPwdContract.Presenter>(),
        ForgetPwdContract.View {
    override fun createPresenter(): ForgetPwdContract.Presenter = ForgetPwdPresenter()

    override fun initData() {

    }

    override fun start() {
        appBarTitle.setText(R.string.link_to_forget_pwd)
        StatusBarUtil.setPaddingSmart(applicationContext, actionbar)
        // The presenter receives the field text as typed.
        timer_button.setOnClickListener {
            showLoading(getString(R.string.sendIng))
            with(mPresenter) {
                this?.sendTheVerificationCode(et_phone.text)
            }
        }
        btn_confirm.setOnClickListener {
            showLoading(getString(R.string.resetIng))
            with(mPresenter) {
                this?.resetPassword(et_verification.text, et_pwd.text)
            }
        }
    }

    override fun sendVerificationCodeFailed(msg: String) {
        // The timer button is cancelled on failure and run only on success, so its timer starts
        // only after a code was actually sent.
        timer_button.cancel()
        loadingFail(msg)
    }

    override fun sendVerificationCodeSuccessfully(msg: String) {
        timer_button.run()
        loadingSuccess(msg)
    }

    override fun resetPasswordSuccessfully(msg: String) {
        loadingSuccess(msg)
        // The screen closes after a successful reset.
        this.finish()
    }

    override fun failedToResetPassword(msg: String) {
        loadingFail(msg)
    }

    override fun attachLayoutRes(): Int = R.layout.activity_forget_pwd

    override fun useDarkStatusBarTextColor(): Boolean = false
}
