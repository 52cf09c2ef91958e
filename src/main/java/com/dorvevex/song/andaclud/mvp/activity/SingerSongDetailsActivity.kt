/*
 * Shows one singer's detail screen: a header filled from a direct POST for the singer's profile,
 * and four tabs (accompaniments, photos, music, introduction) that the tab rows switch between.
 * Each list tab owns a backing ArrayList, a lazily built adapter and a SmartRefreshLayout.
 * Pull-to-refresh and load-more ask the presenter for data, and the answers come back through the
 * contract's View callbacks, which either replace or append to the list and then notify the
 * adapter. Flags record that a tab has refreshed once, so switching back to it does not reload it.
 * The singer id and name come from Intent extras written by the companion go and read through
 * extension properties on every access.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.album.previewSingerPhotos
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.showMongolShortToast
import com.dorvevex.song.andaclud.message.CommenMessage
import com.dorvevex.song.andaclud.mvp.adapter.AccompanimentAdapter
import com.dorvevex.song.andaclud.mvp.adapter.NewsFragmentCommentAdapter
import com.dorvevex.song.andaclud.mvp.adapter.SingerAlbumListAdapter
import com.dorvevex.song.andaclud.mvp.adapter.SingerSongDetailsMusicAdapter
import com.dorvevex.song.andaclud.mvp.contract.SingerSongDetailsContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicNewBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerAccBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerImgsBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.SingerMusicBean
import com.dorvevex.song.andaclud.mvp.presenter.SingerSongDetailsPresenter
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.dorvevex.song.andaclud.savePlayMusicNewBeanCache
import com.dorvevex.song.andaclud.view.dialog.RankingDescriptionDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_singer_song_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource

/**
 * Presenter callbacks and click listeners all run on this activity, so each list must stay in step
 * with what its adapter shows, because clicks index into the list by position.
 */
class SingerSongDetailsActivity : BaseMvpActivity<SingerSongDetailsContract.View, SingerSongDetailsContract.Presenter>(), SingerSongDetailsContract.View {

    //是否一进来就请求资源数据了
    private var isRequestFabulous = false
    /**
     * Set true inside audienceRefresh's onRefresh, which autoRefresh also triggers, so showMusic
     * auto-refreshes the music tab only until the first refresh has fired.
     */
    private var isRequestListenIn = false
    /**
     * Set by photoSrl's onRefresh and checked in showPhotoAlbumt, so it gates the photo tab's
     * auto-refresh.
     */
    private var isRequestComment = false

    /**
     * Stays null until the profile POST succeeds; likeOrUnLikeMusicSuccess mutates this same
     * object to keep the like count and icon current.
     */
    private var singerInfo: SingerInfoBean? = null

    /**
     * accData backs accompanimentAdapter and musicData backs musicAdapter; the refresh callbacks
     * fill in singerName on every item because the click handlers read it from there.
     */
    val accData = arrayListOf<SingerAccBean>()
    val musicData = arrayListOf<SingerMusicBean>()
    /**
     * The first lambda opens the accompaniment details for the clicked position, passing its id,
     * the singer name and the cover; the second opens recording, passing the same id twice with
     * mode 3.
     */
    private val accompanimentAdapter: AccompanimentAdapter by lazy {
        AccompanimentAdapter(accData,
                {
                    AccompanimentDetailsHomeActivity.goActivity(this, accData[it].id.toLong(), accData[it].singerName, accData[it].cover)
                },
                {
                    AccompanimentRecordingActivity.go(applicationContext, accData[it].id.toLong(), accData[it].id.toLong(), 3)
                })
    }

