/*
 * Shows one singer's accompaniments in a horizontal list, with a header above it holding the
 * singer's avatar, name, accompaniment count and like count. initData connects the refresh layout
 * to the presenter and ends by calling autoRefresh, so the first fetch goes through the refresh
 * path. The presenter's callbacks fill accList, which the adapter shares, and refresh the header.
 * The like button sends the singer id to the presenter, and on success the locally kept bean's
 * like flag and count are flipped rather than reloaded.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.glideHeadPortraitOneInto
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.mvp.adapter.SingerOnDemandAdapter
import com.dorvevex.song.andaclud.mvp.contract.SingerOnDemandContract
import com.dorvevex.song.andaclud.mvp.model.bean.SingerOnDemandBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerOnDemandInfo
import com.dorvevex.song.andaclud.mvp.presenter.SingerOnDemandPresenter
import com.dorvevex.song.andaclud.view.CircleImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_accompaniment_details.*

import net.studymongolian.mongollibrary.MongolTextView

import org.jetbrains.anko.imageResource

/**
 * The presenter from createPresenter reports back through the success and fail methods below.
 * Those methods update accList, the header views, refreshLayout and the stored bean.
 */
class SingerOnDemandActivity : BaseMvpActivity<SingerOnDemandContract.View, SingerOnDemandContract.Presenter>(), SingerOnDemandContract.View {
    override fun start() {
    }

