/*
 * Shows competition entries in a pull-to-refresh list and opens the player for a tapped entry.
 * start triggers the first refresh through the listener set in initData, and the presenter answers
 * through refreshSuccess/refreshFail or loadMoreDataSuccess/loadMoreDataFail. Those callbacks
 * change locallist and then notify the adapter. The click handler reads the tapped row from
 * locallist. The header images open other screens or the rules and prize dialogs.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.mvp.contract.CompetitionSignUpContract
import com.dorvevex.song.andaclud.mvp.model.bean.CollectionBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.my.CompetitionSignUpAdapter
import com.dorvevex.song.andaclud.mvp.presenter.CompetitionSignUpPresenter
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.dorvevex.song.andaclud.view.dialog.CompetitionRulesDialog
import com.dorvevex.song.andaclud.view.dialog.PrizeIntroductionDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_competition_sign_up.*

import net.studymongolian.mongollibrary.MongolToast

class CompetitionSignUpActivity :
    BaseMvpActivity<CompetitionSignUpContract.View, CompetitionSignUpContract.Presenter>(),
    CompetitionSignUpContract.View {

    /**
     * Set in initData; the result callbacks use ?. so they leave the adapter alone while it is
     * still null.
     */
    private var mAdapter: CompetitionSignUpAdapter? = null

    /**
     * Read only when the status image is tapped: 0 opens IWantToSignUpActivity, 1 opens
     * MyWorkIsSuccessReviewActivity, and any other value does nothing.
     */
    private var type = 0//0:我要报名 1:我的晋级状态

    /**
     * Rows for the adapter; click positions index straight into this list, so its order must match
     * the rows on screen.
     */
    private var locallist: ArrayList<CollectionBean> = ArrayList()

    override fun createPresenter(): CompetitionSignUpContract.Presenter =  CompetitionSignUpPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_competition_sign_up

    override fun start() {
        // autoRefresh fires the onRefresh callback registered in initData, so that listener must
        // already be set when this runs.
        refreshLayout_works.autoRefresh()//第一次进入触发下拉刷新
    }

    override fun initData() {
        // Reset together with the sign-up image below so that the icon and its tap target agree.
        type = 0//0:我要报名 1:我的晋级状态
        iv_registration_status.setImageResource(R.drawable.icon_competition_registration)
        iv_registration_status.setOnClickListener {
            if (type == 0) {//我要报名
                skip(IWantToSignUpActivity::class.java,false)
            } else if (type == 1) {//我的晋级状态
                skip(MyWorkIsSuccessReviewActivity::class.java,false)
            }
        }
        rl_close.setOnClickListener {
            finish()
        }
        rl_search.setOnClickListener {
            skip(HomeSearchActivity::class.java,false)
        }
        iv_competition_rules.setOnClickListener {//赛制规则
            competitionRules()
        }
        iv_prize_introduction.setOnClickListener {//奖金介绍
            prizeIntroduction()
        }
        iv_competition_accompaniment_list.setOnClickListener {//比赛伴奏列表
            skip(GamePlaylistActivity::class.java,false)
        }
        rv_works.itemAnimator = DefaultItemAnimator()
        rv_works.openGlideOptimization(this.applicationContext)
        // Built from locallist; the result callbacks change locallist and then call
        // notifyDataSetChanged on this adapter.
        mAdapter = CompetitionSignUpAdapter(locallist)
        // Every tapped item must have non-null musicId, createTime, music, music.user and the
        // nickname, avatar, cover and counts; each is read with !!. Score and score tips are saved
        // empty.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            savePlayMusicBeanCache(
                PlayMusicBean(
                    musicId = locallist[position].musicId!!,
                    autoPlay = true,
                    userNickName = locallist[position].music!!.user!!.nikeName!!,
                    userHeadPortrait = locallist[position].music!!.user!!.headimgurl!!,
                    frontCover = locallist[position].music!!.musicCover!!,
                    playNum = locallist[position].music!!.playNum!!,
                    likeNum = locallist[position].music!!.likeNum!!,
                    score = "",
                    scoreTips = "",
                    releaseTime = locallist[position].createTime!!
                )
            )
            // Opens the player with the same values just written to the cache, again with empty
            // score and score tips.
            CompetitionPlayMusicActivity.go(
                this@CompetitionSignUpActivity,
                locallist[position].musicId!!,
                true,
                locallist[position].music!!.user!!.nikeName!!,
                locallist[position].music!!.user!!.headimgurl!!,
                locallist[position].music!!.musicCover!!,
                locallist[position].music!!.playNum!!,
                locallist[position].music!!.likeNum!!,
                "",
                "",
                locallist[position].createTime!!
            )
        }
        mAdapter?.setEmptyView(View.inflate(this, R.layout.empty_view3, null))
        rv_works.adapter = mAdapter
        rv_works.layoutManager = LinearLayoutManager(this.applicationContext)
        // Pull-down calls refreshData and pull-up calls loadMoreData; the presenter reports back
        // through the four result callbacks below.
        refreshLayout_works.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMoreData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.refreshData()
            }
        })
    }

    //奖金介绍
    fun prizeIntroduction() {
        PrizeIntroductionDialog.Builder(this).show()
    }

    //赛制规则
    fun competitionRules() {
        CompetitionRulesDialog.Builder(this).show()
    }

    override fun refreshSuccess(data: ArrayList<CollectionBean>, msg: String) {
        // Ends the header after 800 ms as a success; an empty page marks the footer as having no
        // more data.
        refreshLayout_works.finishRefresh(800,true,data.isEmpty())
        // Old rows are dropped only when the new page has rows: with 10 shown, a refresh of 5
        // leaves 5 rows, but a refresh of 0 keeps the 10.
        if (locallist.isNotEmpty() && data.isNotEmpty()) {
            // 没有更多数据时不用清空数据
            locallist.clear()
        }
        locallist.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun refreshFail(msg: String) {
        loadingFail(msg)
        // Ends the refresh as failed; locallist and the shown rows are left unchanged.
        refreshLayout_works.finishRefresh(false)
    }

    override fun loadMoreDataSuccess(data: ArrayList<CollectionBean>) {
        // Finishes after 1000 ms; an empty page appends nothing and marks the footer as having no
        // more data.
        refreshLayout_works.finishLoadMore(1000, true, data.isEmpty())
        locallist.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadMoreDataFail(msg: String) {
        // Existing rows stay, and only the message is shown.
        refreshLayout_works.finishLoadMore(false)
        MongolToast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    override fun useImmersedActivity(): Boolean {
        return true
    }
}
