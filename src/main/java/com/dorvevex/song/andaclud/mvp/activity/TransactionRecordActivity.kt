/*
 * Shows a paged list of member transaction records and reuses the system message list layout. The
 * presenter delivers pages through the View callbacks: a refresh clears and refills accList, and a
 * load-more appends to it. Each callback then notifies the shared adapter and ends the
 * SmartRefreshLayout refresh or load-more state as a success or failure. Failures also show their
 * message as a long toast.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.mvp.adapter.TransactionRecordAdapter
import com.dorvevex.song.andaclud.mvp.contract.TransactionRecordContract
import com.dorvevex.song.andaclud.mvp.model.bean.MemberLogBean
import com.dorvevex.song.andaclud.mvp.presenter.TransactionRecordPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_system_info_list.*

/**
 * 交易记录列表
 */
class TransactionRecordActivity : BaseMvpActivity<TransactionRecordContract.View, TransactionRecordContract.Presenter>(),
    TransactionRecordContract.View {
    override fun createPresenter(): TransactionRecordContract.Presenter {
        return TransactionRecordPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_system_info_list
    }

    override fun start() {

    }

    private val accList = ArrayList<MemberLogBean>()


    // Built lazily around accList itself; every row tap calls skip with SystemInfoDetailActivity
    // and false, and the tapped index is not used.
    private val accAdapter by lazy {
        TransactionRecordAdapter(this.accList) {
            skip(SystemInfoDetailActivity::class.java, false)
        }
    }

    override fun initData() {
        setAppBarTitle(R.string.transaction_record)
        accAdapter.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3, null))
        // Pulling down reloads with keyWord, and reaching the end asks the presenter for the next
        // page.
        allAccRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loadNewSearchData(keyWord)
            }

        })
        accAdapter.openLoadAnimation()
        allAccRv.openGlideOptimization(applicationContext)
        allAccRv.adapter = accAdapter
        val layoutManager = LinearLayoutManager(applicationContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        allAccRv.layoutManager = layoutManager
        mPresenter?.loadNewSearchData(keyWord)
        allAccRefresh.autoRefresh()
    }

    // Nothing in this class reassigns it, so each refresh passes the same value.
    private var keyWord = ""
    override fun loadNewsSearchDataSuccess(data: ArrayList<MemberLogBean>) {
        this.accList.clear()
        this.accList.addAll(data)
        accAdapter.notifyDataSetChanged()
        // Ends the refresh after an 800 ms delay; an empty page marks the footer as having no more
        // data.
        allAccRefresh.finishRefresh(800, true, data.isEmpty())
    }

    override fun loadNewsSearchDataFail(msg: String) {
        allAccRefresh.finishRefresh(false)
        showMongolLongToast(msg)
    }

    override fun loadMoreSuccess(data: ArrayList<MemberLogBean>) {
        this.accList.addAll(data)
        accAdapter.notifyDataSetChanged()
        // Ends load-more at once; an empty page marks no more data, and earlier records stay
        // because they were appended.
        allAccRefresh.finishLoadMore(0, true, data.isEmpty())
    }

    override fun loadMoreFail(msg: String) {
        allAccRefresh.finishLoadMore(false)
        showMongolLongToast(msg)
    }

}
