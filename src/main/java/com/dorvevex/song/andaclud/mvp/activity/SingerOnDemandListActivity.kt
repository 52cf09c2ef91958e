/*
 * Shows singers in a grid that scrolls sideways, narrows them by a keyword typed into a search
 * dialog, and opens a singer's song page when a cell is tapped. The refresh layout drives all
 * loading. A refresh asks the presenter for the first page for the current keyword, and loading
 * past the end asks it for more. The presenter answers through the four success and failure
 * callbacks. The adapter and those callbacks share one list, so it is changed only in place, and
 * each change is followed by notifyDataSetChanged.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.mvp.utils.KeyboardUtils
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.mvp.adapter.SingerOnDemandListAdapter
import com.dorvevex.song.andaclud.mvp.contract.SingerOnDemandListContract
import com.dorvevex.song.andaclud.mvp.model.bean.SingerOnDemandListBean
import com.dorvevex.song.andaclud.mvp.presenter.SingerOnDemandListPresenter
import com.dorvevex.song.andaclud.view.dialog.SearchInputDialog
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import net.studymongolian.mongollibrary.MongolLabel
import net.studymongolian.mongollibrary.MongolTextView

class SingerOnDemandListActivity : BaseMvpActivity<SingerOnDemandListContract.View, SingerOnDemandListContract.Presenter>(), SingerOnDemandListContract.View {
    override fun createPresenter(): SingerOnDemandListContract.Presenter {
        return SingerOnDemandListPresenter()
    }

    /**
     * The adapter holds this same instance, so the callbacks clear and fill it rather than
     * reassign it, which would detach the adapter's data.
     */
    val accList= arrayListOf<SingerOnDemandListBean>()
    private val accAdapter: SingerOnDemandListAdapter by lazy {
        SingerOnDemandListAdapter(accList) {
            // The click lambda gets the tapped position. It looks up that row in accList and
            // passes the row's id, converted to Long, and its name to the detail page.
            SingerSongDetailsActivity.go(this@SingerOnDemandListActivity,accList[it].id.toLong(),accList[it].name)
        }
    }
    /**
     * Starts empty and keeps the last submitted keyword, so every later pull-to-refresh reloads
     * with it.
     */
    private var keyWord:String=""
    private val searchInputDialog: SearchInputDialog by lazy {
        SearchInputDialog(this@SingerOnDemandListActivity)
    }


    override fun attachLayoutRes(): Int = R.layout.activity_singer_on_demand_list

    override fun start() {
        // A null or empty submission becomes "", and the hint label shows only in that case. The
        // keyboard is hidden, and the search field echoes the keyword. autoRefresh then fires
        // onRefresh, which reloads with the new keyword.
        searchInputDialog.setOnClickSubmint { editable ->
            keyWord = if (editable.isNullOrEmpty()) {
                ""
            } else {
                editable.toString()
            }
            if (keyWord.isEmpty()) {
                findViewById<MongolLabel>(R.id.hintLabel).visibility = View.VISIBLE
            } else {
                findViewById<MongolLabel>(R.id.hintLabel).visibility = View.GONE
            }
            KeyboardUtils.hideSoftInput(findViewById<MongolTextView>(R.id.searchMET))
            findViewById<MongolTextView>(R.id.searchMET).text = keyWord
            findViewById<SmartRefreshHorizontal>(R.id.allAccRefresh).autoRefresh()

        }

        findViewById<MongolTextView>(R.id.searchMET).setOnClickListener {
            searchInputDialog.show()
        }
    }

    override fun initData() {
        setAppBarTitle("\u1833\u1820\u182d\u1824\u1834\u1822\u1833\u202f\u1824\u1828 \u1835\u1822\u182d\u1830\u1820\u182f\u1833\u1820")
        // The adapter shows this view whenever accList holds no rows.
        accAdapter.setEmptyView(View.inflate(applicationContext,R.layout.empty_view3,null))
        findViewById<SmartRefreshHorizontal>(R.id.allAccRefresh)
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        // No keyword is passed here. Paging relies on whatever the presenter kept
                        // from the last loadNewSearchData call.
                        mPresenter?.loadMore()
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        mPresenter?.loadNewSearchData(keyWord)
                    }

                })

        accAdapter.openLoadAnimation()
        findViewById<RecyclerView>(R.id.allAccRv).openGlideOptimization(applicationContext)
        findViewById<RecyclerView>(R.id.allAccRv).adapter = accAdapter
        // Three rows laid out horizontally fill columns of three, so 10 singers take 4 columns
        // (3+3+3+1).
        findViewById<RecyclerView>(R.id.allAccRv).layoutManager =GridLayoutManager(this@SingerOnDemandListActivity, 3,GridLayoutManager.HORIZONTAL,false)


        mPresenter?.loadNewSearchData(keyWord)
        // autoRefresh shows the header and fires onRefresh, which requests the first page with
        // keyWord again.
        findViewById<SmartRefreshHorizontal>(R.id.allAccRefresh).autoRefresh()
    }

    override fun loadNewsSearchDataSuccess(data: ArrayList<SingerOnDemandListBean>) {
        // A refresh replaces the list rather than appending to it, so rows from an earlier keyword
        // don't survive.
        accList.clear()
        accList.addAll(data)
        accAdapter.notifyDataSetChanged()
        // Finishes 800 ms later as a success. An empty result sets noMoreData, which stops further
        // load-more until the next refresh.
        findViewById<SmartRefreshHorizontal>(R.id.allAccRefresh).finishRefresh(800,true,data.isEmpty())
    }

    override fun loadNewsSearchDataFail(msg: String) {
        // On failure the header ends as failed and the rows stay unchanged.
        findViewById<SmartRefreshHorizontal>(R.id.allAccRefresh).finishRefresh(false)
        showMongolLongToast(msg)

    }

    override fun loadMoreSuccess(data: ArrayList<SingerOnDemandListBean>) {
        accList.addAll(data)
        accAdapter.notifyDataSetChanged()
        // An empty page, e.g. 0 rows returned, marks no more data, so the footer stops asking for
        // further pages.
        findViewById<SmartRefreshHorizontal>(R.id.allAccRefresh).finishLoadMore(0,true,data.isEmpty())
    }

    override fun loadMoreFail(msg: String) {
        findViewById<SmartRefreshHorizontal>(R.id.allAccRefresh).finishLoadMore(false)
        showMongolLongToast(msg)
    }

}
