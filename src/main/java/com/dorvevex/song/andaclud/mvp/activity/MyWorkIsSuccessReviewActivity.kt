/*
 * Shows a fixed successful-review screen. Tapping the creation button saves a hard-coded song to
 * the play cache and then opens CompetitionPlayMusicActivity with the same song values. It reuses
 * the member contract and presenter types without calling the presenter.
 */
package com.dorvevex.song.andaclud.mvp.activity

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter
import com.dorvevex.song.andaclud.savePlayMusicBeanCache

import kotlinx.android.synthetic.main.activity_my_work_is_success_review.*

class MyWorkIsSuccessReviewActivity : BaseMvpActivity<MyMemberContract.View, MyMemberContract.Presenter>(), MyMemberContract.View {
    override fun createPresenter(): MyMemberContract.Presenter = MyMemberPresenter()

    override fun attachLayoutRes() = R.layout.activity_my_work_is_success_review

    override fun initData() {
        setAppBarTitle("审核成功")

        iv_my_creation.setOnClickListener {
            // The same fixed song values are written to the play cache and also passed to
            // CompetitionPlayMusicActivity. Change both calls together so they stay in step.
            // autoPlay is true in both.
            savePlayMusicBeanCache(PlayMusicBean(102487L, true, "Биндэряа", "http://media.example/201908272119515140669MIDSS93818.jpg", "http://media.example/201908272118006001501PNIGO60026.jpg", "5288", "245", "", "", "2020-09-04 22:00:39"))
            // Matched by value, the bean's positional arguments run in this order: id, autoPlay,
            // nickname, avatar, cover, play count, like count, score, score tips, release time.
            CompetitionPlayMusicActivity.go(activity = this, musicId = 102487L, autoPlay = true, userNickName = "Биндэряа", userHeadPortrait = "http://media.example/201908272119515140669MIDSS93818.jpg", frontCover = "http://media.example/201908272118006001501PNIGO60026.jpg", playNum = "5288", likeNum = "245", score = "", scoreTips = "", releaseTime = "2020-09-04 22:00:39")
        }


    }

    // Empty; the only behaviour is the click listener set in initData.
    override fun start() {
    }

}
