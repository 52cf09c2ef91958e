/*
 * Landing screen for competition applicants: the close control finishes the activity and the start
 * control opens the sign-up screen, while start and initData do nothing.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.brataro.mvp.ui.BaseActivity
import com.dorvevex.song.andaclud.R

import kotlinx.android.synthetic.main.activity_competition_homepage.*

/**
 * 大赛申请者主页
 */
class CompetitionHomepageActivity : BaseActivity() {

    override fun attachLayoutRes(): Int = R.layout.activity_competition_homepage

    override fun initView() {
        rl_close.setOnClickListener { finish() }
        iv_start.setOnClickListener {
            skip(CompetitionSignUpActivity::class.java,false)
        }
    }

    override fun start() {


    }


    override fun initData() {


    }

}