    /**
     * Filled only by the comment refresh and load-more callbacks below.
     */
    val commentData: ArrayList<MusicCommentBean> = ArrayList()
    /**
     * A head click opens that user's homepage, a play click caches and opens the player, and the
     * like callback does nothing.
     */
    private val commentAdapter: NewsFragmentCommentAdapter by lazy {
        NewsFragmentCommentAdapter(commentData, "",
                head@{
                    OtherPeopleHomepageActivity.goActivity(BaseApp.getContext(), it.uid, it.uname, it.headimgurl)
                },
                playclick@{
                    // The cache is written with the same values that are passed to
                    // PlayMusicActivity, so both describe the same track.
                    savePlayMusicBeanCache(PlayMusicBean(it.musicId, true, it.uname, it.headimgurl, "", "0", "0", "0", "", ""))
                    PlayMusicActivity.go(this, it.musicId, true, it.uname, it.headimgurl, "", "0", "0", "0", "", "")
                },
                { it, position ->
                    //点赞回调
                })
    }

    /**
     * The click receives the position; the id is converted to Long, cached in a PlayMusicNewBean
     * with type "C" and the position, then passed with the same values plus 1 to
     * PlayMusicNewActivity.
     */
    private val musicAdapter: SingerSongDetailsMusicAdapter by lazy {
        SingerSongDetailsMusicAdapter(musicData, {
            val id = musicData[it].id.toLong()
            savePlayMusicNewBeanCache(PlayMusicNewBean(id, true, "", "", "", "0", "0", "0", "C", "", it))
            PlayMusicNewActivity.go(this, musicData[it].id.toLong(), true, "", "0", "", "0", "0", "0", "C", "", it, 1)
        })
    }

    private val photoList: ArrayList<SingerImgsBean> = ArrayList()
    /**
     * A tap previews the whole photoList starting at the tapped index.
     */
    private val mPhotoAlbumAdapter: SingerAlbumListAdapter by lazy {
        SingerAlbumListAdapter(photoList, {
            previewSingerPhotos(this@SingerSongDetailsActivity, photoList, it)
        })
    }

    override fun createPresenter(): SingerSongDetailsContract.Presenter = SingerSongDetailsPresenter()

    override fun initData() {
        setAppBarTitle(R.string.singer_song_details)
    }

