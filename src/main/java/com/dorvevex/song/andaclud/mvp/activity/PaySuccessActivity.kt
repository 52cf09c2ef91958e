/*
 * Shows the payment success screen and picks which image to display from the global PAY_TYPE1.
 * Starting the screen also sets IS_REFRESH_USER_INFO to true, and when PAY_TYPE1 is 1 the visible
 * button opens GamePlaylistActivity.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.view.View

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.IS_REFRESH_USER_INFO
import com.dorvevex.song.andaclud.PAY_TYPE1
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter
import kotlinx.android.synthetic.main.activity_pay_success.*

class PaySuccessActivity : BaseMvpActivity<MyMemberContract.View, MyMemberContract.Presenter>(), MyMemberContract.View {


    override fun createPresenter(): MyMemberContract.Presenter {
        return MyMemberPresenter()
    }

    override fun initData() {
        setAppBarTitle("\u182a\u1821\u1836\u1821\u182f\u1821\u182d\u1833\u1821\u182a\u1821")

    }

    override fun start() {
        // Set on every start, before the view checks, whatever PAY_TYPE1 holds.
        IS_REFRESH_USER_INFO = true
        // Any value other than 0 or 1 leaves both views as the layout defines them.
        if (PAY_TYPE1 == 0) {
            iv_pay_success_desc.visibility = View.VISIBLE
            iv_k_song_now.visibility = View.GONE
        } else if (PAY_TYPE1 == 1) {
            iv_pay_success_desc.visibility = View.GONE
            iv_k_song_now.visibility = View.VISIBLE
        }
        // The listener is attached even when the view is hidden by the PAY_TYPE1 == 0 branch.
        iv_k_song_now.setOnClickListener {
            skip(GamePlaylistActivity::class.java, false)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_pay_success
    }
}
