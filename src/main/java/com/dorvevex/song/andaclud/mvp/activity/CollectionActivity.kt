/*
 * Shows a user's collections in three tabs: works, music and videos. Each tab has its own
 * pull-to-refresh layout, backing list and adapter. Refresh and load-more gestures ask the
 * presenter for data, and the View callbacks below fill the matching list and notify its adapter.
 * The works and music lists share one swipe menu that cancels a collection, and cancelRows records
 * which list a cancel came from. Taps on video rows store the row index in mPosition before
 * calling the presenter, and every video result reads that index back, so results apply to the row
 * tapped last.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.app.Dialog
import android.graphics.Color
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import cn.jzvd.Jzvd
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.showMongolShortToast
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.message.VideoPlayMessage
import com.dorvevex.song.andaclud.mvp.adapter.VideoAdapter
import com.dorvevex.song.andaclud.mvp.contract.CollectionContract
import com.dorvevex.song.andaclud.mvp.model.bean.CollectionBean
import com.dorvevex.song.andaclud.mvp.model.bean.CommentVideoBean
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicNewBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCollectionBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoLikeOrCollectsBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoListBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoUserBean
import com.dorvevex.song.andaclud.mvp.my.CollectionAdapter
import com.dorvevex.song.andaclud.mvp.my.CollectionSingerAdapter
import com.dorvevex.song.andaclud.mvp.presenter.CollectionPresenter
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.dorvevex.song.andaclud.savePlayMusicNewBeanCache
import com.dorvevex.song.andaclud.utils.AutoPlayUtils
import com.dorvevex.song.andaclud.utils.DateTimeUtil
import com.dorvevex.song.andaclud.utils.LogUtils
import com.dorvevex.song.andaclud.view.dialog.CommentDialog
import com.dorvevex.song.andaclud.view.dialog.RankingDescriptionDialog
import com.dorvevex.song.andaclud.view.dialog.VideoCommentListDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import kotlinx.android.synthetic.main.activity_collection.*
import net.studymongolian.mongollibrary.MongolToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Covers the deprecated resources.getColor(int) calls that the tab listeners in initData use to
 * recolour the tab labels.
 */
