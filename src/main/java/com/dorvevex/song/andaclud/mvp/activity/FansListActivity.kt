/*
 * Shows a horizontally scrolling, refreshable list of fans, either the current user's or another
 * user's, as chosen by the intent extras. The activity owns the list that the adapter displays.
 * The presenter loads pages and reports back through the View callbacks, which replace the list,
 * append to it or patch one entry. Follow and unfollow taps in the adapter go to the presenter
 * with the row index, and each success callback updates that index and redraws one row. Cached
 * data is loaded, for the current user's list only, before autoRefresh starts the first network
 * load.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.ext.showToast
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.mvp.adapter.FansListAdapter
import com.dorvevex.song.andaclud.mvp.contract.FollowsAndFansListContract
import com.dorvevex.song.andaclud.mvp.model.bean.FollowsBean
import com.dorvevex.song.andaclud.mvp.presenter.FollowsAndFansListPresenter
import com.dorvevex.song.andaclud.utils.DialogUtils
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_follows.*
import org.greenrobot.eventbus.EventBus

/**
 * 粉丝列表
 */
class FansListActivity : BaseMvpActivity<FollowsAndFansListContract.View, FollowsAndFansListContract.Presenter>(), FollowsAndFansListContract.View {

    companion object {
        private const val IS_ME_FANS_LIST = "FansListActivity.IS_ME_FANS_LIST"
        private const val OTHER_UID = "FansListActivity.OTHER_UID"

        /**
         * A null context makes this a no-op, and the NEW_TASK flag lets callers start it from a
         * non-activity context such as an application context.
         */
        fun go(context: Context?, isMeFans: Boolean, otherUID: Long) {
            context?.startActivity(
                    Intent(context, FansListActivity::class.java)
                            .putExtra(IS_ME_FANS_LIST, isMeFans)
                            .putExtra(OTHER_UID, otherUID)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        /**
         * These extensions read the launch extras and fall back to false and 0 when they are
         * absent, so every load request is built from the intent rather than from stored fields.
         */
        fun FansListActivity.isMeFans(): Boolean = intent.getBooleanExtra(IS_ME_FANS_LIST, false)
        fun FansListActivity.getOtherUID(): Long = intent.getLongExtra(OTHER_UID, 0)
    }

    override fun attachLayoutRes(): Int = R.layout.activity_follows
    private var mAdapter: FansListAdapter? = null
    private val list = ArrayList<FollowsBean>()

    /*创建P层  绑定*/
    override fun createPresenter(): FollowsAndFansListContract.Presenter = FollowsAndFansListPresenter()

    /*初始化布局*/
    override fun initView() {
        super.initView()
        setAppBarTitle(R.string.fans)
    }

    /*初始化适配器  设置RecyclerView 的Adapter 和 布局管理器*/
    override fun start() {
        val presenter = mPresenter
        // This is set on the presenter before any load request is issued below.
        presenter?.setType(true)
        mAdapter = FansListAdapter(list, isMeFans(), { data ->
            OtherPeopleHomepageActivity.goActivity(applicationContext, data.uid, data.nick, data.nickLogo)
        }, { data, index, isMutual ->
            if (isMutual) {
                // A mutual row asks for confirmation before unsubscribing, while a non-mutual row
                // follows at once; either way the loading state stays up until the presenter calls
                // the matching success or fail method.
                DialogUtils.getUnsubscribeDialog(this, {
                    showLoading(getString(R.string.cancelIng))
                    mPresenter?.unSubscribe(data.uid, index)
                }).show()
            } else {
                showLoading(getString(R.string.attentionIng))
                mPresenter?.attention(data.uid, index)
            }
        })

        mAdapter?.openLoadAnimation(1)
        mAdapter?.openLoadAnimation()
        //设置空布局
        mAdapter?.emptyView = View.inflate(applicationContext, R.layout.empty_view3, null)
        recyclerView.openGlideOptimization(applicationContext)
        recyclerView.adapter = mAdapter //自定义的适配器
        recyclerView.layoutManager = LinearLayoutManager(applicationContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        refreshLayout.setOnLoadMoreListener({
            mPresenter?.loadMore(isMeFans(), getOtherUID())
        })
        refreshLayout.setOnRefreshListener {
            mPresenter?.loadNewData(isMeFans(), getOtherUID())
        }
        // Cached entries fill the screen only for the current user's list, before the refresh
        // result arrives.
        if (isMeFans())
            mPresenter?.loadCacheData()
        //自动下拉刷新出现刷新动图下拉刷新
        refreshLayout.autoRefresh()
    }

    /*加载更多请求成功后会调用此方法*/
    override fun loadMoreSuccess(data: ArrayList<FollowsBean>) {
        // The third argument marks no more data when the page is empty, so an empty page stops
        // further load-more calls.
        refreshLayout.finishLoadMore(800, true, data.isEmpty())
        list.addAll(data)
        mAdapter?.run { notifyDataSetChanged() }
    }

    /*加载更多请求失败*/
    override fun loadMoreFaul(msg: String) {
        refreshLayout.finishLoadMore(false)
        showToast(this, msg)
    }

    /*刷新请求成功后会调用此方法*/
    override fun loadNewDataSuccess(data: ArrayList<FollowsBean>) {
        // An empty refresh keeps whatever is shown: with 5 cached entries and 0 returned, all 5
        // remain and the footer is marked as having no more data.
        if (data.isNotEmpty() && list.isNotEmpty())
            list.clear()
        list.addAll(data)
        refreshLayout.finishRefresh(800, true, data.isEmpty())
        mAdapter?.run { notifyDataSetChanged() }
    }

    /*刷新请求失败*/
    override fun loadNewDataFail(msg: String) {
        refreshLayout.finishRefresh(false)
        showToast(this, msg)
    }

    /*加载缓存数据*/
    override fun loadCacheData(data: ArrayList<FollowsBean>) {
        // Cache data always replaces the current contents.
        list.clear()
        list.addAll(data)
        mAdapter?.run { notifyDataSetChanged() }
    }

    /*取消关注成功后调用此法*/
    override fun unSubscribeSuccess(index: Int, msg: String) {
        loadingSuccess(msg)
        // The index is the row passed with the unsubscribe request, so only that item's mutual
        // flag is reset and only that row is redrawn.
        list[index].mutual = 0
        mAdapter?.run { notifyItemChanged(index) }
    }

    /*取消关注失败*/
    override fun unSubscribeFail(msg: String) {
        loadingFail(msg)
    }

    /*关注成功后调用此法*/
    override fun attentionSuccess(index: Int, msg: String) {
        loadingSuccess(msg)
        // This mirrors unSubscribeSuccess, setting mutual to 1 for the followed row.
        list[index].mutual = 1
        mAdapter?.run { notifyItemChanged(index) }
    }
    
    override fun attentionFail(msg: String) {
        loadingFail(msg)
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // The event is posted sticky, so a subscriber that registers after this activity closes
        // still receives it.
        EventBus.getDefault().postSticky(MessageEvent(10002))
    }
}
