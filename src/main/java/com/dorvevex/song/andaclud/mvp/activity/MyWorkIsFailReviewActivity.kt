/*
 * Shows a fixed failed-review screen whose one button opens GamePlaylistActivity. It reuses the
 * member contract and presenter types but calls no presenter method.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter

import kotlinx.android.synthetic.main.activity_my_work_is_fail_review.*

class MyWorkIsFailReviewActivity : BaseMvpActivity<MyMemberContract.View, MyMemberContract.Presenter>(), MyMemberContract.View {
    override fun createPresenter(): MyMemberContract.Presenter = MyMemberPresenter()

    override fun attachLayoutRes() = R.layout.activity_my_work_is_fail_review

    override fun initData() {
        setAppBarTitle("审核失败")

        iv_re_k_song.setOnClickListener {
            skip(GamePlaylistActivity::class.java, false)

        }

    }


    // Empty; all setup is done in initData.
    override fun start() {
    }

}
