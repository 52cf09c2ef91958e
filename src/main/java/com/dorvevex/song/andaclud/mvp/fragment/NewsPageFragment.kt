/*
 * lazyLoad and onHiddenChanged go through select, which marks the tab, swaps in that tab's
 * adapter, loads the unread counts and only then refreshes the list. Presenter callbacks land in
 * refreshed, loadedMore and failed; a successful refresh clears that tab's count locally and on
 * the server. Each tab's list is owned here and lent to its adapter, so the lists are changed in
 * place. For a reply, the tapped comment's index is stored on replyDialog, sent with the reply,
 * and returned in commentSuccess to update that row.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.ui.BaseMvpFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.showMongolShortToast
import com.dorvevex.song.andaclud.message.CommenMessage
import com.dorvevex.song.andaclud.mvp.activity.OtherPeopleHomepageActivity
import com.dorvevex.song.andaclud.mvp.activity.PlayMusicActivity
import com.dorvevex.song.andaclud.mvp.activity.SystemInfoListActivity
import com.dorvevex.song.andaclud.mvp.adapter.NewFabulousOrAudienceMessageAdapter
import com.dorvevex.song.andaclud.mvp.adapter.NewsFragmentCommentAdapter
import com.dorvevex.song.andaclud.mvp.contract.NewsPageContract
import com.dorvevex.song.andaclud.mvp.model.CLEAR_MESSAGE_NUMS
import com.dorvevex.song.andaclud.mvp.model.MESSAGE_NUMS
import com.dorvevex.song.andaclud.mvp.model.bean.MessageNumsBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.NewFabulousOrAudienceMessageBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.presenter.NewsPagePresenter
import com.dorvevex.song.andaclud.saveMessageNums
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.dorvevex.song.andaclud.userInfoCache
import com.dorvevex.song.andaclud.view.dialog.CommentDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_news.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息: who liked my works, who listened to them and who commented on them (the author replies to
 * a comment by tapping it), each with its unread count, and the way to the system messages. A
 * list's count is cleared once the list has been shown.
 */
class NewsPageFragment : BaseMvpFragment<NewsPageContract.View, NewsPageContract.Presenter>(), NewsPageContract.View {

    /**
     * Filled in place by refreshed and loadedMore; the adapters hold these same lists.
     */
    private val fabulousList = ArrayList<NewFabulousOrAudienceMessageBean>()
    private val listenInList = ArrayList<NewFabulousOrAudienceMessageBean>()
    private val commentList = ArrayList<MusicCommentBean>()

    private val fabulousAdapter by lazy {
        // The first argument is true for likes and false for listeners; both adapters share the
        // same user-tap and work-tap handlers.
        NewFabulousOrAudienceMessageAdapter(true, fabulousList, { goUserPage(it.uid, it.nikeName, it.headimgurl) }, { goMusic(it.musicId) })
    }
    private val listenInAdapter by lazy {
        NewFabulousOrAudienceMessageAdapter(false, listenInList, { goUserPage(it.uid, it.nikeName, it.headimgurl) }, { goMusic(it.musicId) })
    }
    private val commentAdapter by lazy {
        // The last handler gets the tapped comment's index and stores it on replyDialog before
        // showing it, for the submit handler to read back.
        NewsFragmentCommentAdapter(commentList, userInfoCache?.nikeName ?: "",
                { goUserPage(it.uid, it.nikeName, it.headimgurl) },
                { goMusic(it.musicId) },
                { _, index ->
                    replyDialog.talkIndex = index
                    replyDialog.show()
                })
    }
    /**
     * Created on first use, in initView where the submit handler is set, while the fragment has
     * its activity.
     */
    private val replyDialog by lazy { CommentDialog(activity!!) }

    /** The list shown: 0 likes, 1 listeners, 2 comments. */
    private var current = 0
    /**
     * Lazy because the views exist only after the layout is inflated; the order 0, 1, 2 is shared
     * with tabNames, types and current.
     */
    private val tabs by lazy { listOf<TextView>(tv_news_zans, tv_news_listens, tv_news_comments) }
    private val tabNames = intArrayOf(R.string.news_zans, R.string.news_listens, R.string.news_comments)
    /** The kinds of count that clear_message_nums takes, in the order of the tabs. */
    private val types = arrayOf("zans", "listens", "comments")
    /**
     * Null until the first count load succeeds; until then, clearing a count only reaches the
     * server.
     */
    private var nums: MessageNumsBean? = null

