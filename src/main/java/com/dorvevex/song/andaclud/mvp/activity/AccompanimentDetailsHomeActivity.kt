/*
 * Shows the details of one accompaniment: a header with its cover, title, singer, rank and sing
 * count, and a paged list of recordings below it. goActivity packs a uid, nickname and avatar URL
 * into the Intent, and the companion getters read them back. start builds the list adapter, asks
 * the presenter for cached user data, and then calls autoRefresh. The refresh listener installed
 * by mConfigStatusBar sends the network requests. The presenter answers through the View callbacks
 * here, which end the refresh or load-more animation and update the header or the shared list.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.mvp.utils.StatusBarUtil
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.dorvevex.song.andaclud.ext.glideFrontCoverInto
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.mvp.adapter.AccompanimentDetailsHomeMusicAdapter
import com.dorvevex.song.andaclud.mvp.contract.AccompanimentDetailsHomeContract
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentDetailsMusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkOtherUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkfriendmusicEntity
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.presenter.AccompanimentDetailsHomePresenter
import com.dorvevex.song.andaclud.utils.DialogUtils
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_accompaniment_details_home.*

/**
 * 伴奏详情页
 */
class AccompanimentDetailsHomeActivity : BaseMvpActivity<AccompanimentDetailsHomeContract.View, AccompanimentDetailsHomeContract.Presenter>(), AccompanimentDetailsHomeContract.View, View.OnClickListener {
    private var mScrollY = 0
    private var mOffset = 0
    private var mAdapter: AccompanimentDetailsHomeMusicAdapter? = null
    private var toolBarPositionY = 0
    // Null until getAccInfoSuccess arrives, so the other-accompaniment button passes a null singer
    // id and name if it is tapped earlier.
    private var userData: AccompanimentInfoBean? = null
    // The adapter holds this same instance. Results are therefore written into it in place rather
    // than by swapping the reference, and the adapter's click callbacks index into it by position.
    private var list: ArrayList<AccompanimentDetailsMusicBean> = arrayListOf()
    // Replaced wholesale on each loadAlbumSuccess.
    private val photoList: ArrayList<NetWorkPhotoEntity> = arrayListOf()