    override fun likeOrUnLikeMusicFail() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_accompaniment_details
    }

    override fun createPresenter(): SingerOnDemandContract.Presenter {
        return SingerOnDemandPresenter()
    }

    /**
     * The adapter holds this same instance, so it is changed in place with clear and addAll, and
     * each change is followed by notifyDataSetChanged.
     */
    val accList = arrayListOf<SingerOnDemandInfo>() //伴奏列表
    /**
     * Lazy creation means the adapter is first built inside initData, once the activity exists and
     * can be the click handler's context.
     */
    private val accAdapter by lazy {

        SingerOnDemandAdapter(true, accList) {
            // position 0 is the header, so the list index is shifted by one
            AccompanimentDetailsHomeActivity.goActivity(this@SingerOnDemandActivity, accList[it - 1].musicId.toLong(),
                    accList[it - 1].name, accList[it - 1].musicCover)
        }
    }

    companion object {
        private const val SINGER_ID_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentDetailsActivity.SINGER_ID"
        private const val ACC_TYPE_NAME_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.AccompanimentDetailsActivity.ACC_TYPE_NAME_KEY"

        /**
         * Singer id and type name travel as intent extras, and FLAG_ACTIVITY_NEW_TASK lets a
         * context that is not an activity start this screen.
         */
        fun go(context: Context?, singerId: Long?, accTypeName: String) {
            context?.startActivity(Intent(context, SingerOnDemandActivity::class.java)
                    .putExtra(SINGER_ID_KEY, singerId)
                    .putExtra(ACC_TYPE_NAME_KEY, accTypeName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        fun SingerOnDemandActivity.getSingerId(): Long {
            // Returns 0 when the extra is absent, so the refresh, load-more and like calls would
            // then send singer id 0.
            return intent.getLongExtra(SINGER_ID_KEY, 0)
        }

        fun SingerOnDemandActivity.getAccTypeName(): String {
            return intent.getStringExtra(ACC_TYPE_NAME_KEY)
        }
    }

    /**
     * The empty view and header are added before the list is shown, and autoRefresh comes last, so
     * the header fields are bound before any result arrives.
     */
    override fun initData() {
        setAppBarTitle("歌手点播界面")
        accAdapter.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3, null))
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMoreData(getSingerId())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loaNewdData(getSingerId())
            }
        })
        rcv.adapter = accAdapter
        val mLayoutManager = LinearLayoutManager(applicationContext)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rcv.layoutManager = mLayoutManager
        header = LayoutInflater.from(applicationContext).inflate(R.layout.layout_header_singer_on_demand, null)
        accAdapter.addHeaderView(header)
        // The header row is set to its own width and the full height, so it sits as the first cell
        // of the horizontal row.
        accAdapter.headerLayout?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ivLogo = header?.findViewById(R.id.iv_logo) as CircleImageView?
        tvName = header?.findViewById(R.id.tv_name) as MongolTextView?
        tvBanzouCount = header?.findViewById(R.id.tv_banzou_count) as MongolTextView?
        tvLikeNumber = header?.findViewById(R.id.tv_like_number) as AppCompatTextView?
        ivLike = header?.findViewById(R.id.iv_like) as AppCompatImageView?
        ivLike?.setOnClickListener {
            mPresenter?.likeOrUnLikeMusic(getSingerId())
        }
        refreshLayout.autoRefresh()
    }

    /**
     * The cached data replaces the list but leaves the header and the refresh state untouched.
     */
    override fun loadCacheDataSuccess(data: SingerOnDemandBean) {
        accList.clear()
        accList.addAll(data.info)
        accAdapter.notifyDataSetChanged()
    }

    /**
     * Kept after a refresh so the like toggle can change the flag and count without fetching
     * again.
     */
    private var singerOnDemandBean: SingerOnDemandBean? = null

    private var header: View? = null // 头部view
    private var ivLogo: CircleImageView? = null//头像
    private var tvName: MongolTextView? = null//名字
    private var tvBanzouCount: MongolTextView? = null//伴奏数量
    private var tvLikeNumber: AppCompatTextView? = null//like number
    private var ivLike: AppCompatImageView? = null

    override fun refreshDataSuccess(data: SingerOnDemandBean) {
        singerOnDemandBean = data
        data.singer_info.avatar.glideHeadPortraitOneInto(this, ivLogo)// 加载头像
        tvName?.text = data.singer_info.name
        tvBanzouCount?.text = data.singer_info.arr_numbers
        tvLikeNumber?.text = data.zans.toString()
        // The like flag is compared as the string "1", and any other value shows the unchecked
        // icon.
        if (data.iszan == "1") {
            ivLike?.imageResource = R.mipmap.icon_dianzan_checked
        } else {
            ivLike?.imageResource = R.mipmap.icon_dianzan_unchecked
        }
        accList.clear()
        accList.addAll(data.info)
        // Every item gets the singer's name, which the click handler then passes on with the
        // cover.
        for (i in accList.indices) {
            accList[i].name = data.singer_info.name
        }
        accAdapter.notifyDataSetChanged()
        // Finishes the refresh after 800 ms as successful, and an empty page also marks that there
        // is no more data, which stops load-more.
        refreshLayout.finishRefresh(800, true, data.info.isEmpty())
    }

    override fun refreshDataFail(msg: String) {
        refreshLayout.finishRefresh(false)
        showMongolLongToast(msg)
    }

    override fun loadMoreDataSuccess(data: SingerOnDemandBean) {
        accList.addAll(data.info)
        // The loop covers the whole list, so earlier pages are renamed too, using the newest
        // response's singer name.
        for (i in accList.indices) {
            accList[i].name = data.singer_info.name
        }
        accAdapter.notifyDataSetChanged()
        // Works like the refresh finish: an empty page ends further loading.
        refreshLayout.finishLoadMore(800, true, data.info.isEmpty())
    }

    override fun loadMoreDataFile(msg: String) {
        refreshLayout.finishLoadMore(false)
        showMongolLongToast(msg)
    }

    override fun likeOrUnLikeMusicSuccess() {
        // Flips the stored state. For example, iszan "1" with zans 10 becomes "0" and 9, and any
        // other flag becomes "1" with the count raised by one. Before any successful refresh the
        // bean is null, and each step is skipped.
        if (singerOnDemandBean?.iszan == "1") {
            singerOnDemandBean?.iszan = "0"
            singerOnDemandBean?.zans = singerOnDemandBean?.zans?.minus(1L)
        } else {
            singerOnDemandBean?.iszan = "1"
            singerOnDemandBean?.zans = singerOnDemandBean?.zans?.plus(1L)
        }
        // The icon is chosen from the flag after the flip, so it shows the new state.
        if (singerOnDemandBean?.iszan == "1") {
            ivLike?.imageResource = R.mipmap.icon_dianzan_checked
        } else {
            ivLike?.imageResource = R.mipmap.icon_dianzan_unchecked
        }
        tvLikeNumber?.text = singerOnDemandBean?.zans.toString()
    }
}
