/*
 * Shows a horizontally scrolling list of accompaniments with pull-to-refresh, load-more and
 * keyword search. initData sets up the adapter and refresh listener, and start hooks the search
 * dialog to the refresh. A refresh asks the presenter for data using the current keyWord. The
 * presenter answers through the four View callbacks, which replace or append to accList, the list
 * the adapter also displays.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.mvp.utils.KeyboardUtils
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.mvp.adapter.AllAccAdapter
import com.dorvevex.song.andaclud.mvp.contract.AllAccompanimentContract
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean
import com.dorvevex.song.andaclud.mvp.presenter.AllAccompanimentPresenter
import com.dorvevex.song.andaclud.view.dialog.SearchInputDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_all_accompaniment.*

class AllAccompanimentActivity : BaseMvpActivity<AllAccompanimentContract.View, AllAccompanimentContract.Presenter>(), AllAccompanimentContract.View {

    override fun createPresenter(): AllAccompanimentContract.Presenter = AllAccompanimentPresenter()
    private val accList = arrayListOf<AllAccompanimentBean>()
    // A tap opens the detail screen only when the item has a singer; taps on items without a
    // singer do nothing.
    private val accAdapter by lazy { AllAccAdapter(accList) { position ->
        if (accList[position].singer!=null){
            AccompanimentDetailsHomeActivity.goActivity(this, accList[position].id, accList[position].singer.name, accList[position].cover)
        }
    } }
    // Holds the last submitted search term, where an empty string means no filter; onRefresh reads
    // it, so every refresh uses the latest term.
    private var keyWord = ""
    private val searchInputDialog:SearchInputDialog by lazy { SearchInputDialog(this) }


    override fun initData() {
        setAppBarTitle(R.string.all_accompaniment)
        accAdapter.emptyView = View.inflate(applicationContext, R.layout.empty_view3, null) //暂无数据视图
        // A refresh reloads the first page filtered by keyWord, while load-more asks the presenter
        // for the next page.
        allAccRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMore("")
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loadNewSearchData(keyWord, "")
            }
        })
        accAdapter.openLoadAnimation()
        allAccRv.openGlideOptimization(applicationContext)
        allAccRv.adapter = accAdapter
        val manager = LinearLayoutManager(applicationContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        allAccRv.layoutManager = manager
        mPresenter?.loadNewSearchData(keyWord, "")
        allAccRefresh.autoRefresh()
    }

    override fun start() {
        searchInputDialog.setOnClickSubmint {text->
            keyWord = if (text == null || text.isEmpty()) "" else text.toString()
            if (keyWord.isEmpty()){
                hintLabel.visibility = View.VISIBLE
            }else{
                hintLabel.visibility = View.GONE
            }
            KeyboardUtils.hideSoftInput(searchMET)
            searchMET.text = keyWord
            // autoRefresh fires onRefresh, which reloads the list with the new keyWord.
            allAccRefresh.autoRefresh()
        }
        searchMET.setOnClickListener {
            searchInputDialog.show()
        }
    }

    // Replaces the whole list, then ends the refresh after 800 ms; an empty result marks no more
    // data, so load-more stops.
    override fun loadNewsSearchDataSuccess(data: ArrayList<AllAccompanimentBean>) {
        accList.clear()
        accList.addAll(data)
        accAdapter.notifyDataSetChanged()
        allAccRefresh.finishRefresh(800, true, data.isEmpty())
    }

    // Ends the refresh as failed and shows the presenter's message in a long toast.
    override fun loadNewsSearchDataFail(msg: String) {
        allAccRefresh.finishRefresh(false)
        showMongolLongToast(msg)
    }

    // Appends the page and ends loading at once; an empty page marks the end of the data.
    override fun loadMoreSuccess(data: ArrayList<AllAccompanimentBean>) {
        accList.addAll(data)
        accAdapter.notifyDataSetChanged()
        allAccRefresh.finishLoadMore(0, true, data.isEmpty())
    }

    override fun loadMoreFail(msg: String) {
        allAccRefresh.finishLoadMore(false)
        showMongolLongToast(msg)
    }

    override fun attachLayoutRes(): Int = R.layout.activity_all_accompaniment
}