    /**
     * The order matters: profile request first, then adapter setup and listeners, and
     * showAccompaniment last so its autoRefresh fires after the adapters are attached.
     */
    override fun start() {


        singerInfo()

        // Each adapter inflates its own empty view, because a single View can only have one
        // parent.
        accompanimentAdapter.setEmptyView(View.inflate(BaseApp.getContext(), R.layout.empty_view3, null))
        mPhotoAlbumAdapter.setEmptyView(View.inflate(BaseApp.getContext(), R.layout.empty_view3, null))
        musicAdapter.setEmptyView(View.inflate(BaseApp.getContext(), R.layout.empty_view3, null))
        accompanimentAdapter.openLoadAnimation()
        mPhotoAlbumAdapter.openLoadAnimation()
        musicAdapter.openLoadAnimation()
        // onRefresh replaces the accompaniment list and onLoadMore appends to it, through the
        // refreshFabulous and loadMoreFabulous callbacks; the presenter receives the id as a
        // string here.
        fabulousRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mPresenter?.loadMoreFabulousData(singerId.toString())
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter?.refreshFabulousData(singerId.toString())
                isRequestFabulous = true
            }
        })
        // Photo paging passes the Long id directly, unlike the other two lists.
        photoSrl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mPresenter?.loadMoreData(singerId)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter?.loadNewData(singerId)
                isRequestComment = true
            }
        })

        // Drives the music list through the refreshListenIn and loadMoreListenIn callbacks.
        audienceRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mPresenter?.loadMoreListenInData(singerId.toString())
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter?.refreshListenInData(singerId.toString())
                isRequestListenIn = true
            }
        })

        iv_ranking_description.setOnClickListener {
            //弹出排名说明
            rankingDescription()
        }

        iv_like?.setOnClickListener {
            //点赞
            mPresenter?.likeOrUnLikeMusic(singerId)
        }

        ll_accompaniment.setOnClickListener {
            showAccompaniment()
        }

        ll_photo_album.setOnClickListener {
            showPhotoAlbumt()
        }

        ll_music.setOnClickListener {
            showMusic()
        }

        ll_introduction.setOnClickListener {
            showIntroduction()
        }
        // Accompaniments and music scroll horizontally, while photos use a two-column grid.
        val accompanimentLayoutManager = LinearLayoutManager(BaseApp.getContext())//水平布局管理器
        accompanimentLayoutManager.orientation = LinearLayoutManager.HORIZONTAL//设置为水平布局
        val photoLayoutManager = GridLayoutManager(this@SingerSongDetailsActivity, 2)//设置为垂直布局，这也是默认的

        photoRv.setHasFixedSize(true)
        val musicLayoutManager = LinearLayoutManager(BaseApp.getContext())
        musicLayoutManager.orientation = LinearLayoutManager.HORIZONTAL//设置为水平布局
        fabulousRv.layoutManager = accompanimentLayoutManager
        photoRv.layoutManager = photoLayoutManager
        audienceRv.layoutManager = musicLayoutManager
        fabulousRv.adapter = accompanimentAdapter
        photoRv.adapter = mPhotoAlbumAdapter
        audienceRv.adapter = musicAdapter
        // openGlideOptimization is applied to all three lists with the application context.
        fabulousRv.openGlideOptimization(BaseApp.getContext())
        photoRv.openGlideOptimization(BaseApp.getContext())
        audienceRv.openGlideOptimization(BaseApp.getContext())


        // Opens on the accompaniment tab, which triggers its first load.
        showAccompaniment()
    }

    /**
     * 排名说明
     */
    private fun rankingDescription() {
        RankingDescriptionDialog.Builder(this)
                .show()
    }

    /**
     * Every show method follows the same pattern: the indicators view1 to view4 use INVISIBLE so
     * the tab row keeps its layout, and the content frames use GONE so only one takes up space.
     */
    private fun showAccompaniment() {
        view1.visibility = View.VISIBLE
        view2.visibility = View.INVISIBLE
        view3.visibility = View.INVISIBLE
        view4.visibility = View.INVISIBLE

        accompanimentFl.visibility = View.VISIBLE
        photoAlbumFl.visibility = View.GONE
        musicFl.visibility = View.GONE
        introductionFl.visibility = View.GONE

        // autoRefresh fires onRefresh, which sets isRequestFabulous, so later visits to this tab
        // keep the list already shown.
        if (!isRequestFabulous) {
            fabulousRefresh.autoRefresh()
        }

    }

    private fun showPhotoAlbumt() {
        view1.visibility = View.INVISIBLE
        view2.visibility = View.VISIBLE
        view3.visibility = View.INVISIBLE
        view4.visibility = View.INVISIBLE

        accompanimentFl.visibility = View.GONE
        photoAlbumFl.visibility = View.VISIBLE
        musicFl.visibility = View.GONE
        introductionFl.visibility = View.GONE

        // Uses isRequestComment, which photoSrl's onRefresh sets.
        if (!isRequestComment) {
            photoSrl.autoRefresh()
        }
    }

    private fun showMusic() {
        view1.visibility = View.INVISIBLE
        view2.visibility = View.INVISIBLE
        view3.visibility = View.VISIBLE
        view4.visibility = View.INVISIBLE

        accompanimentFl.visibility = View.GONE
        photoAlbumFl.visibility = View.GONE
        musicFl.visibility = View.VISIBLE
        introductionFl.visibility = View.GONE


        if (!isRequestListenIn) {
            audienceRefresh.autoRefresh()
        }
    }

    /**
     * The introduction tab has no list to load; its text comes from remark in the profile
     * response.
     */
    private fun showIntroduction() {
        view1.visibility = View.INVISIBLE
        view2.visibility = View.INVISIBLE
        view3.visibility = View.INVISIBLE
        view4.visibility = View.VISIBLE

        accompanimentFl.visibility = View.GONE
        photoAlbumFl.visibility = View.GONE
        musicFl.visibility = View.GONE
        introductionFl.visibility = View.VISIBLE
    }

    /**
     * finishRefresh(800, true, noMoreData) ends the spinner after 800 ms; an empty result marks no
     * more data, for example 0 items leaves nothing to load past.
     */
    override fun refreshFabulousDataSuccess(data: ArrayList<SingerAccBean>) {
        fabulousRefresh?.finishRefresh(800, true, data.isNullOrEmpty())
        accData.clear()
        accData.addAll(data)
        // Overwrites singerName with the intent's value, because the accompaniment click passes it
        // on.
        for (i in accData.indices) {
            accData[i].singerName = singerName
        }
        accompanimentAdapter.notifyDataSetChanged()
    }

    override fun refreshFabulousDataFail(msg: String) {
        fabulousRefresh?.finishRefresh(false)
    }

    override fun refreshListenInDataSuccess(data: ArrayList<SingerMusicBean>) {
        audienceRefresh?.finishRefresh(800, true, data.isNullOrEmpty())

        musicData.clear()
        musicData.addAll(data)
        for (i in musicData.indices) {
            musicData[i].singerName = singerName
        }
        musicAdapter.notifyDataSetChanged()
    }

    override fun refreshListenInDataFail(msg: String) {
        audienceRefresh?.finishRefresh(false)
    }

    override fun refreshCommentDataSuccess(data: ArrayList<MusicCommentBean>) {
        photoSrl?.finishRefresh(800, true, data.isNullOrEmpty())
        commentData.clear()
        commentData.addAll(data)
        commentAdapter.notifyDataSetChanged()
    }

    override fun refreshCommentDataFail(msg: String) {
        photoSrl?.finishRefresh(false)
    }

    /**
     * Load-more appends rather than clearing, but the loop still rewrites singerName on every
     * item, including the earlier ones.
     */
    override fun loadMoreFabulousDataSuccess(data: ArrayList<SingerAccBean>) {
        fabulousRefresh?.finishLoadMore(800, true, data.isNullOrEmpty())
        accData.addAll(data)
        for (i in accData.indices) {
            accData[i].singerName = singerName
        }
        accompanimentAdapter.notifyDataSetChanged()
    }

    /**
     * Both the refresh layout and the adapter are told that the page failed.
     */
    override fun loadMoreFabulousDataFail(msg: String) {
        fabulousRefresh?.finishLoadMore(false)

        accompanimentAdapter.loadMoreFail()
    }

    override fun loadMoreListenInDataSuccess(data: ArrayList<SingerMusicBean>) {
        audienceRefresh?.finishLoadMore(800, true, data.isNullOrEmpty())
        musicData.addAll(data)
        for (i in musicData.indices) {
            musicData[i].singerName = singerName
        }
        musicAdapter.notifyDataSetChanged()
    }

    override fun loadMoreListenInDataFail(msg: String) {
        audienceRefresh?.finishLoadMore(false)

        musicAdapter.loadMoreFail()
    }

    /**
     * Appends the comments, rebinds, marks the adapter's load-more as complete, and ends
     * commentRefresh's footer.
     */
    override fun loadMoreCommentDataSuccess(data: ArrayList<MusicCommentBean>) {
        commentRefresh?.finishLoadMore(800, true, data.isNullOrEmpty())
        commentData.addAll(data)
        commentAdapter.notifyDataSetChanged()
        commentAdapter.loadMoreComplete()

    }

    override fun loadMoreCommentDataFail(msg: String) {
        commentRefresh?.finishLoadMore(false)

        commentAdapter.loadMoreFail()

    }

    /**
     * The list is replaced before finishRefresh, so the no-more-data flag matches the new content.
     */
    override fun loadNewDataSuccess(data: ArrayList<SingerImgsBean>) {
        photoList.clear()
        photoList.addAll(data)
        photoSrl.finishRefresh(800, true, data.isNullOrEmpty())
        mPhotoAlbumAdapter.notifyDataSetChanged()
    }

    /**
     * Photo failures show msg as a toast, unlike the other lists, which fail silently.
     */
    override fun loadNewDataFail(msg: String) {
        photoSrl.finishRefresh(false)
        showMongolShortToast(msg)
    }

    /**
     * Appends the page; with 0 items, finishLoadMore marks that there is no more data.
     */
    override fun loadMoreSuccess(data: ArrayList<SingerImgsBean>) {
        photoList.addAll(data)
        mPhotoAlbumAdapter.notifyDataSetChanged()
        mPhotoAlbumAdapter.loadMoreComplete()
        photoSrl.finishLoadMore(800, true, data.isNullOrEmpty())
    }

    override fun loadMoreFail(msg: String) {
        photoSrl.finishLoadMore(false)
        showMongolShortToast(msg)
    }

    /**
     * POSTs singer_id as a string; when data is non-null it fills the header and keeps the bean,
     * and otherwise, or on an error callback, msg is shown in a toast.
     */
    private fun singerInfo() {
        val back = AnDaHttpCallBack(SingerInfoBean::class.java, { data, msg ->
            if (data != null) {
                singerInfo = data
                data.avatar.glideHeadPortraitInto(this@SingerSongDetailsActivity, iv_logo)
                tv_name?.text = data.name
                tv_total_acc?.text = data.arr_numbers
                tv_total_images?.text = data.singer_imgs
                tv_total_music?.text = data.musics
                tv_total_num?.text = data.rank
                tv_like_number?.text = data.people_zan.toString()


                tv_content?.text = data.remark


                // Only "1" counts as liked; any other value, null included, shows the unchecked
                // icon.
                if (data.is_zans == "1") {
                    iv_like?.imageResource = R.mipmap.icon_dianzan_checked
                } else {
                    iv_like?.imageResource = R.mipmap.icon_dianzan_unchecked
                }

            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }, { code, msg ->
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        })
        doPost("http://music-api.example/v2/singer_info", "singer_id" to singerId.toString(), callBack = back)
    }

    /**
     * Toggles the like state locally instead of refetching. For example, is_zans "1" with
     * people_zan 10 becomes "0" and 9, and a second success goes back to "1" and 10. Nothing is
     * changed while singerInfo has not loaded.
     */
    override fun likeOrUnLikeMusicSuccess() {
        if (singerInfo == null) return
        if (singerInfo?.is_zans == "1") {
            singerInfo?.is_zans = "0"
            singerInfo?.people_zan = singerInfo?.people_zan!! - 1
        } else {
            singerInfo?.is_zans = "1"
            singerInfo?.people_zan = singerInfo?.people_zan!! + 1
        }
        // The icon is picked from the state after the toggle.
        if (singerInfo?.is_zans == "1") {
            iv_like?.imageResource = R.mipmap.icon_dianzan_checked
        } else {
            iv_like?.imageResource = R.mipmap.icon_dianzan_unchecked
        }
        tv_like_number?.text = singerInfo?.people_zan.toString()
        tv_total_num?.text = singerInfo?.people_zan.toString()
    }

    /**
     * On failure nothing changes, so the icon and count keep their last values.
     */
    override fun likeOrUnLikeMusicFail() {

    }

    /**
     * Runs on the main thread; code "7" rebinds the music list without changing musicData, and any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(result: CommenMessage){
        when(result.code){
            "7" ->musicAdapter.notifyDataSetChanged()
        }
    }


    companion object {
        private const val SINGER_ID_KEY = "com.dorvevex.song.andaclud.mvp.activity.SingerSongDetailsActivity.SINGER_ID"
        private const val SINGER_NAME_KEY = "com.dorvevex.song.andaclud.mvp.activity.SingerSongDetailsActivity.SINGER_NAME"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; a null context
         * starts nothing.
         */
        fun go(context: Context?, singerId: Long?, singerName: String?) {
            context?.startActivity(
                    Intent(context, SingerSongDetailsActivity::class.java)
                            .putExtra(SINGER_ID_KEY, singerId)
                            .putExtra(SINGER_NAME_KEY, singerName)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        /**
         * Read from the intent on every access; a missing id yields 0L.
         */
        val SingerSongDetailsActivity.singerId: Long
            get() = intent.getLongExtra(SINGER_ID_KEY, 0L)
        /**
         * Read from the intent on every access, so it is the value passed to go.
         */
        val SingerSongDetailsActivity.singerName: String
            get() = intent.getStringExtra(SINGER_NAME_KEY)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_singer_song_details
    }
}
