/*
 * Shows a static under-review screen. initData only sets the app bar title, and start does
 * nothing.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter

class MyWorkIsUnderReviewActivity : BaseMvpActivity<MyMemberContract.View, MyMemberContract.Presenter>(), MyMemberContract.View {
    /**
     * The member presenter is created only because the base class requires one; this screen never
     * calls it.
     */
    override fun createPresenter(): MyMemberContract.Presenter = MyMemberPresenter()

    override fun attachLayoutRes() = R.layout.activity_my_work_is_under_review

    override fun initData() {
        setAppBarTitle("审核中")

    }

    override fun start() {
    }

}
