/*
 * The sign-up screen. It wires four click handlers in start: the agreement icon opens
 * MoreProductJumpLinkAty through skip, the check icon toggles acceptance, the timer button asks
 * the presenter to send a verification code, and the register button submits the form, but only
 * while acceptance is on. Each request first shows a loading dialog. The presenter's success and
 * fail callbacks close that dialog, run or cancel the TimerButton, and, after a successful
 * sign-up, replace the whole task with MainActivity.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.ImageView
import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.mvp.utils.StatusBarUtil
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.RegisterContract
import com.dorvevex.song.andaclud.mvp.presenter.RegisterPresenter
import com.dorvevex.song.andaclud.ui.MoreProductJumpLinkAty
import com.dorvevex.song.andaclud.view.TimerButton
import com.dorvevex.song.andaclud.view.WithDelEditText

class RegisterActivity :  BaseMvpActivity<RegisterContract.View, RegisterContract.Presenter>(),
    RegisterContract.View {
    override fun createPresenter(): RegisterContract.Presenter {
        return RegisterPresenter();
    }

    override fun start() {
        // Pads the custom action bar so that it sits below the status bar.
        StatusBarUtil.setPaddingSmart(this.getApplicationContext(),findViewById<ConstraintLayout>(R.id.actionbar))
        //点击用户协议
        findViewById<AppCompatImageView>(R.id.iv_user_agreement).setOnClickListener (  object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The keys are paired by index with homeDataValue: the first key goes with the
                // title string and the second with the address.
                var  homeData:Array<String> = arrayOf("title","url")
                var  homeDataValue:Array<String> = arrayOf("\u1828\u1820\u1837\u1822\u1828 \u1820\u182d\u1824\u182f\u182d\u180e\u1820", "http://registration.example/register")
                skip(
                    homeData,homeDataValue,
                    MoreProductJumpLinkAty::class.java, false
                )
            }
        })
        //点击选择
        findViewById<AppCompatImageView>(R.id.iv_checked).setOnClickListener (  object :View.OnClickListener{
            override fun onClick(v: View?) {
                 // The icon shows the state after the tap: if it was checked it now shows
                 // unselected, and then the flag is flipped to match.
                 if (isChecked){
                     findViewById<AppCompatImageView>(R.id.iv_checked).setImageResource(R.mipmap.icon_pay_type_unselect)
                 }else{
                     findViewById<AppCompatImageView>(R.id.iv_checked).setImageResource(R.mipmap.icon_pay_type_select)
                 }
                isChecked = !isChecked
            }
        })
        //點擊驗證碼
        findViewById<TimerButton>(R.id.timer_button).setOnClickListener (  object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The loading dialog stays until sendVerificationCodeSuccess or
                // sendVerificationCodeFail ends it.
                showLoading(getString(R.string.sendIng))
                mPresenter?.sendVerificationCode(findViewById<WithDelEditText>(R.id.et_phone).text)
            }

        })
        //點擊註冊
        findViewById<ImageView>(R.id.iv_register).setOnClickListener (  object :View.OnClickListener{
            override fun onClick(v: View?) {
                // While the agreement is unchecked, a tap is ignored with no message.
                if (!isChecked) return
                showLoading(getString(R.string.registerIng))
                // The presenter gets the verification code, the password and the invitation code,
                // in that order, as raw field text.
                mPresenter?.goRegister(findViewById<WithDelEditText>(R.id.et_verification).text,
                    findViewById<WithDelEditText>(R.id.et_pwd).text,
                    findViewById<WithDelEditText>(R.id.et_invitation_code).text)
            }
        })
    }
    /**
     * 是否選中
     */
    private var isChecked:Boolean = true

    override fun attachLayoutRes(): Int {
        return R.layout.activity_register
    }

    override fun initData() {
    }

    override fun sendVerificationCodeSuccess(msg: String) {
        // TimerButton.run() is called only after the presenter reports that the code was sent; a
        // failure calls cancel() instead.
        findViewById<TimerButton>(R.id.timer_button).run()
        loadingSuccess(msg)
    }

    override fun sendVerificationCodeFail(msg: String) {
        findViewById<TimerButton>(R.id.timer_button).cancel()
        loadingFail(msg)
    }

    override fun registerSuccess(msg: String) {
        loadingSuccess(msg)
        val intent: Intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK clears the back stack, so MainActivity becomes the
        // only activity and Back cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    override fun registerFail(msg: String) {
        loadingFail(msg)
    }
}
