/*
 * Shows a horizontally scrolling list of followed users, either the signed-in user's own or
 * another user's chosen by the intent extras, and lets the user follow or unfollow from each row.
 * start wires the adapter and the refresh layout to the presenter, and the presenter answers
 * through the View callbacks below. Those callbacks rewrite the shared list in place and tell the
 * adapter what changed. Row callbacks carry the row index, so follow and unfollow results update
 * that same position.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brataro.mvp.ext.showToast
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.mvp.adapter.FollowsListAdapter
import com.dorvevex.song.andaclud.mvp.contract.FollowsAndFansListContract
import com.dorvevex.song.andaclud.mvp.model.bean.FollowsBean
import com.dorvevex.song.andaclud.mvp.presenter.FollowsAndFansListPresenter
import kotlinx.android.synthetic.main.activity_follows.*
import net.studymongolian.mongollibrary.MongolAlertDialog

class FollowsListActivity : BaseMvpActivity<FollowsAndFansListContract.View, FollowsAndFansListContract.Presenter>(),
    FollowsAndFansListContract.View {

    override fun createPresenter(): FollowsAndFansListContract.Presenter = FollowsAndFansListPresenter()


    override fun initView() {
        super.initView()
        setAppBarTitle(R.string.follows)
    }


    companion object {

        private const val IS_ME_FOLLOWS_LIST = "FollowsListActivity.IS_ME_FOLLOWS_LIST"
        private const val OTHER_UID = "FollowsListActivity.OTHER_UID"


        /**
         * NEW_TASK is added so a non-activity context can start the screen; a null context starts
         * nothing.
         */
        fun go(context: Context?, isMeFollows: Boolean, otherUID: Long) {
            context?.apply {
                startActivity(
                    Intent(this, FollowsListActivity::class.java)
                        .putExtra(IS_ME_FOLLOWS_LIST, isMeFollows)
                        .putExtra(OTHER_UID, otherUID)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }

        /**
         * Both values are read from the launch intent on each access; without the extras
         * isMeFollows is false and otherUID is 0.
         */
        val FollowsListActivity.isMeFollows: Boolean
            get() = intent.getBooleanExtra(IS_ME_FOLLOWS_LIST, false)

        val FollowsListActivity.otherUID: Long
            get() = intent.getLongExtra(OTHER_UID, 0)
    }


    /**
     * This is the one list the adapter draws from, so callbacks change it in place and then notify
     * the adapter; replacing the reference would leave the adapter showing the old list.
     */
    private var list = ArrayList<FollowsBean>()
    private var mAdapter: FollowsListAdapter? = null


    override fun start() {
        mPresenter?.setType(false)
        // The first lambda opens the tapped user's homepage by row index; the second handles the
        // row's button with its bean, index and the flag b.
        mAdapter = FollowsListAdapter(list, isMeFollows, {
            OtherPeopleHomepageActivity.goActivity(
                applicationContext,
                list[it].uid,
                list[it].nick,
                list[it].nickLogo
            )
        }) { bean, i, b ->
            // On another's list, a user I don't follow is followed at once, as the fans list does.
            if (!isMeFollows && !b) {
                showLoading(getString(R.string.attentionIng))
                mPresenter?.attention(bean.uid, i)
                return@FollowsListAdapter
            }
            // Every other case unfollows, but only after the user confirms in this dialog; the
            // loading state starts on confirm, not on tap.
            val dia =
                MongolAlertDialog.Builder(this)
            dia.setMessage(getString(R.string.UnsubscribeTips))
            dia.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
            dia.setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.dismiss()
                showLoading(getString(R.string.cancelIng))
                mPresenter?.unSubscribe(bean.uid, i)
            }
            dia.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
            dia.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            dia.create().show()
        }

        mAdapter?.let {
            it.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            it.emptyView = View.inflate(applicationContext, R.layout.empty_view3, null)
        }

        recyclerView.adapter = mAdapter

        recyclerView.openGlideOptimization(applicationContext)

        // Rows run horizontally instead of the default vertical orientation.
        recyclerView.layoutManager = LinearLayoutManager(applicationContext).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        refreshLayout.setOnLoadMoreListener {
            mPresenter?.loadMore(isMeFans = isMeFollows, otherUId = otherUID)
        }

        refreshLayout.setOnRefreshListener {
            mPresenter?.loadNewData(isMeFollows, otherUID)
        }
        // Only the user's own list reads the cache, which fills the screen at once until the
        // automatic refresh replaces it through loadNewDataSuccess.
        if (isMeFollows)
            mPresenter?.loadCacheData()
        refreshLayout.autoRefresh()
    }


    override fun initData() {

    }

    override fun loadMoreSuccess(data: ArrayList<FollowsBean>) {
        // Finishes after a 1000 ms delay; an empty page marks that there is no more data, which
        // stops further load-more.
        refreshLayout.finishLoadMore(1000, true, data.isEmpty())
        list.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadMoreFaul(msg: String) {
        refreshLayout.finishLoadMore(false)
        showToast(this, msg)
    }

    override fun loadNewDataSuccess(data: ArrayList<FollowsBean>) {
        // A refresh replaces the list outright: 20 old rows and 5 new ones leave 5 rows.
        if (list.isNotEmpty())
            list.clear()
        list.addAll(data)
        refreshLayout.finishRefresh(800, true, data.isEmpty())
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadNewDataFail(msg: String) {
        refreshLayout.finishRefresh(false)
        showToast(this, msg)
    }

    override fun loadCacheData(data: ArrayList<FollowsBean>) {
        list.clear()
        list.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * index is the position sent when the button was pressed, so it points at the intended row
     * only while the list keeps its order until the reply arrives.
     */
    override fun unSubscribeSuccess(index: Int, msg: String) {
        loadingSuccess(msg)
        //         关注列表里取关：从列表里删除数据
//         粉丝列表里取关：设置互关为0
        if (isMeFollows) {
            list.removeAt(index)
            mAdapter?.notifyItemRemoved(index)
        } else {
            list[index].mutual = 0
            mAdapter?.notifyItemChanged(index)
        }
    }

    override fun unSubscribeFail(msg: String) {
        loadingFail(msg)
    }

    override fun attentionSuccess(index: Int, msg: String) {
        loadingSuccess(msg)

        // Marks the row as followed and redraws only that row; the row is never removed, in either
        // list.
        list[index].mutual = 1

        mAdapter?.notifyItemChanged(index)
    }

    override fun attentionFail(msg: String) {
        loadingFail(msg)
    }

    override fun attachLayoutRes(): Int = R.layout.activity_follows
}
