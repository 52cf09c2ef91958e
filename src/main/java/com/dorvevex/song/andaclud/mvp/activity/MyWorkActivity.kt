/*
 * Shows the user's published works and saved drafts in two swipeable, refreshable lists, and two
 * tab icons switch between them. Each list is backed by a mutable list shared with its adapter.
 * Presenter callbacks clear, append to or remove rows in that list and then notify the adapter. On
 * start, cached rows for both lists load first, then the works tab is shown and starts its first
 * network refresh; the drafts tab refreshes the first time it is opened. Row callbacks play,
 * export, publish or re-edit an item, and a swipe reveals one right-side item that deletes after
 * confirmation.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.getDownMsicByMusicId
import com.dorvevex.song.andaclud.getMusicUrlByMusicId
import com.dorvevex.song.andaclud.mvp.adapter.DraftsAdapter
import com.dorvevex.song.andaclud.mvp.adapter.WorkAdapter
import com.dorvevex.song.andaclud.mvp.contract.MyWorkContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.presenter.MyWorkPresenter
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.showMongolShortToast
import com.dorvevex.song.andaclud.utils.DialogUtils
import com.dorvevex.song.andaclud.utils.FileUtils
import com.dorvevex.song.andaclud.view.dialog.DownMusicDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenu
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import kotlinx.android.synthetic.main.activity_my_works.*

/**
 * 我的作品。
 */
class MyWorkActivity : BaseMvpActivity<MyWorkContract.View, MyWorkContract.Presenter>(), MyWorkContract.View {

    // Backing lists handed to the adapters by reference; they are only cleared, appended to or
    // trimmed, never reassigned, so each notifyDataSetChanged refers to the same instances the
    // adapters hold.
    val workData = ArrayList<MusicBean>()
    val draftsData = ArrayList<MusicBean>()

    // The first callback caches a PlayMusicBean for the tapped work, then opens the player with
    // the same fields; the second exports the work's voice file.
    private val workAdapter = WorkAdapter(workData, { position ->       // 在线播放
        val data = workData[position]
        savePlayMusicBeanCache(PlayMusicBean(data.id,true, data.nick, data.nickLogo, data.cover, data.audienceNum, data.likeNum, data.score, data.scoreTips, data.formatDate))
        PlayMusicActivity.go(this,data.id,true, data.nick, data.nickLogo, data.cover, data.audienceNum, data.likeNum, data.score, data.scoreTips, data.formatDate)
    }, { position ->       // 导出
        export(workData[position].id,  workData[position].voice)
    })
    private val draftsAdapter = DraftsAdapter(draftsData, { position ->       // 发布
        val data = draftsData[position]

        // A draft whose isSpure equals 1 goes to the solfeggio release screen with its voice path.
        // Any other value goes to the music release screen, with the play URL looked up by id and
        // the id also passed as a string.
        if(data.isSpure==1) {
            ReleaseOfSolfeggioActivity.go(this, data.voice, true, data.id)
        }else{
            ReleaseMusicActivity.go(this, data.id, true, data.musicTypeId, data.songName, data.cover, getMusicUrlByMusicId(data.id), data.nick, data.id.toString())
        }
    }, { position ->       // 重新编辑
        if(draftsData[position].isSpure==1){
            // Re-editing an isSpure draft opens the singing editor for a result, passing the voice
            // path, openFlag 1, the id and both draft flags; other drafts open the accompaniment
            // editor instead.
            val intent =Intent(applicationContext,SingingEditorActivity::class.java)
            intent.putExtra("filePath" ,draftsData[position].voice)
            intent.putExtra("openFlag" ,1)
            intent.putExtra("MUSIC_ID" ,draftsData[position].id)
            intent.putExtra("isSpure" ,true)
            intent.putExtra("IS_DRAFTS" ,true)
            startActivityForResult(intent,0)
        }else{
            AccompanimentRecordingEditorActivity.go(applicationContext, true, draftsData[position].cover, draftsData[position].musicTypeId, draftsData[position].songName, draftsData[position].id, getMusicUrlByMusicId(draftsData[position].id),draftsData[position].nick,  draftsData[position].id.toString())
        }
     })