@Suppress("OverridingDeprecatedMember")
class CollectionActivity : BaseMvpActivity<CollectionContract.View, CollectionContract.Presenter>(),
        CollectionContract.View {
    /**
     * Adapter for the works tab, bound to locallist in initData.
     */
    private var mAdapter: CollectionAdapter? = null
    private var mVideoAdapter: VideoAdapter? = null
    /**
     * Adapter for the music tab, bound to singerlist in initData.
     */
    private var mSingerAdapter: CollectionSingerAdapter? = null
    /**
     * Set to true when the works tab's first refresh starts, so start() and later taps on the tab
     * don't trigger autoRefresh again; nothing shown here sets it back to false.
     */
    private var isRequestData = false
    /**
     * Same role as isRequestData, for the music tab.
     */
    private var isRequestSingerData = false
    /**
     * Same role as isRequestData, for the video tab.
     */
    private var isRequestVideoData = false
    //视频相关
    private var list: ArrayList<VideoListBean> = ArrayList()
    /**
     * Rows of the music tab; the same list object is handed to CollectionSingerAdapter, so it is
     * cleared and added to in place and never reassigned.
     */
    private var singerlist: ArrayList<CollectionBean> = ArrayList()
    /**
     * Rows of the works tab, shared with CollectionAdapter in the same way as singerlist.
     */
    private var locallist: ArrayList<CollectionBean> = ArrayList()
    /**
     * A new builder is made on each comment tap, and the comment callbacks always act on the
     * newest one.
     */
    private var videoCommentListDialog: VideoCommentListDialog.Builder? = null
    /**
     * Text of the last submitted comment, kept so commentMusicSuccess can show it without
     * refetching.
     */
    private var commentContent: String? = null
    /**
     * Index in list of the video row last tapped; each video callback dereferences it with !!, so
     * it must be set before any like, collect or comment result arrives.
     */
    private var mPosition: Int? = null
    /**
     * Built on first use; setOnClickSubmint at the end of initData is that first use.
     */
    private val commentMusicDialog: CommentDialog by lazy {
        CommentDialog(this@CollectionActivity)
    }

    /**
     * Position of the comment last liked inside the comment dialog, read by zanCommentSuccess.
     */
    private var zanPosition: Int? = null

    /**
     * An empty result keeps the old rows and marks no more data. Each VideoCollectionBean is
     * unwrapped to its video before display. Example: 3 beans returned, so list is cleared and
     * holds 3 videos.
     */
    override fun refreshVideoSuccess(data: ArrayList<VideoCollectionBean>, msg: String) {
        refreshLayout_video.finishRefresh(800, true, data.isEmpty())
        if (!data.isEmpty()) list.clear()
        for (i in 0 until data.size) {
            list.add(data[i].video)
        }
        mVideoAdapter?.notifyDataSetChanged()
    }

    /**
     * Stops the refresh animation as failed; the rows already shown stay.
     */
    override fun refreshVideoFail(msg: String) {
        loadingFail(msg)
        refreshLayout_video.finishRefresh(false)
    }

    /**
     * Appends a page to the video list; an empty page sets the footer to no more data.
     */
    override fun loadVideoMoreDataSuccess(data: ArrayList<VideoCollectionBean>) {
        refreshLayout_video.finishLoadMore(1000, true, data.isEmpty())

        for (i in 0 until data.size) {
            list.add(data[i].video)
        }
        mVideoAdapter?.notifyDataSetChanged()
    }

    /**
     * Stops the load-more animation as failed and shows the server message.
     */
    override fun loadVideoMoreDataFail(msg: String) {
        refreshLayout_video.finishLoadMore(false)
        MongolToast.makeText(applicationContext, msg, 0).show()
    }

    /**
     * Cached music rows are appended, and the load-more animation is the one finished here, not
     * the refresh.
     */
    override fun loadCacheDataSingerSuccess(data: List<CollectionBean>) {
        refreshLayout_singer.finishLoadMore(1000, true, data.isEmpty())
        singerlist.addAll(data)
        mSingerAdapter?.notifyDataSetChanged()
    }

    /**
     * Clears only when both the current list and the new data are non-empty. Example: 4 rows shown
     * and 0 returned leaves the 4 rows in place.
     */
    override fun refreshSingerSuccess(data: ArrayList<CollectionBean>, msg: String) {
        refreshLayout_singer.finishRefresh(800, true, data.isEmpty())
        if (!singerlist.isEmpty() && !data.isEmpty()) singerlist.clear()
        singerlist.addAll(data)
        mSingerAdapter?.notifyDataSetChanged()
    }

    override fun refreshSingerFail(msg: String) {
        loadingFail(msg)
        refreshLayout_singer.finishRefresh(false)
    }

    /**
     * Appends the next page of music rows.
     */
    override fun loadSingerMoreDataSuccess(data: ArrayList<CollectionBean>) {
        refreshLayout_singer.finishLoadMore(1000, true, data.isEmpty())
        singerlist.addAll(data)
        mSingerAdapter?.notifyDataSetChanged()
    }

    override fun loadSingerMoreDataFail(msg: String) {
        refreshLayout_singer.finishLoadMore(false)
        MongolToast.makeText(applicationContext, msg, 0).show()
    }

    /**
     * Builds the new comment locally instead of reloading the list. The comment id comes from the
     * server, the video id from list[mPosition], and the author from the cached user, which must
     * be present. The time is the current time. The server's comment total is written to both the
     * open dialog and the row.
     */
    override fun commentMusicSuccess(data: CommentVideoBean) {
        val userInfo: NetWorkUserEntity = getUserInfoCache()!!
        val uid = userInfo.uid.toString()
        val name = userInfo.nikeName!!
        val avatar = userInfo.headimgurl
        val identify = userInfo.identify.toInt()

        val point = VideoUserBean(uid, name, avatar, "", "", "", "", identify)
        // commentContent.toString() gives the text saved when the comment was submitted.
        val bean = VideoCommentBean(data.id, list[mPosition!!].id, userInfo.uid.toString(),
                commentContent.toString(), DateTimeUtil.convertToString(System.currentTimeMillis(), DateTimeUtil.TIME_FORMAT),
                point, 0, arrayListOf())
        videoCommentListDialog!!.setCommentCount(data.comments.toInt())
        videoCommentListDialog!!.addData(bean)

        list[mPosition!!].comments = data.comments
        mVideoAdapter!!.notifyDataSetChanged()
    }

    override fun commentMusicFail(msg: String) {
    }

    /**
     * Fills the dialog opened by the comment tap; the dialog is shown before this result arrives.
     */
    override fun loadVideoCommentSuccess(data: ArrayList<VideoCommentBean>) {
        videoCommentListDialog!!.setData(data)
    }

    override fun loadVideoCommentFail(msg: String) {
    }

    /**
     * Appends a further page of comments to the open dialog.
     */
    override fun loadVideoCommentMoreSuccess(data: ArrayList<VideoCommentBean>) {
        videoCommentListDialog!!.addMoreData(data)
    }

    override fun loadVideoCommentMoreFail(msg: String) {
    }

    /**
     * Updates only the comment at zanPosition, which onZan stored.
     */
    override fun zanCommentSuccess() {
        videoCommentListDialog!!.updateCurrentData(zanPosition!!)
    }

    override fun zanCommentFail(msg: String) {
    }

    /**
     * is_like() acts as a flag: a non-empty list means liked. A placeholder entry is added so that
     * the next tap on the row calls unLikeMusic. Example: 5 likes, not liked; after success, zans
     * is 6 and is_like() has 1 entry; unliking clears it and gives 5.
     */
    override fun likeOrUnLikeMusicSuccess(isLike: Boolean) {
        list[mPosition!!].zans = if (isLike) {
            list[mPosition!!].is_like().add(VideoLikeOrCollectsBean("", "", ""))
            list[mPosition!!].zans + 1
        } else {
            list[mPosition!!].is_like().clear()
            list[mPosition!!].zans - 1
        }
        mVideoAdapter!!.notifyDataSetChanged()
    }

    override fun likeOrUnLikeMusicFail(isLike: Boolean) {
    }

    /**
     * Same flag scheme as likes, applied to is_collects() and the collects count.
     */
    override fun collectionOrCollectionSuccess(isCollection: Boolean) {
        list[mPosition!!].collects = if (isCollection) {
            list[mPosition!!].is_collects().add(VideoLikeOrCollectsBean("", "", ""))
            list[mPosition!!].collects + 1
        } else {
            list[mPosition!!].is_collects().clear()
            list[mPosition!!].collects - 1
        }

        mVideoAdapter!!.notifyDataSetChanged()
    }

    override fun collectionOrCollectionFail(isCollection: Boolean) {
    }

    /**
     * Replaces the works rows with the cached data; no refresh or load-more animation is finished
     * here.
     */
    override fun loadCacheDataSuccess(data: List<CollectionBean>) {
        locallist.clear()
        locallist.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Same keep-on-empty rule as refreshSingerSuccess, for the works tab.
     */
    override fun refreshSuccess(data: ArrayList<CollectionBean>, msg: String) {
        refreshLayout_works.finishRefresh(800, true, data.isEmpty())
        if (!locallist.isEmpty() && !data.isEmpty()) locallist.clear()
        locallist.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun refreshFail(msg: String) {
        loadingFail(msg)
        refreshLayout_works.finishRefresh(false)
    }

    /**
     * Appends a page of works rows.
     */
    override fun loadMoreDataSuccess(data: ArrayList<CollectionBean>) {
        refreshLayout_works.finishLoadMore(1000, true, data.isEmpty())
        locallist.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Stops the load-more animation as failed and shows the server message.
     */
    override fun loadMoreDataFail(msg: String) {
        refreshLayout_works.finishLoadMore(false)
        MongolToast.makeText(applicationContext, msg, 0).show()
    }

    /**
     * index is the swipe position passed to cancelCollection. Each adapter holds its list itself,
     * so remove() takes the row from the list and animates just that row.
     */
    override fun cancelCollectionSuccess(index: Int, msg: String) {
        (if (cancelRows === singerlist) mSingerAdapter else mAdapter)!!.remove(index)
        loadingSuccess(msg)
    }

    /**
     * Closes the loading state with the error; the row stays in its list.
     */
    override fun cancelCollectionFailed(msg: String) {
        loadingFail(msg)
    }

    override fun createPresenter(): CollectionContract.Presenter {
        return CollectionPresenter()
    }

    override fun useImmersedActivity(): Boolean {
        return true
    }

    /**
     * Auto-refreshes the works tab unless a request for it has already been made.
     */
    override fun start() {
        if (!isRequestData)
            refreshLayout_works.autoRefresh()
    }

    /**
     * One right-side menu item, dp_80 wide and as tall as the row. The same creator is set on both
     * rv_works and rv_singer.
     */
    private val swipeMenuCreator: SwipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val width = resources.getDimensionPixelSize(R.dimen.dp_80)
        val addItem = SwipeMenuItem(applicationContext)
                .setBackground(R.drawable.selector_yellow_swipe_menu)
                .setText("\u182c\u1820\u1830\u1824\u182c\u1824")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu.addMenuItem(addItem)
    }

    /** The list of the tab whose row was last uncollected. */
    private var cancelRows = locallist

    /**
     * Each RecyclerView gets its own listener bound to its own list. A cancel therefore reads the
     * row from the tab that was swiped, and cancelRows records that tab for the success callback.
     */
    private fun menuItemClickListener(rows: ArrayList<CollectionBean>) = SwipeMenuItemClickListener { bridge, position ->
        bridge.closeMenu()
        val direction = bridge.direction
        bridge.position
        // -1 is the right-hand menu
        if (direction == -1) {
            // The loading state shown here ends in cancelCollectionSuccess or
            // cancelCollectionFailed.
            showLoading("取消中···")
            // The swiped row index is used against the tab's list, and the presenter returns it as
            // the index in cancelCollectionSuccess.
            cancelRows = rows
            mPresenter?.cancelCollection(position, rows[position])
        }
    }

    /**
     * Wires the tab labels, the click and swipe handlers, the three adapters, the refresh
     * listeners and the comment submit action.
     */
    override fun initData() {

        // Switching to works stops any playing video, highlights only this label and shows only
        // this tab's layout; the other two tabs follow the same pattern.
        tv_collection_of_works.setOnClickListener {
            Jzvd.releaseAllVideos()
            tv_collection_of_works.setTextColor(resources.getColor(R.color.colorPrimaryDark))
            tv_music_collection.setTextColor(resources.getColor(R.color.colorPrimaryText))
            tv_video_collection.setTextColor(resources.getColor(R.color.colorPrimaryText))
            refreshLayout_singer.visibility = View.GONE
            refreshLayout_works.visibility = View.VISIBLE
            refreshLayout_video.visibility = View.GONE
            if (!isRequestData)
                refreshLayout_works.autoRefresh()
        }
        tv_music_collection.setOnClickListener {
            Jzvd.releaseAllVideos()
            tv_collection_of_works.setTextColor(resources.getColor(R.color.colorPrimaryText))
            tv_music_collection.setTextColor(resources.getColor(R.color.colorPrimaryDark))
            tv_video_collection.setTextColor(resources.getColor(R.color.colorPrimaryText))
            refreshLayout_singer.visibility = View.VISIBLE
            refreshLayout_works.visibility = View.GONE
            refreshLayout_video.visibility = View.GONE
            if (!isRequestSingerData)
                refreshLayout_singer.autoRefresh()
        }
        // Unlike the other two tabs, this handler does not call Jzvd.releaseAllVideos().
        tv_video_collection.setOnClickListener {
            tv_collection_of_works.setTextColor(resources.getColor(R.color.colorPrimaryText))
            tv_music_collection.setTextColor(resources.getColor(R.color.colorPrimaryText))
            tv_video_collection.setTextColor(resources.getColor(R.color.colorPrimaryDark))
            refreshLayout_singer.visibility = View.GONE
            refreshLayout_works.visibility = View.GONE
            refreshLayout_video.visibility = View.VISIBLE
            if (!isRequestVideoData)
                refreshLayout_video.autoRefresh()
        }

        setAppBarTitle(R.string.collection)
        rv_works.setSwipeMenuCreator(swipeMenuCreator)
        rv_works.setSwipeMenuItemClickListener(menuItemClickListener(locallist))

        rv_works.itemAnimator = DefaultItemAnimator()
        rv_works.openGlideOptimization(applicationContext)
        // Caches the row as a PlayMusicBean, then opens PlayMusicActivity with the same fields.
        // Each !! throws if that field of the row is null.
        rv_works.setSwipeItemClickListener(SwipeItemClickListener { _, position ->
            savePlayMusicBeanCache(PlayMusicBean(locallist[position].musicId!!,
                    true,
                    locallist[position].music!!.user!!.nikeName!!,
                    locallist[position].music!!.user!!.headimgurl!!,
                    locallist[position].music!!.musicCover!!,
                    locallist[position].music!!.playNum!!,
                    locallist[position].music!!.likeNum!!,
                    "", "",
                    locallist[position].createTime!!))
            PlayMusicActivity.go(this@CollectionActivity,
                    locallist[position].musicId!!,
                    true,
                    locallist[position].music!!.user!!.nikeName!!,
                    locallist[position].music!!.user!!.headimgurl!!,
                    locallist[position].music!!.musicCover!!,
                    locallist[position].music!!.playNum!!,
                    locallist[position].music!!.likeNum!!, "", "",
                    locallist[position].createTime!!)
        })

        rv_singer.setSwipeMenuCreator(swipeMenuCreator)
        rv_singer.setSwipeMenuItemClickListener(menuItemClickListener(singerlist))

        rv_singer.itemAnimator = DefaultItemAnimator()
        rv_singer.openGlideOptimization(applicationContext)
        // Only musicId comes from the row; the other fields are fixed values. The cached bean gets
        // the row position, while go() is passed 0 and 2.
        rv_singer.setSwipeItemClickListener(SwipeItemClickListener { _, position ->
            savePlayMusicNewBeanCache(PlayMusicNewBean(singerlist[position].musicId!!,
                    true, "", "", "", "0", "0", "0",
                    "C", "", position))

            PlayMusicNewActivity.go(this@CollectionActivity,
                    singerlist[position].musicId!!,
                    true, "",
                    "0", "", "0", "0", "0",
                    "C", "",
                    0, 2)
        })

        // Each callback stores the row in mPosition before calling the presenter, so the result
        // callbacks update that row. The constant 3 is passed unchanged to all four like and
        // collect calls.
        mVideoAdapter = VideoAdapter(list, zan = { position ->

            mPosition = position
            if (list[position].is_like().size > 0) {
                mPresenter?.unLikeMusic(3, list[position].id.toLong())
            } else {
                mPresenter?.likeMusic(3, list[position].id.toLong())
            }
        },
                collect = { position ->
                    mPosition = position
                    if (list[position].is_collects().size > 0) {
                        mPresenter?.unCollectionMusic(3, list[position].id.toLong())
                    } else {
                        mPresenter?.collectionMusic(3, list[position].id.toLong())
                    }

                },
                comment = { position ->
                    mPosition = position
                    mPresenter?.loadVideoComments(list[position].id.toLong())
                    mPosition = position
                    videoCommenListDialog()
                },
                videoMsg = {
                    videoDescription()
                })

        rv_video.setAdapter(mVideoAdapter)
        mVideoAdapter?.openLoadAnimation()
        val ctx = this@CollectionActivity
        val linearLayoutManager = LinearLayoutManager(ctx)
        rv_video.layoutManager = linearLayoutManager
        mVideoAdapter?.bindToRecyclerView(rv_video)
        // A layout-id empty view is inflated against the bound RecyclerView, so bindToRecyclerView
        // must come before it.
        mVideoAdapter?.setEmptyView(R.layout.empty_view3)
        rv_video.openGlideOptimization(ctx)
        // When a row leaves the window while its player holds the URL now playing, all videos are
        // released. A player at screen 1 keeps playing.
        rv_video.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                val jzvd = view.findViewById<Jzvd>(R.id.jzVideoPlayerStandard)
                if (jzvd != null && Jzvd.CURRENT_JZVD != null
                        && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
                    val currentJzvd = Jzvd.CURRENT_JZVD
                    // screen 1 is fullscreen
                    if (currentJzvd != null && currentJzvd.screen != 1) {
                        Jzvd.releaseAllVideos()
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
            }
        })

        rv_video.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // After scrolling stops, the visible range is handed to AutoPlayUtils to start
                // playback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止时，自动播放视频
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.jzVideoPlayerStandard, linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition())
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical movement reaches this; the visible range and 0.2f are passed to
                // AutoPlayUtils to release videos.
                if (dy != 0) {
                    AutoPlayUtils.onScrollReleaseAllVideos(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition(), 0.2f)
                }
            }
        })

        // The adapters wrap the same list objects the callbacks change, so notifyDataSetChanged is
        // enough to show updates.
        mAdapter = CollectionAdapter(locallist)
        mSingerAdapter = CollectionSingerAdapter(singerlist)
        mAdapter?.setEmptyView(View.inflate(ctx, R.layout.empty_view3, null))
        mSingerAdapter?.setEmptyView(View.inflate(ctx, R.layout.empty_view3, null))
        rv_works.adapter = mAdapter
        rv_singer.adapter = mSingerAdapter

        rv_works.layoutManager = LinearLayoutManager(applicationContext)
        rv_singer.layoutManager = LinearLayoutManager(applicationContext)

        // onRefresh sets the tab's flag before asking the presenter, so autoRefresh is not
        // repeated; load-more leaves the flag alone.
        refreshLayout_works.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMoreData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRequestData = true
                mPresenter?.refreshData()
            }
        })
        refreshLayout_singer.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadSingerMoreData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRequestSingerData = true
                mPresenter?.refreshSingerData()
            }
        })
        refreshLayout_video.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadVideoMoreData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRequestVideoData = true
                mPresenter?.refreshVideoData()
            }
        })
        // Empty or null text only shows a toast and keeps the dialog open. Otherwise the text is
        // saved for commentMusicSuccess and posted against the video at mPosition.
        commentMusicDialog.setOnClickSubmint { content ->
            if (null == content || 0 == content.length) {
                showMongolShortToast(R.string.pleaseEnterAComment)
            } else {
                commentContent = content.toString()
                mPresenter?.commentVideo(list[mPosition!!].id.toLong(), content.toString())
                commentMusicDialog.dismiss()

            }
        }

    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_collection
    }

    /**
     * Creates a new comment dialog for the row at mPosition, seeded with that row's comment count.
     * Its callbacks load more comments for that same row, like comments, and open the comment
     * input.
     */
    private fun videoCommenListDialog() {
        videoCommentListDialog = VideoCommentListDialog.Builder(this)
        videoCommentListDialog!!.setCommentCount(list[mPosition!!].comments.toInt())
        videoCommentListDialog!!.setListener(object : VideoCommentListDialog.OnClickListener {
            override fun onZan(commentId: String?, dialog: Dialog?, position: Int) {
                zanPosition = position
                // commentId!!.toLong() throws if the id is null or not numeric.
                mPresenter?.zanComment(commentId!!.toLong())
            }

            override fun onLoadMord(dialog: Dialog?) {
                mPresenter?.loadMoreVideoComments(list[mPosition!!].id.toLong())
            }

            override fun onComment(dialog: Dialog?) {
                commentMusicDialog.show()
            }
        })

        videoCommentListDialog!!.show()
    }

    /**
     * Shows a fixed description text in a dialog; the text is not built from any row.
     */
    private fun videoDescription() {
        RankingDescriptionDialog.Builder(this).setContent("\u1821\u1828\u1821\u182c\u1826 \u1833\u1826\u1837\u1830\u1826 \u1830\u1822\u1829\u182d\u1821\u182d\u1821\u182f\u1832\u1821 \u1830\u1826\u182f\u1835\u1822\u1836\u1821\u1828\u202f\u1821\u1834\u1821 \u1822\u1837\u1821\u182f\u1832\u1821\u202f\u1832\u1820\u1822\u1802 \u1833\u1826\u1837\u1822\u182e \u1835\u1825\u1837\u1822\u1834\u1821\u182d\u1830\u1821\u1828 \u182a\u1823\u182f \u182e\u1820\u1828\u202f\u1832\u1820\u1822 \u182c\u1820\u1837\u1822\u182f\u1834\u1820\u1835\u1824 \u182c\u1820\u1830\u1824\u182f\u1820\u182d\u1820\u1837\u1820\u1822").show()
    }


    /**
     * Runs on the main thread. It finds the first row whose video_url matches the message and
     * posts its id. If no row matches, nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(result: VideoPlayMessage) {
        Log.i("CollectionActivity", "startVideo:" + result.videoUrl)

        for (i in 0 until list.size) {
            if (list[i].video_url.equals(result.videoUrl)) {
                val id = list[i].id
                playVideo(id)
                break
            }
        }
    }


    /**
     * Posts the video id; both the success and the failure result are only logged, so the screen
     * does not change.
     */
    fun playVideo(videoId: String) {
        doPostByList("http://anda.example/v2/play_video", String::class.java, sPermissions = arrayOf("id" to videoId), sSuccess = { _, msg ->
            LogUtils.i("play_video", msg)
        }, sFailed = { _, s ->
            LogUtils.i("play_video", s)
        })
    }


    /**
     * Stops any video when the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    /**
     * Also releases on return, so no player resumes on its own when the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        Jzvd.releaseAllVideos()
    }

    /**
     * When Jzvd.backPress() returns true, the player has handled the back press and the activity
     * stays open.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }
}
