/*
 * Shows a paged list of system messages and opens a detail page for the tapped one. The presenter
 * delivers pages through the View callbacks: a refresh replaces accList, a load-more appends to
 * it, and both then notify the shared adapter and end the matching SmartRefreshLayout state.
 * Tapping a row stores its index in mPosition before opening SystemInfoDetailActivity with that
 * message's id. A later CommenMessage with code "11" uses that stored index to update the same
 * row.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.message.CommenMessage
import com.dorvevex.song.andaclud.mvp.adapter.SystemInfoListAdapter
import com.dorvevex.song.andaclud.mvp.contract.SystemInfoListContract
import com.dorvevex.song.andaclud.mvp.model.bean.SystemMessageListBean
import com.dorvevex.song.andaclud.mvp.model.bean.SystemMessageUserBean
import com.dorvevex.song.andaclud.mvp.presenter.SystemInfoListPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_system_info_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 系統消息列表
 */
class SystemInfoListActivity : BaseMvpActivity<SystemInfoListContract.View, SystemInfoListContract.Presenter>(),
        SystemInfoListContract.View {
    override fun createPresenter(): SystemInfoListContract.Presenter {
        return SystemInfoListPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_system_info_list
    }

    override fun start() {

    }

    private val accList = ArrayList<SystemMessageListBean>()

    // position of the item last opened, updated when the detail page reports back
    private var mPosition: Int? = 0

    /**
     * Created lazily on first use in initData around accList itself, so changes to the list appear
     * once the adapter is notified; the callback receives the tapped row index.
     */
    private val accAdapter by lazy {
        SystemInfoListAdapter(this.accList) {
            mPosition = it
            SystemInfoDetailActivity.goActivity(this, this.accList[it].id)
        }
    }

    override fun initData() {
        setAppBarTitle(R.string.system_list)
        accAdapter.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3, null))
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

    private var keyWord = ""
    override fun loadNewsSearchDataSuccess(data: ArrayList<SystemMessageListBean>) {
        this.accList.clear()
        this.accList.addAll(data)
        accAdapter.notifyDataSetChanged()
        // Ends the refresh as successful after an 800 ms delay, and marks the footer as having no
        // more data when the page came back empty.
        allAccRefresh.finishRefresh(800, true, data.isEmpty())
    }

    override fun loadNewsSearchDataFail(msg: String) {
        allAccRefresh.finishRefresh(false)
        showMongolLongToast(msg)
    }

    override fun loadMoreSuccess(data: ArrayList<SystemMessageListBean>) {
        // Appends rather than replaces, so rows from earlier pages keep their positions.
        this.accList.addAll(data)
        accAdapter.notifyDataSetChanged()
        allAccRefresh.finishLoadMore(0, true, data.isEmpty())
    }

    override fun loadMoreFail(msg: String) {
        allAccRefresh.finishLoadMore(false)
        showMongolLongToast(msg)
    }


    /**
     * Sticky and delivered on the main thread, so an event posted before this subscriber is
     * registered is still handed over, and the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventRefreshUserInfo(event: CommenMessage) {
        if (event.code == "11") {
            // Adds a placeholder user entry to the message at the stored index, then redraws only
            // that row; after a tap on row 3, row 3's message_user grows by one.
            accList[mPosition!!].message_user.add(SystemMessageUserBean("", "", ""))
            accAdapter.notifyItemChanged(mPosition!!)
        }
    }

}
