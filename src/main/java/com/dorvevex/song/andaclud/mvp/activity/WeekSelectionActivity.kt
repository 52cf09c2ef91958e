/*
 * Shows a refreshable list of WeeksortMusicBean entries and lets the user open either the
 * uploader's homepage or the player for a track. The activity and its presenter share one
 * ArrayList: the adapter is built on it, and the presenter's callbacks clear or extend it in place
 * and then call notifyDataSetChanged. start wires up the RecyclerView, asks the presenter for
 * cached data, and then triggers an automatic refresh, so cached rows can show first and
 * loadNewDataSuccess later replaces them. Each refresh or load result is passed back to
 * refreshLayout so that its header or footer animation stops.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.LinearLayoutManager

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.mvp.adapter.WeekSelectionAdapter
import com.dorvevex.song.andaclud.mvp.contract.WeekSelectionContract
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.WeeksortMusicBean
import com.dorvevex.song.andaclud.mvp.presenter.WeekSelectionPresenter
import com.dorvevex.song.andaclud.view.MongoClassicsHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_week_selection.*

class WeekSelectionActivity : BaseMvpActivity<WeekSelectionContract.View, WeekSelectionContract.Presenter>(),WeekSelectionContract.View {
    override fun createPresenter(): WeekSelectionContract.Presenter {
        return WeekSelectionPresenter()
    }

    override fun attachLayoutRes(): Int =R.layout.activity_week_selection

    // Backing list handed to the adapter in start. Every view callback mutates it in place rather
    // than assigning a new list, so the adapter keeps reading the same object.
    private var list = ArrayList<WeeksortMusicBean>()
    private var mAdapter: WeekSelectionAdapter?=null

    override fun  initData(){
        setAppBarTitle(R.string.week_selection)
    }

    override fun start(){

        mAdapter = WeekSelectionAdapter(list,
                {
                    // Both click lambdas receive the adapter position and read the row straight
                    // from list, so list must stay in step with what the adapter shows.
                    position ->
                    OtherPeopleHomepageActivity.goActivity(this, list[position].uid.toLong(), list[position].nikeName, list[position].headimgurl)
                },
                { position ->

                    val have = true
                    val parseLong = list[position].musicId.toLong()
                    val nikeName = list[position].nikeName
                    val headimgurl = list[position].headimgurl
                    val musicCover = list[position].musicCover
                    val playNum = list[position].playNum
                    val likeNum = list[position].likeNum
                    val musicBeanLrc = ""
                    val musicBeanUrl = ""
                    val createTime = list[position].createTime
                    // The track's details are written to the play cache before PlayMusicActivity
                    // is opened with the same values.
                    savePlayMusicBeanCache(PlayMusicBean(parseLong, have, nikeName, headimgurl, musicCover, playNum, likeNum, musicBeanLrc, musicBeanUrl, createTime))

                    PlayMusicActivity.go(this, list[position].musicId.toLong(), true, list[position].nikeName, list[position].headimgurl, list[position].musicCover, list[position].playNum, list[position].likeNum, "", "", list[position].createTime)

                }
        )

        rv.adapter=mAdapter
        mAdapter?.openLoadAnimation()
        rv.layoutManager = LinearLayoutManager(WeekSelectionActivity@this)
        mAdapter?.bindToRecyclerView(rv)
        // setEmptyView with a layout id inflates against the bound RecyclerView, so
        // bindToRecyclerView has to run before it.
        mAdapter?.setEmptyView(R.layout.empty_view3)
        mPresenter?.isRecommend(true)
        // Cached rows arrive through loadCacheData and are shown until the refresh started below
        // returns.
        mPresenter?.loadCacheData()

        refreshLayout.setRefreshHeader(MongoClassicsHeader(WeekSelectionActivity@this))
        // With load-more switched off here, pull-to-refresh and autoRefresh are what drive the
        // presenter from this screen.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMoreData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loadNewData()
            }
        })
        // autoRefresh plays the header animation and calls onRefresh, which runs loadNewData.
        refreshLayout.autoRefresh()

        rv.openGlideOptimization(context = WeekSelectionActivity@this)

    }

    override fun loadCacheData(data: ArrayList<WeeksortMusicBean>) {
        list.clear()
        list.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadNewDataSuccess(data: ArrayList<WeeksortMusicBean>) {
        list.clear()
        list.addAll(data)
        // finishRefresh closes the header in a success state; on failure, loadNewDataFail closes
        // it without touching list, so the rows already shown stay visible.
        refreshLayout.finishRefresh(true)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadNewDataFail(msg: String) {
        refreshLayout.finishRefresh(false)

    }

    override fun loadMoreSuccess(data: ArrayList<WeeksortMusicBean>) {
        // The footer closes after a 1000 ms delay, and an empty page marks that no more data
        // exists. New rows are appended to the existing ones rather than replacing them.
        refreshLayout.finishLoadMore(1000, true, data.isEmpty())
        list.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadMoreFail(msg: String) {
        refreshLayout.finishLoadMore(false)
    }

}
