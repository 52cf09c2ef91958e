/*
 * Shows a pull-to-refresh, paged list of music items whose kind is picked by an integer type
 * argument. newInstance stores the type, and lazyLoad reads it to build the adapter, wire refresh
 * and load-more to the presenter, and choose how the first load starts. Types 3 and 4 first post
 * an EventBus message and wait for a reply in onMessageEvent; for type 3 that reply supplies the
 * cached location code, longitude and latitude sent with every later request. The presenter
 * answers through the view callbacks, which either replace or extend the one list backing the
 * adapter.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.support.v7.widget.LinearLayoutManager
import android.os.Bundle
import android.view.View
import com.brataro.mvp.ui.BaseMvpFragment
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.message.CommenMessage
import com.dorvevex.song.andaclud.mvp.activity.OtherPeopleHomepageActivity
import com.dorvevex.song.andaclud.mvp.activity.PlayMusicActivity
import com.dorvevex.song.andaclud.mvp.adapter.MusicAdapter
import com.dorvevex.song.andaclud.mvp.contract.RecommendAndFriendMusicListFragmentContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.presenter.RecommendAndFriendMusicListFragmentPresenter
import com.dorvevex.song.andaclud.view.MongoClassicsHeader
import com.dorvevex.song.andaclud.getLocationBeanCache
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.frgment_recommend.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendAndFriendFragment : BaseMvpFragment<RecommendAndFriendMusicListFragmentContract.View, RecommendAndFriendMusicListFragmentContract.Presenter>(), RecommendAndFriendMusicListFragmentContract.View {

    companion object {
        /**
         * Key for the type argument; lazyLoad, both refresh listeners and the event handler all
         * read the type back through it.
         */
        private const val isRecommendKey = "com.dorvevex.song.andaclud.mvp.fragment.isRecommendKey"

        fun newInstance(type: Int): RecommendAndFriendFragment {
            val frg = RecommendAndFriendFragment()
            val bundle = Bundle()
            // Putting the type in the arguments bundle lets every later branch recover it without
            // another field.
            bundle.putInt(isRecommendKey, type)
            frg.arguments = bundle
            return frg
        }
    }
    private var mAdapter: MusicAdapter? = null
    /**
     * The data callbacks clear, refill or extend this same list in place and then notify the
     * adapter; it is never reassigned.
     */
    private var list = ArrayList<MusicBean>()
    /**
     * code, latitude and longitude stay empty until a "2" message arrives for type 3, and only
     * type 3 requests send them.
     */
    private var code = ""
    private var latitude = ""
    private var longitude = ""

    override fun createPresenter(): RecommendAndFriendMusicListFragmentContract.Presenter =
            RecommendAndFriendMusicListFragmentPresenter()

    override fun lazyLoad() {
        // Nullable Int, which is null when no arguments were set, and it is passed to the
        // presenter unchanged.
        val isRecommend = arguments?.getInt(isRecommendKey)
        // Type 3 waits for a location before showing the list
        if (arguments?.getInt(isRecommendKey) == 3) {
            refreshLayout.visibility = View.GONE
            ll_locationing.visibility = View.VISIBLE
            ll_locationing_fail.visibility = View.GONE
        } else {
            refreshLayout.visibility = View.VISIBLE
            ll_locationing.visibility = View.GONE
            ll_locationing_fail.visibility = View.GONE
        }
        // The first lambda handles taps on the user and the second handles taps on the item; each
        // receives the row position and does nothing when that item has no user.
        mAdapter = MusicAdapter(list, {
            if(list[it].user!=null){
                OtherPeopleHomepageActivity.goActivity(context, list[it].user!!.uid, list[it].user!!.nikeName,list[it].user!!.nickLogo)
            }
        }, {
            if(list[it].user!=null){
                // The cached bean holds the same fields that are passed to PlayMusicActivity on
                // the next line.
                savePlayMusicBeanCache(PlayMusicBean(list[it].id,true,list[it].user!!.nikeName,list[it].user!!.nickLogo,list[it].cover,list[it].audienceNum,list[it].likeNum,list[it].score,list[it].scoreTips,list[it].date))
                PlayMusicActivity.go(activity, list[it].id,true,list[it].user!!.nikeName,list[it].user!!.nickLogo,list[it].cover,list[it].audienceNum,list[it].likeNum,list[it].score,list[it].scoreTips,list[it].date)
            }
        })
        rv.adapter = mAdapter
        mAdapter?.openLoadAnimation()
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter?.bindToRecyclerView(rv)
        // This layout is shown whenever the list has no items, including the waiting states before
        // the first load.
        mAdapter?.setEmptyView(R.layout.empty_view3)
        mPresenter?.isRecommend(isRecommend)
        // context!! throws if this runs while the fragment has no context.
        refreshLayout.setRefreshHeader(MongoClassicsHeader(context!!))
        refreshLayout.setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Only type 3 sends the stored location; every other type sends three empty
                // strings.
                if (arguments?.getInt(isRecommendKey) == 3) {
                    mPresenter?.loadMoreData(code,longitude,latitude)
                }else{
                    mPresenter?.loadMoreData("", "", "")
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (arguments?.getInt(isRecommendKey) == 3) {
                    mPresenter?.loadNewData(code, longitude, latitude)
                }else{
                    mPresenter?.loadNewData("", "", "")
                }
            }
        })

        // Type 3 posts "1" and type 4 posts "9", then each waits for its reply. All other types
        // show cached items at once, and autoRefresh fires onRefresh, which calls loadNewData.
        if (arguments?.getInt(isRecommendKey) == 3) {
            EventBus.getDefault().post(CommenMessage("1"))
        }else if(arguments?.getInt(isRecommendKey) == 4){
            EventBus.getDefault().post(CommenMessage("9"))
        } else {
            mPresenter?.loadCacheData()
            refreshLayout.autoRefresh()
            rv.openGlideOptimization(context)
        }
    }

    override fun loadCacheData(data: ArrayList<MusicBean>) {
        list.clear()
        list.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * A successful refresh replaces the whole list, dropping any pages loaded earlier.
     */
    override fun loadNewDataSuccess(data: ArrayList<MusicBean>) {
        list.clear()
        list.addAll(data)
        refreshLayout.finishRefresh(true)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadNewDataFail(msg: String) {
        // On failure the current list is left as it was and only the header is closed.
        refreshLayout.finishRefresh(false)
    }

    override fun loadMoreSuccess(data: ArrayList<MusicBean>) {
        // Closes the footer after 1000 ms as a success. An empty page sets the no-more-data flag,
        // so an empty result ends further paging.
        refreshLayout.finishLoadMore(1000, true, data.isEmpty())
        list.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadMoreFail(msg: String) {
        refreshLayout.finishLoadMore(false)
    }
    override fun attachLayoutRes(): Int = R.layout.frgment_recommend

    /**
     * Runs on the main thread because both branches change view visibility and start a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(result: CommenMessage) {
        if (arguments?.getInt(isRecommendKey) == 3) {
            when (result.code) {
                "2" -> {
                    val locationBean = getLocationBeanCache()
                    code = locationBean.code
                    longitude = locationBean.longitude
                    latitude = locationBean.latitude
                    refreshLayout.visibility = View.VISIBLE
                    ll_locationing.visibility = View.GONE
                    ll_locationing_fail.visibility = View.GONE
                    mPresenter?.loadCacheData()
                    refreshLayout.autoRefresh()
                    rv.openGlideOptimization(context)
                }
                "3" -> {
                    refreshLayout.visibility = View.GONE
                    ll_locationing.visibility = View.GONE
                    ll_locationing_fail.visibility = View.VISIBLE
                }
            }
        }else if(arguments?.getInt(isRecommendKey) == 4){
            when (result.code) {
                "10" -> {
                    mPresenter?.loadCacheData()
                    refreshLayout.autoRefresh()
                    rv.openGlideOptimization(context)
                }
            }
        }
    }
}
