/*
 * Shows a pull-to-refresh list of video rows and lets the user like, collect and comment on each
 * row through the presenter. Each tap callback passed to the adapter records the tapped row,
 * either in mPosition or in a queue, and then sends a presenter request. The presenter's success
 * callbacks read that record back to update the row and redraw the list. Comments go through a
 * list dialog built on each tap and a shared input dialog whose submit handler uses the same
 * mPosition. Playback starts when scrolling stops, is released when the playing row scrolls off or
 * the fragment pauses or resumes, and a VideoPlayMessage event sends a play request for the
 * matching row.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.app.Dialog
import android.support.annotation.StringRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.util.Log
import android.view.View

import cn.jzvd.Jzvd

import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseMvpFragment
import com.brataro.mvp.utils.StatusBarUtil
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.userInfoCache
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.message.VideoPlayMessage
import com.dorvevex.song.andaclud.mvp.adapter.VideoAdapter
import com.dorvevex.song.andaclud.mvp.contract.VideoFragmentContract
import com.dorvevex.song.andaclud.mvp.model.bean.CommentVideoBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoLikeOrCollectsBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoListBean
import com.dorvevex.song.andaclud.mvp.model.bean.VideoUserBean
import com.dorvevex.song.andaclud.mvp.presenter.VideoFragmentPresenter
import com.dorvevex.song.andaclud.utils.AutoPlayUtils
import com.dorvevex.song.andaclud.utils.DateTimeUtil
import com.dorvevex.song.andaclud.utils.LogUtils
import com.dorvevex.song.andaclud.view.MongoClassicsHeader
import com.dorvevex.song.andaclud.view.dialog.CommentDialog
import com.dorvevex.song.andaclud.view.dialog.RankingDescriptionDialog
import com.dorvevex.song.andaclud.view.dialog.VideoCommentListDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList
import java.util.LinkedList

import kotlinx.android.synthetic.main.fragment_video.*

import net.studymongolian.mongollibrary.MongolToast

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoFragment : BaseMvpFragment<VideoFragmentContract.View, VideoFragmentContract.Presenter>(), VideoFragmentContract.View {

    /**
     * Row of the most recent like, collect or comment tap. The comment success callbacks and the
     * comment dialog read it, so a tap must set it before its request is sent.
     */
    private var mPosition: Int? = null
    /**
     * Rows awaiting a like or unlike answer, oldest first. Each tap adds one row and each success
     * or fail callback polls one, so answers are matched to rows correctly only if they arrive in
     * the order the requests were sent.
     */
    private val pendingLikeRows = LinkedList<VideoListBean>()
    /**
     * Same queue for collect and uncollect requests, drained by collectionOrCollectionSuccess and
     * collectionOrCollectionFail.
     */
    private val pendingCollectRows = LinkedList<VideoListBean>()
    /**
     * Text of the last submitted comment, kept so commentMusicSuccess can build the new entry
     * locally without reloading the list.
     */
    private var commentContent: String? = null
    /**
     * Index, inside the comment list dialog, of the comment last passed to onZan;
     * zanCommentSuccess hands it to updateCurrentData.
     */
    private var zanPosition : Int? = null
    /**
     * Rebuilt on every comment tap; the comment callbacks below dereference it with !!, so they
     * expect a dialog to have been opened first.
     */
    private var videoCommentListDialog: VideoCommentListDialog.Builder? = null
    override fun createPresenter(): VideoFragmentContract.Presenter {
        return VideoFragmentPresenter()
    }

    /**
     * The adapter holds this same list object, so every update clears or adds in place and then
     * notifies the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    private var list: ArrayList<VideoListBean> = ArrayList()

    /**
     * Created on first use, which is in initView, so activity must already be attached by then.
     */
    private val commentMusicDialog: CommentDialog by lazy { CommentDialog(activity!!) }

    /**
     * 实现懒加载
     */
    override fun lazyLoad() {
        // The four lambdas handle, in order, the like tap, the collect tap, the comment tap and
        // the description tap.
        mAdapter = VideoAdapter(list, { position: Int ->
            mPosition = position
            pendingLikeRows.add(list[position])
            // A non-empty is_like() list means the row is already liked, so the tap toggles: with
            // size 1 it sends unLikeMusic, with size 0 it sends likeMusic.
            if (list[position].is_like().size > 0) {
                mPresenter?.unLikeMusic(3, list[position].id.toLong())
            } else {
                mPresenter?.likeMusic(3, list[position].id.toLong())
            }
        }, { position: Int ->
            mPosition = position
            pendingCollectRows.add(list[position])
            if (list[position].is_collects().size > 0) {
                mPresenter?.unCollectionMusic(3, list[position].id.toLong())
            } else {
                mPresenter?.collectionMusic(3, list[position].id.toLong())
            }
        }, { position: Int ->
            mPosition = position
            // The comment page comes back through loadVideoCommentSuccess, which fills whichever
            // dialog videoCommenListDialog has assigned to videoCommentListDialog.
            mPresenter?.loadVideoComments(list[position].id.toLong())
            this.mPosition = position
            videoCommenListDialog()
        }, {
            videoDescription()
        })
        rv.adapter = mAdapter
        mAdapter?.openLoadAnimation()
        val layoutManager = LinearLayoutManager(context)
        rv.layoutManager = layoutManager
        mAdapter?.bindToRecyclerView(rv)
        mAdapter?.setEmptyView(R.layout.empty_view3)
        refreshLayout.setRefreshHeader(MongoClassicsHeader(context!!))
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMoreData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loadNewData()
            }

        })
        // Starts a refresh at once, which calls onRefresh and so loadNewData, so the first page
        // loads without a manual pull.
        refreshLayout.autoRefresh()
        rv.openGlideOptimization(context)
        rv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                val jzvd = view.findViewById<Jzvd>(R.id.jzVideoPlayerStandard)
                // Acts only when the detached row is the one whose player is current, matched by
                // the current URL.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
                    // keep the video playing while it is shown full screen
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos()
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {

            }
        })
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the visible row range is passed on so a player inside
                    // it can be started.
                    AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.jzVideoPlayerStandard,
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition())
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs only for vertical movement; the visible range and 0.2f go to AutoPlayUtils
                // to release players that leave the screen.
                if (dy != 0) {
                    AutoPlayUtils.onScrollReleaseAllVideos(
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition(),
                            0.2f)
                }
            }
        })
    }

    private var mAdapter: VideoAdapter? = null

    override fun initView(view: View) {
        super.initView(view)
        StatusBarUtil.setPaddingSmart(context, title)
        // An empty or null entry only shows a toast. Otherwise the text is stored and sent for the
        // row at mPosition, which throws if no comment tap has set it.
        commentMusicDialog.setOnClickSubmint(
                { s: Editable? ->
                    if (s == null || s.isEmpty()) {
                        showMongolShortToast(R.string.pleaseEnterAComment)
                    } else {
                        commentContent = s.toString()
                        mPresenter?.commentVideo(list[mPosition!!].id.toLong(), s.toString())
                        commentMusicDialog.dismiss()
                    }
                }
        )
    }

    companion object {
        fun newInstance(): VideoFragment = VideoFragment()
    }

    override fun loadNewDataSuccess(data: ArrayList<VideoListBean>) {
        // A refresh replaces all rows in place, dropping any pages loaded before.
        list.clear()
        list.addAll(data)
        refreshLayout.finishRefresh(true)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadNewDataFail(msg: String) {
        refreshLayout.finishRefresh(false)
    }

    override fun loadMoreSuccess(data: ArrayList<VideoListBean>) {
        // The last argument is true when the page is empty, which marks that there is no more data
        // to load.
        refreshLayout.finishLoadMore(1000, true, data.isEmpty())
        list.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadMoreFail(msg: String) {
        refreshLayout.finishLoadMore(false)
    }

    override fun onPause() {
        super.onPause()
        // Releasing on both pause and resume stops any player that was running before the fragment
        // left the screen.
        Jzvd.releaseAllVideos()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.releaseAllVideos()
    }
    override fun attachLayoutRes(): Int = R.layout.fragment_video

    private fun videoDescription() {
        RankingDescriptionDialog.Builder(activity)
                .setContent("\u1821\u1828\u1821\u182c\u1826 \u1833\u1826\u1837\u1830\u1826 \u1830\u1822\u1829\u182d\u1821\u182d\u1821\u182f\u1832\u1821 \u1830\u1826\u182f\u1835\u1822\u1836\u1821\u1828\u202f\u1821\u1834\u1821 \u1822\u1837\u1821\u182f\u1832\u1821\u202f\u1832\u1820\u1822\u1802 \u1833\u1826\u1837\u1822\u182e \u1835\u1825\u1837\u1822\u1834\u1821\u182d\u1830\u1821\u1828 \u182a\u1823\u182f \u182e\u1820\u1828\u202f\u1832\u1820\u1822 \u182c\u1820\u1837\u1822\u182f\u1834\u1820\u1835\u1824 \u182c\u1820\u1830\u1824\u182f\u1820\u182d\u1820\u1837\u1820\u1822")
                .show()
    }

    override fun likeOrUnLikeMusicSuccess(isLike: Boolean) {
        // Returns quietly if no row is queued.
        val row = pendingLikeRows.poll() ?: return
        row.apply {
            // On success the row is changed in place. A like adds a placeholder entry so is_like()
            // becomes non-empty, and a count of 5 becomes 6. An unlike clears the list and lowers
            // the count, so the next tap on that row sends likeMusic again.
            zans = if (isLike) {
                row.is_like().add(
                        VideoLikeOrCollectsBean("", "", ""))
                row.zans + 1
            } else {
                row.is_like().clear()
                row.zans - 1
            }
        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun likeOrUnLikeMusicFail(isLike: Boolean) {
        // The queued row is dropped without any change, which keeps later answers matched to their
        // own rows.
        pendingLikeRows.poll()
    }

    override fun collectionOrCollectionSuccess(isCollection: Boolean) {
        val row = pendingCollectRows.poll() ?: return
        row.apply {
            // Same toggle as for likes: a placeholder entry plus one, or a cleared list minus one.
            collects = if (isCollection) {
                row.is_collects().add(
                        VideoLikeOrCollectsBean("", "", ""))
                row.collects + 1
            } else {
                row.is_collects().clear()
                row.collects - 1
            }
        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun collectionOrCollectionFail(isCollection: Boolean) {
        // Drops the queued row so the collect queue stays aligned with later answers.
        pendingCollectRows.poll()
    }
    private fun videoCommenListDialog() {
        videoCommentListDialog = VideoCommentListDialog.Builder(activity)
        // The header count comes from the row's comments field, parsed as an integer.
        videoCommentListDialog!!.setCommentCount(list[mPosition!!].comments.toInt())
        videoCommentListDialog!!.setListener(
                object : VideoCommentListDialog.OnClickListener {
                    override fun onZan(vodeoComenId: String?, dialog: Dialog?,position: Int) {
                        // Stored before the request so the success callback knows which entry to
                        // update.
                        zanPosition = position
                        mPresenter?.zanComment(vodeoComenId!!.toLong())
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
     * 封装Toast
     */
    fun showMongolShortToast(@StringRes ids: Int) {
        MongolToast.makeText(activity, ids, MongolToast.LENGTH_SHORT).show()
    }
    override fun commentMusicSuccess(data: CommentVideoBean) {
        // Builds the new comment locally from the cached user, so userInfoCache and its nikeName
        // must be non-null here.
        var userVideo = VideoUserBean("${userInfoCache!!.uid}", userInfoCache!!.nikeName!!, userInfoCache!!.headimgurl, "", "", "", "", userInfoCache!!.identify.toInt())
        var videoCommentBean = VideoCommentBean(data.id, list[mPosition!!].id,
                "${userInfoCache!!.uid}", commentContent.toString(), DateTimeUtil.convertToString(System.currentTimeMillis(), DateTimeUtil.TIME_FORMAT),
                userVideo, 0, ArrayList())
        // The count returned by the server replaces both the dialog header and the row's own
        // comments field.
        videoCommentListDialog!!.setCommentCount(data.comments.toInt())
        videoCommentListDialog!!.addData(videoCommentBean)
        list[mPosition!!].comments = data.comments
        mAdapter!!.notifyDataSetChanged()
    }

    override fun commentMusicFail(msg: String) {
    }

    override fun loadVideoCommentSuccess(data: ArrayList<VideoCommentBean>) {
        videoCommentListDialog!!.setData(data)
    }

    override fun loadVideoCommentFail(msg: String) {
    }

    override fun loadVideoCommentMoreSuccess(data: ArrayList<VideoCommentBean>) {
        // Appends the next page to the entries the dialog already shows.
        videoCommentListDialog!!.addMoreData(data)
    }
    override fun loadVideoCommentMoreFail(msg: String) {}

    override fun zanCommentSuccess() {
        videoCommentListDialog!!.updateCurrentData(zanPosition!!)
    }

    override fun zanCommentFail(msg: String) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(result: VideoPlayMessage) {
        Log.i("VideoFragment", "startVideo:${result.videoUrl}")
        // Linear search by URL; only the first row with a matching video_url gets a play request.
        for (i in 0..(list.size - 1)) {
            if (list[i].video_url == result.videoUrl) {
                playVideo(list[i].id)
                break
            }
        }
    }

    fun playVideo(videoId: String) {
        // Posts the row id; both success and error are only logged, and the list does not change.
        doPostByList<String>("http://api.video-app.example/v2/play_video","id" to videoId,
                onSuccess = { data: ArrayList<String>?, msg: String ->
                    LogUtils.i("play_video", msg)
                },
                onError = { code: Int, msg: String ->
                    LogUtils.i("play_video", msg)
                })
    }

}
