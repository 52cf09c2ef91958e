/*
 * Shows another user's profile page: goActivity puts the uid, nickname and avatar into the intent,
 * and the static getters read them back on each later use. initData fills the header from those
 * extras at once. start asks the presenter for the cached profile and then triggers a refresh that
 * fetches the network profile and the first page of the user's music. Presenter callbacks pass the
 * data to refreshData, photoList and musicList. The follow button keeps its state in
 * iv_is_followed.tag: refreshData and the follow/unfollow callbacks write it, and onClick reads it
 * to choose between following and the unfollow dialog. Scroll and pull listeners fade the toolbar
 * and shift the header image.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.mvp.utils.DensityUtil
import com.brataro.mvp.utils.StatusBarUtil
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.getLevelBrandByGrade
import com.dorvevex.song.andaclud.album.previewPhotos
import com.dorvevex.song.andaclud.ext.glideBackgroundImage
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.mvp.adapter.MusicAdapter2
import com.dorvevex.song.andaclud.mvp.adapter.MyAlbumAdapter
import com.dorvevex.song.andaclud.mvp.contract.OtherPeopleHomepageContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean2
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkOtherUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkfriendmusicEntity
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.presenter.OtherPeopleHomepagePresenter
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.dorvevex.song.andaclud.utils.DialogUtils
import com.lzy.imagepicker.bean.ImageItem
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import kotlinx.android.synthetic.main.activity_other_man_pages.*

class OtherPeopleHomepageActivity : BaseMvpActivity<OtherPeopleHomepageContract.View, OtherPeopleHomepageContract.Presenter>(), OtherPeopleHomepageContract.View,
        View.OnClickListener {
    companion object {

        /**
         * Intent extra keys; goActivity writes all three and the getters below read them.
         */
        private const val UID_KEY = "com.dorvevex.song.andaclud.mvp.activity.UId"


        private const val HEAD_PORTRAIT_KEY = "com.dorvevex.song.andaclud.mvp.activity.HeadPortrait"

        private const val NICK_NAME_KEY = "com.dorvevex.song.andaclud.mvp.activity.NickName"

        /**
         * A null context starts nothing. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity
         * context such as applicationContext.
         */
        fun goActivity(context: Context?, uid: Long, nickName: String, headPortrait: String) {
            context?.startActivity(Intent(context, OtherPeopleHomepageActivity::class.java)
                    .putExtra(UID_KEY, uid)
                    .putExtra(NICK_NAME_KEY, nickName)
                    .putExtra(HEAD_PORTRAIT_KEY, headPortrait)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        fun getUId(intent: Intent): Long {
            // When the extra is absent, the default 15 is returned instead.
            return intent.getLongExtra(UID_KEY, 15)
        }

        fun getNickName(intent: Intent): String = intent.getStringExtra(NICK_NAME_KEY)

        fun getHeadPortrait(intent: Intent): String = intent.getStringExtra(HEAD_PORTRAIT_KEY)
    }

    // Half of the refresh header's pull offset; subtracting mScrollY from it gives the header
    // image's translationY.
    private var mOffset = 0

    // Scroll position clamped to at most h in the scroll listener; it drives the toolbar fade and
    // the header shift.
    private var mScrollY = 0

    private var toolBarPositionY = 0

    // Latest profile given to refreshData; it stays null until the first cache or network load.
    private var userData:NetWorkOtherUserEntity?=null

    // Shows the avatar and nickname passed in the intent so the header is not blank before any
    // load finishes.
    override fun initData() {
        getHeadPortrait(intent).glideHeadPortraitInto(applicationContext, iv_avatar)
        getHeadPortrait(intent).glideHeadPortraitInto(applicationContext, toolbar_avatar)
        toolbar_title.text = getNickName(intent)
        tv_sex.text = getNickName(intent)

        mModifyStatusBarBlack()
    }

    // Backing list for mAdapter; loadAlbumSuccess refills it in place, so the adapter keeps the
    // same reference.
    private val photoList = ArrayList<NetWorkPhotoEntity>()

    private val mAdapter by lazy { MyAlbumAdapter(photoList) }

    // Lazy, so musicList, which is declared further down, has been initialised by the time the
    // adapter is built; an eager initialiser here would read it as null. Tapping a song caches a
    // PlayMusicBean with the page owner's nickname and avatar, then opens the player with the same
    // fields.
    private val musicAdapter by lazy {
        MusicAdapter2(musicList) { position ->
            val bean=musicList[position]
            // PlayMusicBean takes scoreTips before level, while PlayMusicActivity.go below takes
            // level before scoreTips; keep each argument list in step with its own signature.
            savePlayMusicBeanCache(PlayMusicBean(
                bean.id,
                true,
                getNickName(intent),
                getHeadPortrait(intent),
                bean.musicCover,
                bean.playNum,
                 bean.likeNum,
                bean.scoreTips,
                bean.level,
                bean.formatDate
            ))
            PlayMusicActivity.go(this@OtherPeopleHomepageActivity, bean.id,true, getNickName(intent),
                getHeadPortrait(intent), bean.musicCover,bean.playNum,bean.likeNum,bean.level,bean.scoreTips,bean.formatDate)

        }
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        mConfigStatusBar()
        // kotlin 动态设置全面屏手机去掉状态栏行高度
        StatusBarUtil.setPaddingSmart(this, iv_is_followed)


        rcv.adapter = mAdapter
        // Photos scroll as a horizontal strip.
        rcv.layoutManager = LinearLayoutManager(applicationContext).apply { orientation = LinearLayoutManager.HORIZONTAL }

        mAdapter.openLoadAnimation()
        // Builds preview items from photoList in the same order, so position opens the preview on
        // the tapped photo; with no photos nothing opens.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val list = ArrayList<ImageItem>()

            photoList.forEach {
                val item = ImageItem()
                item.path = it.url
                list.add( item)
            }

            if (list.size > 0)
                this.previewPhotos(list, position)

        }


        // Enables pull-up, which triggers onLoadMore to request more music.
        refreshLayout.setEnableLoadMore(true)
        rcv_func.layoutManager = LinearLayoutManager(applicationContext)

        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding comes
        // before the empty views are set.
        mAdapter.bindToRecyclerView(rcv)
        musicAdapter.bindToRecyclerView(rcv_func)

        mAdapter.setEmptyView(R.layout.empty_view2)
        mAdapter.openLoadAnimation()

        musicAdapter.setEmptyView(R.layout.empty_view3)
        rcv_func.adapter = musicAdapter
        rcv_func.openGlideOptimization(applicationContext)
    }

    // The listeners for these ids are attached only in refreshData, so none of these branches runs
    // before a profile has loaded.
    override fun onClick(v: View?) {
        if (v == null)
            return
        when (v.id) {
            R.id.tv_follow, R.id.iv_follow -> {
                if (userData != null) {
                    FollowsListActivity.   go(applicationContext, false,userData!!.uid )
                }
            }
            R.id.tv_fans, R.id.iv_fans -> {
                if (userData != null) {
                    FansListActivity.           go(applicationContext, false,userData!!.uid )
                }
            }
            R.id.iv_level_lable -> {
            }
            R.id.iv_is_followed -> {//关注按钮
                // Tag "3" (stranger) means the button offers follow; any other tag, such as "1" or
                // "2", shows a confirmation dialog and unfollows only if it is confirmed.
                if (v.tag == "3") {//未关注状态
                    showLoading(getString(R.string.attentionIng))
                    mPresenter?.attention(getUId(intent))
                } else {//取消关注
                    val unsubscribeDialog= DialogUtils.getUnsubscribeDialog(this, {
                        showLoading(getString(R.string.cancelIng))
                        mPresenter?.unsubscribe(getUId(intent))
                    })
                    unsubscribeDialog.show()
                }
            }
            R.id.more -> {
                // The more view gets this listener only inside refreshData, after userData has
                // been assigned.
                OtherUserAlbumListActivity.go(applicationContext ,userData!!.uid)
            }
        }
    }

    override fun createPresenter(): OtherPeopleHomepageContract.Presenter = OtherPeopleHomepagePresenter()



    override fun attachLayoutRes(): Int = R.layout.activity_other_man_pages

    /**
     * 及时更新用户数据
     */
    private fun refreshData(data: NetWorkOtherUserEntity) {
        userData=data
        if (data.identify == 1L) {
            iv_member.visibility = View.INVISIBLE
        } else if (data.identify == 2L) {
            iv_member.visibility = View.VISIBLE
        }
        data.headimgurl.glideHeadPortraitInto(applicationContext, iv_avatar)
        data.headimgurl.glideHeadPortraitInto(applicationContext, toolbar_avatar)


        // A null bgUrl keeps whatever background is already shown.
        data.bgUrl?.let {
            it.glideBackgroundImage(application, iv_bg_header)//背景视图刷新
        }

        toolbar_title.text = data.nikeName
        tv_title.text = data.nikeName

        tv_age.text = data.age.toString()
        tv_account.text = data.ucode
        tv_address.text = data.addr
        tv_sign_name.text = data.msg

        tv_follow.text = data.look
        tv_fans.text = data.fans

        // Made visible first so an earlier GONE is undone; only a type other than "1", "2" or "3"
        // hides it again, for example "2" shows the mutual-follow icon and "0" hides the button.
        iv_is_followed.visibility = View.VISIBLE


        //1是男2是女0是保密
        if (data.sex == "1") {
            iv_sex_type.setImageResource(R.mipmap.ic_sex_man)
        } else if (data.sex == "2") {
            iv_sex_type.setImageResource(R.mipmap.ic_sex_woman)
        } else {
            iv_sex_type.setImageResource(R.drawable.xingbie_baomi)
        }
        //0未关注1关注他2是互相关注3陌生人
        if (data.type == "1") {
            iv_is_followed.setImageResource(R.mipmap.ic_other_follow_in)
        } else if (data.type == "2") {
            iv_is_followed.setImageResource(R.mipmap.ic_other_follow_each_other)
        } else if (data.type == "3") {
            iv_is_followed.setImageResource(R.mipmap.ic_other_follow)
        } else {
            iv_is_followed.visibility = View.GONE
        }

        // The level is mapped to a badge drawable resource.
        iv_level_lable.setImageDrawable(ContextCompat.getDrawable(applicationContext, getLevelBrandByGrade(data.level)))

        // The raw type string is stored here for onClick to read.
        iv_is_followed.tag = data.type;

        iv_avatar.setOnClickListener {
            applicationContext.previewPhotos(data.headimgurl)
        }

        // The more entry shows only when the profile lists at least one image.
        if(data.imglsit != null && data.imglsit.size != 0){
            more.visibility = View.VISIBLE
        }else{
            more.visibility = View.GONE
        }

        tv_follow.setOnClickListener(this)
        iv_follow.setOnClickListener(this)//已关注的人
        tv_fans.setOnClickListener(this)
        iv_fans.setOnClickListener(this)//被关注的人
        iv_level_lable.setOnClickListener(this)
        iv_is_followed.setOnClickListener(this)
        more.setOnClickListener(this)


    }

    // The cache goes first for an instant display. autoRefresh then fires onRefresh, which
    // requests the network profile and the first music page.
    override fun start() {
        mPresenter?.loadCacheUserData(getUId(intent))
        refreshLayout.autoRefresh()//第一次进入触发自动刷新
    }

    // Tag "1" makes the next tap open the unfollow dialog.
    override fun attentionSuccess(msg: String) {//关注成功
        loadingSuccess(msg)
        iv_is_followed.setImageResource(R.mipmap.ic_other_follow_in)
        iv_is_followed.tag = "1"
    }

    // Refreshes to reload the follow state from the server after a failed request.
    override fun attentioFail(msg: String) {//关注失败
        loadingFail(msg)
        refreshLayout.autoRefresh()
    }

    // Tag "3" makes the next tap follow again.
    override fun unsubscribeSuccess(msg: String) {//取消关注成功
        loadingSuccess(msg)
        iv_is_followed.setImageResource(R.mipmap.ic_other_follow)
        iv_is_followed.tag = "3"
    }

    override fun unsubscribeFail(msg: String) {//取消关注失败
        loadingFail(msg)
    }

    // Replaces the album contents instead of appending.
    override fun loadAlbumSuccess(data: ArrayList<NetWorkPhotoEntity>) {
        photoList.clear()
        photoList.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 加载缓存用户页数据成功
     */
    override fun loadCacheUserDataSuccess(data: NetWorkOtherUserEntity) {
        refreshData(data)
    }

    /**
     * 加载网络用户页数据成功
     */
    override fun loadNetWordUserDataSuccess(data: NetWorkOtherUserEntity) {
        refreshLayout.finishRefresh(true)
        refreshData(data)
    }

    /**
     * 加载网络用户页数据失败
     */
    override fun loadNetWordUserDataFail(msg: String) {
        refreshLayout.finishRefresh(false)
        showError(msg)
    }

    // Replaces the list, for example a number of 12 shows "(12)". It leaves the refresh running,
    // because loadNetWordUserDataSuccess finishes it.
    override fun loadNetFriendMusicNewDataSuccess(data: NetWorkfriendmusicEntity) {
        tv_works_number.text = "(${data.number})"
        musicList.clear()
        musicList.addAll(data.list)
        musicAdapter.notifyDataSetChanged()
    }

    // Ends the refresh as failed even if the profile request succeeded.
    override fun loadNetFriendMusicNewDataFail(msg: String) {
        refreshLayout.finishRefresh(false)
    }


    override fun loadNetFriendMusicMoreDataSuccess(data: NetWorkfriendmusicEntity) {
        // Arguments are a delay of 1000 ms, success, and noMoreData; an empty page marks the list
        // as finished so pull-up stops loading.
        refreshLayout.finishLoadMore(1000, true, data.list.isEmpty())
        musicList.addAll(data.list)
        musicAdapter.notifyDataSetChanged()
    }

    override fun loadNetFriendMusicMoreDataFail(msg: String) {
        refreshLayout.finishLoadMore(false)
    }

    override fun reportUserSuccess(msg: String) {
        loadingSuccess(msg)//举报用户成功
    }
    override fun reportUserFail(msg: String) {
        loadingFail(msg)//举报用户失败
    }

    private var musicList = ArrayList<MusicBean2>()

    // Makes the layout immersive, pads the toolbar below the status bar and registers the pull and
    // scroll listeners.
    private fun mConfigStatusBar() {
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loadNetWordUserData(getUId(intent))
                mPresenter?.loadNetFriendMusicNewData(getUId(intent))//刷新时请求更新原创音乐列表数据
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadNetFriendMusicMoreData(getUId(intent))//加载时请求更多原创音乐列表数据
            }
            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                // For example, a pull offset of 200 px gives an mOffset of 100; at scroll 0 the
                // header image moves down 100 px. The toolbar alpha goes from 1 to 0 as percent
                // reaches 1, so a percent of 0.4 gives 0.6.
                mOffset = offset / 2
                iv_bg_header.translationY = (mOffset - mScrollY.toFloat())//设置伪粘性顶部
                toolbar.alpha = 1 - Math.min(percent, 1f)
            }
        })


        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            var lastScrollY = 0 //上次滚动位置
            // Scroll distance in px, from 170dp, at which the fade is complete.
            var h = DensityUtil.dp2px(applicationContext, 170f)//欲达到最大透明度的滚动位置

            // White with its alpha byte cleared, so a computed alpha can be ORed into the top
            // byte.
            var color = ContextCompat.getColor(applicationContext, R.color.white) and 0x00ffffff

            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {


                val nestedScrollView = IntArray(2)

                if (nestedScrollView[1] < toolBarPositionY)//滑动到设置的位置才允许滚动
                    scrollView.setNeedScroll(false) else scrollView.setNeedScroll(true)

                // Updates only while the previous position was below h, so after scrolling past h
                // the values stay at their last state. For example, with h = 510 and scrollY =
                // 255: mScrollY is 255, buttonBarLayout alpha is 0.5, and the toolbar alpha byte
                // is 255*255/510 = 127, giving 0x7FFFFFFF.
                if (lastScrollY < h) { //处于渐变区域时
                    val scrollYMin = Math.min(h, scrollY)
                    mScrollY = if (scrollYMin > h) h else scrollYMin

                    buttonBarLayout.alpha = 1f * mScrollY / h//设置界面两处渐变

                    toolbar.setBackgroundColor(mScrollY * 255 / h shl 24 or color)//AARRGGBB

                    iv_bg_header.translationY = (mOffset - mScrollY.toFloat())//设置伪粘性顶部
                }
                // Only exactly 0 counts as the top. Every other position applies the dark style,
                // and this runs on every scroll event.
                if (scrollY == 0) {//顶部范围

                    mModifyStatusBarWhite()

                    tv_title.visibility = View.VISIBLE
                    iv_back.setImageResource(R.mipmap.ic_my_back_white)
                    toolbar_title.setTextColor(resources.getColor(R.color.white))
                } else {//渐变范围


                    mModifyStatusBarBlack()

                    iv_back.setImageResource(R.mipmap.ic_my_back_black)
                    tv_title.visibility = View.GONE
                    toolbar_title.setTextColor(resources.getColor(R.color.colorPrimaryText))
                }

                // Remembered for the next event's check against h.
                lastScrollY = scrollY
            }
        })

        // Starts fully transparent, which matches mScrollY = 0.
        buttonBarLayout.alpha = 0f
        toolbar.setBackgroundColor(0)//AARRGGBB

    }

    // Used while the page is at the top over the header image, with darkMode off;
    // mModifyStatusBarBlack below is the same with darkMode on.
    private fun mModifyStatusBarWhite() {
        StatusBarUtil.immersive(this@OtherPeopleHomepageActivity)
        StatusBarUtil.darkMode(this@OtherPeopleHomepageActivity, false)
    }

    private fun mModifyStatusBarBlack() {
        StatusBarUtil.immersive(this@OtherPeopleHomepageActivity)
        StatusBarUtil.darkMode(this@OtherPeopleHomepageActivity, true)
    }

}