    // Shared by both lists: every row gets exactly one right-side item, dp_80 wide and as tall as
    // the row; the left menu is left empty.
    private val swipeMenuCreator = object : SwipeMenuCreator {
        override fun onCreateMenu(menu: SwipeMenu, rightMenu: SwipeMenu, position: Int) {

            val width = resources.getDimensionPixelSize(R.dimen.dp_80)

            val deleteItem = SwipeMenuItem(applicationContext)
                    .setBackground(R.drawable.selector_red_swipe_menu)
                    .setText("\u182c\u1820\u1830\u1824\u182c\u1824") // 文字。
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)

            rightMenu.addMenuItem(deleteItem)
        }
    }
    // Only a right-menu click (direction -1) reacts. After the dialog is confirmed, a loading
    // state is shown and the presenter deletes with isDrafts false, passing the row index so
    // deleteWorkSuccess removes that same row.
    private val workMenuItemClickListener = object : SwipeMenuItemClickListener {
        override fun onItemClick(bridge: SwipeMenuBridge, i: Int) {
            bridge.closeMenu()
            val direction = bridge.direction // 左侧还是右侧菜单
            if (direction == -1) { // 右侧菜单
                DialogUtils.deleteWorkTipsDialog(this@MyWorkActivity) {
                    showLoading("delete ing ")
                    mPresenter?.deleteWork(false, workData[i].id, i)
                }.show()
            }
        }
    }
    // Same flow as the works listener, but it reads draftsData and passes isDrafts true, so
    // deleteWorkSuccess removes the row from the drafts list.
    private val draftsMenuItemClickListener = object : SwipeMenuItemClickListener {
        override fun onItemClick(bridge: SwipeMenuBridge, i: Int) {
            bridge.closeMenu()
            val direction = bridge.direction // 左侧还是右侧菜单
            if (direction == -1) { // 右侧菜单
                DialogUtils.deleteWorkTipsDialog(this@MyWorkActivity) {
                    showLoading("delete ing ")
                    mPresenter?.deleteWork(true, draftsData[i].id, i)
                }.show()
            }
        }
    }

    // Set when a pull-to-refresh starts on the matching list, including one begun by autoRefresh,
    // whether or not it later succeeds; once true, switching tabs no longer refreshes that list
    // automatically.
    private var isRequestWorkData = false
    private var isRequestDraftsData = false

    override fun createPresenter(): MyWorkContract.Presenter {
        return MyWorkPresenter()
    }

    override fun initData() {

    }

    override fun initView() {
        super.initView()

        setAppBarTitle(R.string.myWorkTitle)

        workAdapter.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3,null))
        draftsAdapter.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3,null))

        workAdapter.openLoadAnimation()
        draftsAdapter.openLoadAnimation()

        workRcv.layoutManager = LinearLayoutManager(this)
        draftsRcv.layoutManager = LinearLayoutManager(this)

        workRcv.openGlideOptimization(applicationContext)
        draftsRcv.openGlideOptimization(applicationContext)

        // Each list gets the shared menu creator and its own click listener before its adapter is
        // attached.
        workRcv.setSwipeMenuCreator(swipeMenuCreator)
        workRcv.setSwipeMenuItemClickListener(workMenuItemClickListener)
        draftsRcv.setSwipeMenuCreator(swipeMenuCreator)
        draftsRcv.setSwipeMenuItemClickListener(draftsMenuItemClickListener)

        workRcv.adapter = workAdapter
        draftsRcv.adapter = draftsAdapter

        // Pull-down replaces the works through refreshWorkData, pull-up appends through
        // loadMoreWorkData; results come back through the refresh and load-more callbacks below.
        workSrl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMoreWorkData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRequestWorkData = true
                mPresenter?.refreshWorkData()
            }
        })

        draftsSrl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadMoreDraftsData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRequestDraftsData = true
                mPresenter?.refreshDraftsData()
            }
        })

        iv_work.setOnClickListener { showWork() }
        iv_draft.setOnClickListener { showDrafts() }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_my_works
    }

    // Cached rows fill both lists before any network call; showWork then selects the works tab and
    // starts its first refresh.
    override fun start() {
        mPresenter?.loadDraftsCache()
        mPresenter?.loadWorkCache()
        showWork()
    }

    /**
     * 展示作品。
     */
    @SuppressLint("ResourceType")
    private fun showWork() {
        // Acts only while the works list is hidden, so tapping the selected tab does nothing.
        // Example: first switch with isRequestWorkData false calls autoRefresh, whose onRefresh
        // sets the flag, so later switches skip the refresh.
        if (workSrl.visibility == View.GONE) {
            workSrl.visibility = View.VISIBLE
            draftsSrl.visibility = View.GONE

            iv_work.setImageResource(R.mipmap.ic_work_selected)
            iv_draft.setImageResource(R.mipmap.ic_draft_normal)

            if (!isRequestWorkData) {
                workSrl.autoRefresh()
            }
        }
    }

    /**
     * 展示草稿。
     */
    @SuppressLint("ResourceType")
    private fun showDrafts() {
        // Mirror of showWork: swaps visibility and icons, and refreshes drafts only on their first
        // display.
        if (draftsSrl.visibility == View.GONE) {
            workSrl.visibility = View.GONE
            draftsSrl.visibility = View.VISIBLE

            iv_work.setImageResource(R.mipmap.ic_work_normal)
            iv_draft.setImageResource(R.mipmap.ic_draft_selected)

            if (!isRequestDraftsData) {
                draftsSrl.autoRefresh()
            }
        }
    }

    /**
     * 加载作品缓存数据成功。
     */
    override fun loadWorkCacheSuccess(data: ArrayList<MusicBean>) {
        // Cached rows replace the current ones without touching the refresh layout's state.
        workData.clear()
        workData.addAll(data)
        workAdapter.notifyDataSetChanged()

    }

    /**
     * 加载草稿缓存数据成功。
     */
    override fun loadDraftsCacheSuccess(data: ArrayList<MusicBean>) {
        draftsData.clear()
        draftsData.addAll(data)
        draftsAdapter.notifyDataSetChanged()
    }

    /**
     * 刷新作品数据成功。
     */
    override fun refreshWorkSuccess(data: ArrayList<MusicBean>) {
        workData.clear()
        workData.addAll(data)
        workAdapter.notifyDataSetChanged()
        // Ends the refresh as successful after an 800 ms delay; an empty result passes true as the
        // no-more-data argument so the layout marks the list as fully loaded.
        workSrl.finishRefresh(800, true, data.isEmpty())
    }

    /**
     * 刷新作品数据失败。
     */
    override fun refreshWorkFail(msg: String) {
        // On failure the current rows stay, the layout stops refreshing as unsuccessful, and the
        // message is shown as a toast.
        workSrl.finishRefresh(false)
        showMongolShortToast(msg)
    }

    /**
     * 刷新草稿数据成功。
     */
    override fun refreshDraftsSuccess(data: ArrayList<MusicBean>) {
        draftsData.clear()
        draftsData.addAll(data)
        draftsAdapter.notifyDataSetChanged()
        draftsSrl.finishRefresh(800, true, data.isEmpty())
    }

    /**
     *  刷新草稿数据失败。
     */
    override fun refreshDraftsFail(msg: String) {
        draftsSrl.finishRefresh(false)
        showMongolShortToast(msg)
    }

    /**
     * 加载更多作品数据成功。
     */
    override fun loadMoreWorkSuccess(data: ArrayList<MusicBean>) {
        // Load-more appends instead of replacing; a page of zero rows sets the no-more-data flag
        // on the layout.
        workData.addAll(data)
        workAdapter.notifyDataSetChanged()
        workSrl.finishLoadMore(800, true, data.isEmpty())
    }

    /**
     * 加载更多作品数据失败。
     */
    override fun loadMoreWorkFail(msg: String) {
        workSrl.finishLoadMore(false)
        showMongolShortToast(msg)
    }

    /**
     *  加载更多草稿数据成功。
     */
    override fun loadMoreDraftsSuccess(data: ArrayList<MusicBean>) {
        draftsData.addAll(data)
        draftsAdapter.notifyDataSetChanged()
        draftsSrl.finishLoadMore(800, true, data.isEmpty())
    }

    /**
     * 加载更多草稿数据失败。
     */
    override fun loadMoreDraftsFail(msg: String) {
        draftsSrl.finishLoadMore(false)
        showMongolShortToast(msg)
    }

    /**
     * 删除作品成功。
     */
    override fun deleteWorkSuccess(isDrafts: Boolean, position: Int, msg: String) {
        // position is the index given to deleteWork when the swipe menu was clicked; isDrafts
        // picks the list and adapter to change.
        if (isDrafts) {
            draftsData.removeAt(position)
            draftsAdapter.notifyDataSetChanged()
        } else {
            workData.removeAt(position)
            workAdapter.notifyDataSetChanged()
        }
        loadingSuccess(msg)
    }

    /**
     * 删除作品失败。
     */
    override fun deleteWorkFail(msg: String) {
        loadingFail(msg)
    }

    /**
     * 上传作品成功。
     */
    override fun releaseWorkSuccess(position: Int, msg: String) {
        // The published draft leaves the drafts list and the works list is refreshed so the new
        // work appears; that autoRefresh also sets isRequestWorkData through onRefresh.
        draftsData.removeAt(position)
        draftsAdapter.notifyDataSetChanged()
        workSrl.autoRefresh()
        loadingSuccess(msg)
    }

    /**
     * 上传作品失败。
     */
    override fun releaseWorkFail(msg: String) {
        loadingFail(msg)
    }

    /*--------------------------------------------------------------------------------*/

    /**
     * 导出。
     */
    private fun export(musicId: Long, voice: String) {
        // Shares a local copy when a download record exists for this id and its file is still on
        // disk; with no record, or a record whose file is gone, the voice URL is downloaded first.
        if (getDownMsicByMusicId(musicId)==null) {
            musicDownload(voice)
        } else {
            val downMsicBean = getDownMsicByMusicId(musicId)!!
            val localDataUrl = downMsicBean.localDataUrl
            if(FileUtils.fileIsExists(localDataUrl)) {
                FileUtils.shareFile(this@MyWorkActivity, localDataUrl)
            }else{
                musicDownload(voice)
            }
        }
    }

    /**
     * 音乐下载。
     */
    private fun musicDownload(voice: String) {
        // The dialog downloads from voice and returns the local path, which is shared right after
        // the dialog is dismissed.
        DownMusicDialog(this, voice) { url, dialog ->
            dialog.dismiss()
            FileUtils.shareFile(this@MyWorkActivity, url)
        }.show()
    }
}
