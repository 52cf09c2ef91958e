/*
 * Login screen that clears any stored token on entry, then signs in either by phone and password
 * or through WeChat via the presenter. It records which method was used and, on success, registers
 * the uid as a Umeng push alias, saves it, and restarts MainActivity as the only task, passing the
 * login type. The presenter reports back through loginSuccess or loginFail. The social helper
 * depends on this screen forwarding onActivityResult and clearing it in onDestroy. The back key is
 * ignored, and an EventBus message with code 10003 closes the screen.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Intent
import android.support.design.widget.Snackbar
import android.util.Log

import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.http.Request
import com.brataro.mvp.http.removeHttpHeader
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.LoginContract
import com.dorvevex.song.andaclud.mvp.presenter.LoginPresenter
import com.dorvevex.song.andaclud.ui.MoreProductJumpLinkAty
import com.dorvevex.song.andaclud.utils.SPUtil
import com.dorvevex.song.andaclud.utils.SocialUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import net.arvin.socialhelper.callback.SocialLoginCallback
import net.arvin.socialhelper.entities.ThirdInfoEntity

class LoginActivity : BaseMvpActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View {
    /**
     * Toggle state for the agreement checkbox image; starts true and is flipped after the image is
     * swapped.
     */
    private var isChecked = true
    /**
     * Stays 0 until a login starts; 1 means phone and password, 2 means WeChat, and the value is
     * sent to MainActivity as the "loginType" extra.
     */
    private var loginType = 0
    override fun attachLayoutRes() = R.layout.activity_login

    override fun useImmersedActivity(): Boolean {
        return true
    }

    /**
     * The empty body swallows the back key, so the screen can only be left by logging in, by
     * navigating onward, or by event 10003.
     */
    override fun onBackPressed() {
    }

    override fun createPresenter(): LoginContract.Presenter = LoginPresenter()

    override fun initData() {
        // Entering the login screen clears the saved token and its header and broadcasts event 10001.
        Request().saveToken("")
        removeHttpHeader("token")
        EventBus.getDefault().post(MessageEvent(10001))
    }

    override fun start() {
        tv_top_title.setText(R.string.login_btn_login)
        //用户协议
        iv_user_agreement.setOnClickListener {
            // Opens the in-app link screen with a title and URL given as parallel key and value
            // arrays.
            skip(arrayOf("title", "url"), arrayOf("\u1828\u1820\u1837\u1822\u1828 \u1820\u182d\u1824\u182f\u182d\u180e\u1820", "http://app.example/register"), MoreProductJumpLinkAty::class.java, false)
        }
        //选中协议
        iv_checked.setOnClickListener {
            if (isChecked) {
                iv_checked.setImageResource(R.mipmap.icon_pay_type_unselect)
            } else {
                iv_checked.setImageResource(R.mipmap.icon_pay_type_select)
            }
            isChecked = !isChecked
        }
        //登陆圈圈
        rl_login.setOnClickListener {
            loginType = 1
            showLoading(getString(R.string.loginIng))
            // The loading dialog is shown before the call; the presenter answers through
            // loginSuccess or loginFail, which end it with loadingSuccess or loadingFail.
            mPresenter?.goLogin(et_phone.text, et_pwd.text)
        }
        //微信登陆
        rl_weixin_auth.setOnClickListener {
            SocialUtil.socialHelper.loginWX(this@LoginActivity, object : SocialLoginCallback {
                override fun loginSuccess(info: ThirdInfoEntity) {
                    // The type is set only after WeChat authorization succeeds, so a failed or
                    // cancelled authorization leaves the previous value.
                    loginType = 2
                    showLoading(getString(R.string.loginIng))
                    mPresenter?.wxLogin(info.wxInfo)
                }

                override fun socialError(msg: String?) {
                    // `it` is the clicked WeChat view and serves as the Snackbar anchor; a null
                    // message falls back to fixed text.
                    Snackbar.make(it, msg ?: "微信登陆失败", Snackbar.LENGTH_SHORT).show()
                }
            })
        }
        //注册
        rl_register.setOnClickListener {
            skip(RegisterActivity::class.java, false)
        }
        //忘记密码
        rl_forget.setOnClickListener {
            skip(ForgetPwdActivity::class.java, false)
        }

        // Ends the Umeng analytics user profile while on the login screen.
        MobclickAgent.onProfileSignOff()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // WeChat authorization returns through activity results, so the helper must receive them
        // to finish the login.
        SocialUtil.socialHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared social helper's state tied to this screen.
        SocialUtil.socialHelper.clear()
    }

    override fun loginSuccess(msg: String, uid: String) {
        //友盟推送设置别名
        PushAgent.getInstance(this@LoginActivity).addAlias(uid, "Anda_Club_User_Alias"
        ) { _, _ -> Log.i("设置别名:", "添加别名成功" + uid) }
        // The uid is saved under "uid"; the push alias above is registered asynchronously and only
        // its success is logged.
        SPUtil.saveString(this@LoginActivity, "uid", uid)
        loadingSuccess(msg)
        val it = Intent(this@LoginActivity, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the back stack, so MainActivity becomes the root and
        // back cannot return to login.
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        it.putExtra("loginType",loginType)
        startActivity(it)
        finish()
    }

    override fun loginFail(msg: String) {
        loadingFail(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        when (event.code) {
            // Only code 10003 is handled; every other event code is ignored.
            10003 -> finish()
        }
    }
}