    companion object {
        private const val UID_KEY = "com.dorvevex.song.andaclud.mvp.activity.UId"
        private const val NICK_NAME_KEY = "com.dorvevex.song.andaclud.mvp.activity.NickName"
        private const val HEAD_PORTRAIT_KEY = "com.dorvevex.song.andaclud.mvp.activity.HeadPortrait"

        // The safe call makes a null context a no-op. FLAG_ACTIVITY_NEW_TASK allows starting from
        // a non-Activity context, such as an application context.
        fun goActivity(context: Context?, uid: Long, nickName: String, headPortrait: String) {
            context?.startActivity(Intent(context, AccompanimentDetailsHomeActivity::class.java)
                    .putExtra(UID_KEY, uid)
                    .putExtra(NICK_NAME_KEY, nickName)
                    .putExtra(HEAD_PORTRAIT_KEY, headPortrait)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

        }

        // Falls back to 15 when the Intent carries no uid extra.
        fun getUId(intent: Intent): Long {
            return intent.getLongExtra(UID_KEY, 15L)
        }

        // Reads the nickname that goActivity stored under NICK_NAME_KEY.
        fun getNickName(intent: Intent): String {
            val getStringExtra = intent.getStringExtra(NICK_NAME_KEY)
            return getStringExtra
        }

        fun getHeadPortrait(intent: Intent): String {
            val getStringExtra = intent.getStringExtra(HEAD_PORTRAIT_KEY)
            return getStringExtra
        }
    }

    override fun createPresenter(): AccompanimentDetailsHomeContract.Presenter {
        return AccompanimentDetailsHomePresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_accompaniment_details_home
    }

    // The avatar comes straight from the Intent extra, so it appears before any network data
    // arrives.
    override fun initData() {
        getHeadPortrait(intent).glideHeadPortraitInto(applicationContext, iv_avatar)
        iv_user_cover.setType(1)
        iv_user_cover.setRoundRadius(9)
        mModifyStatusBarBlack()
    }

    // The other-accompaniment button converts the singer id to Long through safe calls, so it
    // tolerates userData still being null.
    override fun initView() {
        super.initView()
        iv_back.setOnClickListener { finish() }
        iv_other_accompaniment.setOnClickListener {
            SingerSongDetailsActivity.go(this, userData?.singer?.id?.toLong(), userData?.singer?.name)
        }

        // Besides the status bar padding, this installs the refresh and load-more listener that
        // drives every network request on this screen.
        mConfigStatusBar()
        StatusBarUtil.setPaddingSmart(this, rl_user_info)
        LinearLayoutManager(applicationContext).orientation = LinearLayoutManager.HORIZONTAL

        refreshLayout.setEnableLoadMore(true)

    }

    // The follow button's tag records its state. unsubscribeSuccess sets "3" (not followed) and
    // attentionSuccess sets "1". Tag "3" sends a follow request at once, and any other tag asks
    // for confirmation in a dialog before unsubscribing.
    override fun onClick(v: View?) {
        when (v?.id) {
            //关注、已关注、取消关注
            R.id.iv_is_followed -> {
                if (v.tag == "3") {//关注
                    showLoading(getString(R.string.attentionIng))
                    mPresenter?.attention(getUId(intent))
                }//取消关注
                else {
                    DialogUtils.getUnsubscribeDialog(this) {
                        showLoading(getString(R.string.cancelIng))
                        mPresenter?.unsubscribe(getUId(intent))
                    }.show()
                }
            }
        }
    }

    override fun start() {
        // Both callbacks receive an adapter position. The first opens the recorder's homepage, and
        // the second caches the item as a PlayMusicBean and then opens the player with the same
        // fields.
        mAdapter = AccompanimentDetailsHomeMusicAdapter(list, { modify ->
            OtherPeopleHomepageActivity.goActivity(this, list[modify].uid, list[modify].nick, list[modify].nickLogo)

        }, { play ->
            list[play].let {
                val playMusicBean = PlayMusicBean(it.id, true, it.nick, it.nickLogo, it.cover, it.audienceNum, it.likeNum, it.score, it.scoreTips, it.formatDate)
                // The cache is written before navigating, so the player screen can find this
                // entry.
                savePlayMusicBeanCache(playMusicBean)
                PlayMusicActivity.go(this, it.id, true, it.nick, it.nickLogo, it.cover, it.audienceNum, it.likeNum, it.score, it.scoreTips, it.formatDate)
            }
        })
        rcv_func.adapter = mAdapter
        mAdapter?.openLoadAnimation()

        rcv_func.layoutManager = LinearLayoutManager(this)

        mAdapter?.bindToRecyclerView(rcv_func)
        mAdapter?.setEmptyView(R.layout.empty_view3)
        // autoRefresh triggers the listener's onRefresh. That sends getAccInfo and loadNewData
        // together, and whichever answer arrives first ends the refresh animation.
        mPresenter?.loadCacheUserData(getUId(intent))
        refreshLayout.autoRefresh()
    }

    // The header is filled only from the network bean. The cover URL serves as both the large
    // cover image and the toolbar avatar.
    private fun refreshData(data: AccompanimentInfoBean) {
        userData = data
        data.cover.glideFrontCoverInto(application, iv_user_cover)
        data.cover.glideHeadPortraitInto(applicationContext, toolbar_avatar)
        toolbar_title.text = data.singer.name
        tv_song_name.text = data.title
        tv_singer_name.text = data.singer.name
        tv_paihang.text = data.rank
        tv_audience_number.text = data.sing_number

        // The listener is rebound on every refresh, so it always captures the latest data. The
        // accompaniment id is passed twice as Long.
        iv_i_want_karaoke.setOnClickListener {
            AccompanimentRecordingActivity.go(applicationContext, data.id.toLong(), data.id.toLong(), 2)
        }
    }


    override fun getAccInfoSuccess(data: AccompanimentInfoBean) {
        refreshLayout.finishRefresh(true)
        refreshData(data)
    }

    override fun getAccInfoFail(data: String) {
        refreshLayout.finishRefresh(false)
    }

    override fun attentionSuccess(msg: String) {
        loadingSuccess(msg)
        iv_is_followed.setImageResource(R.mipmap.ic_other_follow_in)
        iv_is_followed.tag = "1"
    }

    // A failed follow triggers a full reload, so the header and list are fetched again.
    override fun attentioFail(msg: String) {
        loadingFail(msg)
        refreshLayout.autoRefresh()
    }

    override fun loadCacheUserDataSuccess(data: NetWorkOtherUserEntity) {
    }

    // Clears and refills the shared list instead of reassigning it, so the adapter keeps pointing
    // at current contents.
    override fun loadNewDataSuccess(data: ArrayList<AccompanimentDetailsMusicBean>) {
        list.clear()
        list.addAll(data)
        refreshLayout.finishRefresh(true)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadNewDataFail(msg: String) {
        refreshLayout.finishRefresh(false)
    }

    override fun loadMoreSuccess(data: ArrayList<AccompanimentDetailsMusicBean>) {
        // Ends load-more after a 1000 ms delay and reports success. An empty page sets noMoreData:
        // for example, a page with 0 items marks the footer as finished and stops further
        // load-more requests, while 20 items leaves paging open.
        refreshLayout.finishLoadMore(1000, true, data.isEmpty())
        list.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadMoreFail(msg: String) {
        refreshLayout.finishLoadMore(false)
    }

    // Restores tag "3", so the next tap on the button sends a follow request instead of opening
    // the dialog.
    override fun unsubscribeSuccess(msg: String) {
        loadingSuccess(msg)
        iv_is_followed.setImageResource(R.mipmap.ic_other_follow)
        iv_is_followed.tag = "3"
    }

    override fun unsubscribeFail(msg: String) {
        loadingFail(msg)
    }

    override fun loadNetWordUserDataSuccess(data: NetWorkOtherUserEntity) {
        refreshLayout.finishRefresh(true)
    }

    override fun loadNetWordUserDataFail(msg: String) {
        refreshLayout.finishRefresh(false)
        showError(msg)
    }

    override fun loadAlbumSuccess(data: ArrayList<NetWorkPhotoEntity>) {
        photoList.clear()
        photoList.addAll(data)
    }

    override fun loadNetFriendMusicNewDataFail(msg: String) {
        refreshLayout.finishRefresh(false)

    }

    override fun loadNetFriendMusicNewDataSuccess(data: NetWorkfriendmusicEntity) {

    }

    override fun loadNetFriendMusicMoreDataFail(msg: String) {
        refreshLayout.finishLoadMore(false)

    }

    override fun loadNetFriendMusicMoreDataSuccess(data: NetWorkfriendmusicEntity) {
    }

    /**
     * 配置沉浸状态栏
     */
    private fun mConfigStatusBar() {
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)

        // The listener object is the only place where refresh and paging requests start, and both
        // go through the presenter with the uid read from the Intent.
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.getAccInfo(OtherPeopleHomepageActivity.getUId(intent))
                mPresenter?.loadNewData(OtherPeopleHomepageActivity.getUId(intent))
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // New rows arrive in loadMoreSuccess, which appends them to the shared list.
                mPresenter?.loadMoreData(OtherPeopleHomepageActivity.getUId(intent))
            }
        })
    }

    private fun mModifyStatusBarWhite() {
        StatusBarUtil.immersive(this)
        StatusBarUtil.darkMode(this, false)
    }

    // Called from initData. It passes true to darkMode, whereas mModifyStatusBarWhite passes
    // false.
    private fun mModifyStatusBarBlack() {
        StatusBarUtil.immersive(this)
        StatusBarUtil.darkMode(this, true)
    }

    override fun reportUserSuccess(msg: String) {
        loadingSuccess(msg)
    }

    override fun reportUserFail(msg: String) {
        loadingFail(msg)
    }

}
