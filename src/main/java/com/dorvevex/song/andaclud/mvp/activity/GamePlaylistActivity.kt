/*
 * Lists accompaniment entries for a contest in a horizontally scrolling list backed by accList,
 * with pull-to-refresh, paging and keyword search. The search dialog stores keyWord and calls
 * autoRefresh, whose onRefresh asks the presenter for the first page. The presenter answers
 * through the four load callbacks, which replace or extend accList, notify the adapter and end the
 * refresh or load-more state. Tapping an item opens the recording screen for that entry.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.view.View

import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.mvp.utils.KeyboardUtils
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.mvp.adapter.GamePlaylistAdapter
import com.dorvevex.song.andaclud.mvp.contract.GamePlaylistContract
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean
import com.dorvevex.song.andaclud.mvp.presenter.GamePlaylistPresenter
import com.dorvevex.song.andaclud.view.dialog.SearchInputDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_game_playlist.*

/**
 * 比赛歌单页
 */
class GamePlaylistActivity : BaseMvpActivity<GamePlaylistContract.View, GamePlaylistContract.Presenter>(),
    GamePlaylistContract.View {


    // Shared by the adapter and the callbacks; change it only together with notifyDataSetChanged
    // so the list stays in sync.
    val accList = arrayListOf<AllAccompanimentBean>()

    private val accAdapter by lazy {
        GamePlaylistAdapter(accList, {
            // it is the tapped position; the entry's id is passed twice, with 3 as the last
            // argument.
            AccompanimentRecordingActivity.go(applicationContext, accList[it].id, accList[it].id, 3)
        })
    }

    // Empty means no filter; each search submit replaces it, and every refresh reuses it.
    private var keyWord = ""

    private val searchInputDialog by lazy {
        SearchInputDialog(this)
    }

    override fun attachLayoutRes(): Int = R.layout.activity_game_playlist

    override fun createPresenter(): GamePlaylistContract.Presenter = GamePlaylistPresenter()

    override fun initData() {
        setAppBarTitle("比赛歌单")

        accAdapter.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3, null))
        //分页下拉刷新控件
        allAccRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {


            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // Paging requests pass an empty string and do not include keyWord.
                mPresenter?.loadMore("")
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Each refresh, manual or from autoRefresh, re-runs the search with the current
                // keyWord.
                mPresenter?.loadNewSearchData(keyWord, "")
            }


        })

        accAdapter.openLoadAnimation()

        allAccRv.openGlideOptimization(applicationContext)
        allAccRv.adapter = accAdapter

        val layoutManager = LinearLayoutManager(applicationContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        allAccRv.layoutManager = layoutManager

        // Loads the first page directly; autoRefresh below also shows the header and fires
        // onRefresh.
        mPresenter?.loadNewSearchData(keyWord, "")

        allAccRefresh.autoRefresh()
    }

    override fun start() {
        searchInputDialog.setOnClickSubmint { editText: Editable?  ->
            keyWord = editText?.run { this.toString() } ?: ""
            if (keyWord.isEmpty()) {
                hintLabel.visibility = View.VISIBLE
            } else {
                hintLabel.visibility = View.GONE
            }
            KeyboardUtils.hideSoftInput(searchMET)
            searchMET.text = keyWord
            // Starts a refresh so onRefresh reloads the list with the new keyword.
            allAccRefresh.autoRefresh()


        }
        searchMET.setOnClickListener {
            searchInputDialog.show()
        }
    }

    override fun loadNewsSearchDataSuccess(data: ArrayList<AllAccompanimentBean>) {
        // A refresh replaces the whole list, dropping earlier pages and searches.
        accList.clear()
        accList.addAll(data)
        accAdapter.notifyDataSetChanged()
        // Ends the refresh after 800 ms as successful; an empty result marks that no more data
        // remains.
        allAccRefresh.finishRefresh(800, true, data.isEmpty())
    }

    override fun loadNewsSearchDataFail(msg: String) {
        // Ends the refresh as failed and keeps the previous list.
        allAccRefresh.finishRefresh(false)
        showMongolLongToast(msg)
    }

    override fun loadMoreSuccess(data: ArrayList<AllAccompanimentBean>) {
        // Load-more appends to the current list instead of replacing it.
        accList.apply { addAll(data) }
        accAdapter.notifyDataSetChanged()
        // Ends at once; an empty page marks the end of the data so load-more stops.
        allAccRefresh.finishLoadMore(0, true, data.isEmpty())
    }

    override fun loadMoreFail(msg: String) {
        allAccRefresh.finishLoadMore(false)
        showMongolLongToast(msg)
    }


}