    override fun createPresenter(): NewsPageContract.Presenter = NewsPagePresenter()

    override fun attachLayoutRes(): Int = R.layout.fragment_news

    override fun initView(view: View) {
        super.initView(view)
        news_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        news_rv.openGlideOptimization(context)
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { select(index) } }
        tv_news_systems.setOnClickListener { skip(SystemInfoListActivity::class.java, false) }
        news_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pull to refresh reloads the current list without reloading the counts.
            override fun onRefresh(refreshLayout: RefreshLayout) = refresh(current)

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                when (current) {
                    0 -> mPresenter?.loadMoreFabulousData()
                    1 -> mPresenter?.loadMoreListenInData()
                    else -> mPresenter?.loadMoreCommentData()
                }
            }
        })
        replyDialog.setOnClickSubmint { text ->
            if (text.isEmpty()) {
                activity?.showMongolShortToast(R.string.pleaseEnterAComment)
            } else {
                // The comment is the one whose index was stored when its row was tapped; the index
                // travels with the request and comes back in commentSuccess.
                val index = replyDialog.talkIndex
                mPresenter?.comment(commentList[index].talkId, text.toString(), index)
            }
        }
    }

    override fun lazyLoad() = select(0)

    /** The tab shown again: the counts and the list shown are brought up to date. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the tab again reloads the counts and the current list.
        if (!hidden) select(current)
    }

    /** A system message has been read. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommenMessage(message: CommenMessage) {
        // Only code "11" is handled; it reloads the counts but leaves the list as it is.
        if (message.code == "11") loadMessageNums {}
    }

    /** Shows the list of [index] and loads it after the counts, so that it clears a count already known. */
    private fun select(index: Int) {
        current = index
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        val adapter: BaseQuickAdapter<*, *> = when (index) {
            0 -> fabulousAdapter
            1 -> listenInAdapter
            else -> commentAdapter
        }
        // The adapter is set only when it changes, and each adapter gets its empty view once.
        if (news_rv.adapter != adapter) {
            news_rv.adapter = adapter
            if (adapter.emptyView == null) adapter.setEmptyView(View.inflate(context, R.layout.empty_view3, null))
        }
        // The list's refresh runs after the counts, so the zero set by clearMessageNums is the
        // last value shown for that tab. The failure branch also calls then, so the list loads
        // even when the counts do not.
        loadMessageNums { refresh(index) }
    }

    private fun refresh(index: Int) {
        when (index) {
            0 -> mPresenter?.refreshFabulousData()
            1 -> mPresenter?.refreshListenInData()
            else -> mPresenter?.refreshCommentData()
        }
    }

    private fun loadMessageNums(then: () -> Unit) {
        // On success the counts are kept, saved and shown before then runs.
        MESSAGE_NUMS.doPost(callBack = AnDaHttpCallBack(MessageNumsBean::class.java, { bean, _ ->
            nums = bean
            saveMessageNums(bean)
            showMessageNums()
            then()
        }, { _, _ -> then() }))
    }

    private fun showMessageNums() {
        val nums = nums ?: return
        val counts = intArrayOf(nums.zans, nums.listens, nums.comments)
        tabs.forEachIndexed { i, tab ->
            tab.text = if (counts[i] > 0) getString(R.string.news_count, getString(tabNames[i]), counts[i]) else getString(tabNames[i])
        }
        tv_news_systems.text = if (nums.systems > 0) getString(R.string.news_count, getString(R.string.system_list), nums.systems)
        else getString(R.string.system_list)
    }

    /** The list of [index] has been seen: its count goes to zero here and on the server. */
    private fun clearMessageNums(index: Int) {
        nums?.apply {
            when (index) {
                0 -> zans = 0
                1 -> listens = 0
                else -> comments = 0
            }
            // total is rebuilt from the four counts: with zans 2, listens 0, comments 5 and
            // systems 1, clearing comments gives 3.
            total = zans + listens + comments + systems
            saveMessageNums(this)
            showMessageNums()
        }
        // Sent even while nums is null; its answer is ignored either way.
        CLEAR_MESSAGE_NUMS.doPost("type" to types[index], callBack = AnDaHttpCallBack(String::class.java, { _: String?, _ -> }, { _, _ -> }))
    }

    private fun goUserPage(uid: Long, nickName: String, headPortrait: String) {
        OtherPeopleHomepageActivity.goActivity(activity, uid, nickName, headPortrait)
    }

    /** The messages are about my own works. */
    private fun goMusic(musicId: Long) {
        val nickName = userInfoCache?.nikeName ?: ""
        val headPortrait = userInfoCache?.headimgurl ?: ""
        // The same values go to the cached bean and to the player call.
        savePlayMusicBeanCache(PlayMusicBean(musicId, true, nickName, headPortrait, "", "0", "0", "0", "", ""))
        PlayMusicActivity.go(activity, musicId, true, nickName, headPortrait, "", "0", "0", "0", "", "")
    }

    private fun <T> refreshed(list: ArrayList<T>, data: ArrayList<T>, adapter: RecyclerView.Adapter<*>, index: Int) {
        list.clear()
        list.addAll(data)
        adapter.notifyDataSetChanged()
        // finishRefresh(delay 0, success, noMoreData): an empty first page also marks that no more
        // data follows.
        news_refresh.finishRefresh(0, true, data.isEmpty())
        // Clearing runs only after a successful refresh, so a failed load leaves the count shown.
        clearMessageNums(index)
    }

    private fun <T> loadedMore(list: ArrayList<T>, data: ArrayList<T>, adapter: RecyclerView.Adapter<*>) {
        list.addAll(data)
        adapter.notifyDataSetChanged()
        // An empty page ends loading more.
        news_refresh.finishLoadMore(0, true, data.isEmpty())
    }

    private fun failed(msg: String, refresh: Boolean) {
        // Only the indicator of the failed action stops; the list keeps what it had.
        if (refresh) news_refresh.finishRefresh(false) else news_refresh.finishLoadMore(false)
        activity?.showMongolShortToast(msg)
    }

    override fun refreshFabulousDataSuccess(data: ArrayList<NewFabulousOrAudienceMessageBean>) = refreshed(fabulousList, data, fabulousAdapter, 0)

    override fun refreshFabulousDataFail(msg: String) = failed(msg, true)

    override fun loadMoreFabulousDataSuccess(data: ArrayList<NewFabulousOrAudienceMessageBean>) = loadedMore(fabulousList, data, fabulousAdapter)

    override fun loadMoreFabulousDataFail(msg: String) = failed(msg, false)

    override fun refreshListenInDataSuccess(data: ArrayList<NewFabulousOrAudienceMessageBean>) = refreshed(listenInList, data, listenInAdapter, 1)

    override fun refreshListenInDataFail(msg: String) = failed(msg, true)

    override fun loadMoreListenInDataSuccess(data: ArrayList<NewFabulousOrAudienceMessageBean>) = loadedMore(listenInList, data, listenInAdapter)

    override fun loadMoreListenInDataFail(msg: String) = failed(msg, false)

    override fun refreshCommentDataSuccess(data: ArrayList<MusicCommentBean>) = refreshed(commentList, data, commentAdapter, 2)

    override fun refreshCommentDataFail(msg: String) = failed(msg, true)

    override fun loadMoreCommentDataSuccess(data: ArrayList<MusicCommentBean>) = loadedMore(commentList, data, commentAdapter)

    override fun loadMoreCommentDataFail(msg: String) = failed(msg, false)

    /** The reply shows under the comment it answers. */
    override fun commentSuccess(msg: String, context: String, nickName: String, index: Int) {
        // Only the answered row is updated and redrawn; the reply text arrives as context.
        commentList[index].writercontent = context
        commentAdapter.notifyItemChanged(index)
        activity?.showMongolShortToast(msg)
    }

    override fun commentFail(msg: String) {
        activity?.showMongolShortToast(msg)
    }

    companion object {
        fun newInstance(): NewsPageFragment = NewsPageFragment()
    }
}
