/*
 * Loads another user's network photos into a three-column grid with pull-to-refresh and load-more,
 * and opens a preview when a photo is tapped. start() wires the RecyclerView and refresh layout,
 * then autoRefresh() asks the presenter for the first page using the uid taken from the launching
 * intent. The presenter answers through the success and fail callbacks, which replace or append to
 * photoList, the list the adapter and preview callback both hold, then update the refresh layout.
 * The callbacks touch photoSrl, so they rely on start() having run first.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.album.previewPhotosNet
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.showMongolShortToast
import com.dorvevex.song.andaclud.mvp.adapter.OtherUserAlbumListAdapter
import com.dorvevex.song.andaclud.mvp.contract.OtherUserAlbumListContract
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity
import com.dorvevex.song.andaclud.mvp.presenter.OtherUserAlbumListPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.actiivty_browse_album.*

/**
 *每个人的相册列表
 */
class OtherUserAlbumListActivity : BaseMvpActivity<OtherUserAlbumListContract.View, OtherUserAlbumListContract.Presenter>(), OtherUserAlbumListContract.View {

    companion object {
        /**
         * Extra key written by go() and read by uId; the two must stay identical.
         */
        private const val UID_KEY = "OtherUserAlbumListActivity.UID"

        fun go(context: Context?, uid: Long) {
            // A null context launches nothing; NEW_TASK lets a non-activity context start this
            // screen.
            context?.startActivity(Intent(context, OtherUserAlbumListActivity::class.java)
                    .putExtra(UID_KEY, uid)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * Falls back to 0 when the extra is missing, so a screen opened without go() requests uid
         * 0.
         */
        val OtherUserAlbumListActivity.uId: Long
            get() = intent.getLongExtra(UID_KEY, 0)
    }

    override fun initData() {
    }

    override fun createPresenter(): OtherUserAlbumListContract.Presenter {
        return OtherUserAlbumListPresenter()
    }

    // The adapter and preview callback keep this same instance, so it is changed in place and
    // never reassigned.
    val photoList: ArrayList<NetWorkPhotoEntity> = ArrayList()
    private val mAdapter: OtherUserAlbumListAdapter by lazy {
        // The tapped position indexes photoList, so the list must match what the adapter shows.
        OtherUserAlbumListAdapter(photoList) { position -> previewPhotosNet(this@OtherUserAlbumListActivity, photoList, position) }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.actiivty_browse_album
    }

    override fun start() {
        setAppBarTitle(R.string.browse_album)

        photoRv.layoutManager = GridLayoutManager(this, 3)

        photoRv.setHasFixedSize(true)

        photoRv.adapter = mAdapter

        photoRv.openGlideOptimization(applicationContext)

        mAdapter.openLoadAnimation()

        photoSrl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMoreData(uId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loadNewData(uId)
            }
        })
        val inflate = View.inflate(applicationContext, R.layout.empty_view3, null)
        mAdapter.setEmptyView(inflate)
        // Triggers onRefresh, which makes the first loadNewData request.
        photoSrl.autoRefresh()
    }

    override fun loadNewDataSuccess(data: ArrayList<NetWorkPhotoEntity>) {
        photoList.clear()
        photoList.addAll(data)
        // Finishes after an 800 ms delay; an empty page sets noMoreData, so load-more stops being
        // offered.
        photoSrl.finishRefresh(800, true, data.isEmpty())
        mAdapter.notifyDataSetChanged()
    }

    override fun loadNewDataFail(msg: String) {
        photoSrl.finishRefresh(false)
        showMongolShortToast(msg)
    }

    override fun loadMoreSuccess(data: ArrayList<NetWorkPhotoEntity>) {
        // Appends to the current pages, unlike loadNewDataSuccess, which clears first.
        photoList.addAll(data)
        mAdapter.notifyDataSetChanged()
        mAdapter.loadMoreComplete()
        // An empty page marks the end of data, e.g. a zero-size reply after two full pages ends
        // paging.
        photoSrl.finishLoadMore(800, true, data.isEmpty())
    }

    override fun loadMoreFail(msg: String) {
        photoSrl.finishLoadMore(false)
        showMongolShortToast(msg)
    }
}
