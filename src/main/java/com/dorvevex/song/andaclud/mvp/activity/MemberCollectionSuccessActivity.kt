/*
 * Shows the screen that follows a membership purchase, with its own layout and MyMemberPresenter
 * as its presenter.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.IS_REFRESH_USER_INFO
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter

class MemberCollectionSuccessActivity :
    BaseMvpActivity<MyMemberContract.View, MyMemberContract.Presenter>(), MyMemberContract.View {


    override fun createPresenter(): MyMemberContract.Presenter {
        return MyMemberPresenter()
    }

    override fun initData() {
        setAppBarTitle("\u182a\u1821\u1836\u1821\u182f\u1821\u182d\u1833\u1821\u182a\u1821")
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_member_collection_success
    }

    override fun start() {
        // Sets the app-wide IS_REFRESH_USER_INFO flag to true. This screen never clears it, so
        // resetting it is left to whatever code reads it.
        IS_REFRESH_USER_INFO = true
    }
}
