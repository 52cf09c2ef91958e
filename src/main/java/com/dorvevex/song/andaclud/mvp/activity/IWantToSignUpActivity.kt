/*
 * Shows the sign-up screen: its register button opens the member payment screen with fixed
 * arguments, and its description image opens a participation notice dialog.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.brataro.mvp.ui.BaseActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.view.dialog.ParticipationNoticeDialog

import kotlinx.android.synthetic.main.activity_i_want_to_sign_up.*

class IWantToSignUpActivity : BaseActivity() {

    override fun attachLayoutRes(): Int = R.layout.activity_i_want_to_sign_up

    override fun initView() {
        setAppBarTitle("我要报名")

        i_want_to_register.setOnClickListener {
            // The arguments are fixed literals, not read from the screen.
            MemeberPayActivity.goActivity(this, "1", "8.9", 1)

        }

        iv_register_desc.setOnClickListener {
            ParticipationNoticeDialog.Builder(this)
                .show()
        }
    }

    override fun initData() {

    }

    override fun start() {

    }


}
