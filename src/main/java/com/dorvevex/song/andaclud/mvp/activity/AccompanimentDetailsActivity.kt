/*
 * Lists accompaniments of one type, whose id and name arrive as Intent extras, in a horizontal
 * list with pull-to-refresh and load-more. initData asks the presenter for cached items first and
 * then starts an automatic refresh. A refresh replaces accList and a load-more appends to it. Each
 * result closes the refresh or load-more state on refreshLayout. Tapping an item opens
 * AccompanimentDetailsHomeActivity for that entry.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.mvp.adapter.GuessLikeNewAdapter
import com.dorvevex.song.andaclud.mvp.contract.AccompanimentDetailsContract
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean
import com.dorvevex.song.andaclud.mvp.presenter.AccompanimentDetailsPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_accompaniment_details.*

class AccompanimentDetailsActivity : BaseMvpActivity<AccompanimentDetailsContract.View, AccompanimentDetailsContract.Presenter>(), AccompanimentDetailsContract.View {
    override fun createPresenter() = AccompanimentDetailsPresenter()
    override fun attachLayoutRes() = R.layout.activity_accompaniment_details
    // The adapter and every result callback share this list. Item clicks read accList by position,
    // so it must match what the adapter shows.
    val accList = arrayListOf<AllAccompanimentBean>()
    override fun initData() {
        setAppBarTitle(getAccTypeName(this))
        // This first use of accAdapter creates it lazily. The empty view appears whenever accList
        // has no items.
        accAdapter.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3, null))
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMoreData(getAccType(this@AccompanimentDetailsActivity))
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loaNewdData(getAccType(this@AccompanimentDetailsActivity))
            }
        })
        rcv.adapter = accAdapter
        rcv.layoutManager = LinearLayoutManager(applicationContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // Cached items fill accList without a redraw of their own. The refresh started next
        // replaces them and redraws.
        mPresenter?.loadCacheData(getAccType(this))
        refreshLayout.autoRefresh()
    }

    private val accAdapter: GuessLikeNewAdapter by lazy {
        // Every item opens the details screen with its own id, singer name and cover image.
        GuessLikeNewAdapter(true, accList) { position ->
            AccompanimentDetailsHomeActivity.goActivity(
                this,
                accList[position].id,
                accList[position].singer.name,
                accList[position].cover
            )
        }
    }

    override fun loadCacheDataSuccess(data: ArrayList<AllAccompanimentBean>) {
        accList.clear()
        accList.addAll(data)
    }

    override fun refreshDataSuccess(data: ArrayList<AllAccompanimentBean>) {
        accList.clear()
        accList.addAll(data)
        accAdapter.notifyDataSetChanged()
        // The refresh closes after an 800 ms delay as a success. An empty page marks no more data,
        // so further load-more is not offered.
        refreshLayout.finishRefresh(800, true, data.isEmpty())
    }

    override fun refreshDataFail(msg: String) {
        // On failure the items already shown are kept, and the message is shown as a toast.
        refreshLayout.finishRefresh(false)
        showMongolLongToast(msg)
    }

    override fun loadMoreDataSuccess(data: ArrayList<AllAccompanimentBean>) {
        // New items are appended after the existing ones. As with refresh, an empty page marks the
        // end of the data.
        accList.addAll(data)
        accAdapter.notifyDataSetChanged()
        refreshLayout.finishLoadMore(800, true, data.isEmpty())
    }

    override fun loadMoreDataFile(msg: String) {
        refreshLayout.finishLoadMore(false)
        showMongolLongToast(msg)
    }


    override fun start() {
    }

    companion object {
        private const val ACC_TYPE_KEY = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentDetailsActivity.ACC_TYPE_KEY"
        private const val ACC_TYPE_NAME_KEY = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentDetailsActivity.ACC_TYPE_NAME_KEY"
        fun getAccType(activity: AccompanimentDetailsActivity): Long {
            // Returns 0 when the extra is missing.
            return activity.intent.getLongExtra(ACC_TYPE_KEY, 0)
        }

        fun getAccTypeName(activity: AccompanimentDetailsActivity): String {
            return activity.intent.getStringExtra(ACC_TYPE_NAME_KEY)
        }

        /**
         * A null context does nothing. FLAG_ACTIVITY_NEW_TASK lets a context that is not an
         * Activity start this screen.
         */
        fun go(context: Context?, accType: Long, accTypeName: String) {
            context?.startActivity(
                Intent(context, AccompanimentDetailsActivity::class.java)
                    .putExtra(ACC_TYPE_KEY, accType)
                    .putExtra(ACC_TYPE_NAME_KEY, accTypeName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
