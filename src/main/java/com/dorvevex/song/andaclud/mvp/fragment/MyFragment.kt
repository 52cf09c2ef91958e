/*
 * Shows the signed-in user's profile page: a header with avatar, stats and member badge, a
 * horizontal photo strip, a one-row grid of entry icons, and a toolbar that fades in as the page
 * scrolls. lazyLoad wires the views, then loadData starts a pull-to-refresh whose listener asks
 * the presenter for user data. The presenter answers through loadUserDataSuccess or
 * loadUserDataFail, which fill the views and end the refresh. The user record kept on success is
 * read later by the click handlers. A sticky event with code 10002 and the result of the
 * background image picker both feed back into the presenter.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.ui.BaseMvpFragment
import com.brataro.mvp.utils.DensityUtil
import com.brataro.mvp.utils.StatusBarUtil
import com.dorvevex.song.andaclud.HEADIMGURL
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.NIKENAME
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.UCODE
import com.dorvevex.song.andaclud.album.previewPhotos
import com.dorvevex.song.andaclud.album.previewPhotosNetNew
import com.dorvevex.song.andaclud.bean.MyFragmentBean
import com.dorvevex.song.andaclud.ext.glideBackgroundImage
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.getLevelBrandByGrade
import com.dorvevex.song.andaclud.isLogin
import com.dorvevex.song.andaclud.mvp.activity.AboutActivity
import com.dorvevex.song.andaclud.mvp.activity.AlbumListActivity
import com.dorvevex.song.andaclud.mvp.activity.CollectionActivity
import com.dorvevex.song.andaclud.mvp.activity.DownloadWorksActivity
import com.dorvevex.song.andaclud.mvp.activity.FansListActivity
import com.dorvevex.song.andaclud.mvp.activity.FollowsListActivity
import com.dorvevex.song.andaclud.mvp.activity.MyMemeberActivity
import com.dorvevex.song.andaclud.mvp.activity.MyWorkActivity
import com.dorvevex.song.andaclud.mvp.activity.OpenMemeberActivity
import com.dorvevex.song.andaclud.mvp.activity.SettingActivity
import com.dorvevex.song.andaclud.mvp.adapter.MyAlbumNewAdapter
import com.dorvevex.song.andaclud.mvp.contract.MyFragmentContract
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkPhotoNewEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkUserEntity
import com.dorvevex.song.andaclud.mvp.my.MyFunctionEntryAdapter
import com.dorvevex.song.andaclud.mvp.my.download.DownloadAccompActivity
import com.dorvevex.song.andaclud.mvp.presenter.MyFragmentPresenter
import com.dorvevex.song.andaclud.utils.DialogUtils
import com.dorvevex.song.andaclud.utils.SPUtil
import com.dorvevex.song.andaclud.view.dialog.GradeDialog
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView

import kotlinx.android.synthetic.main.fragment_my.*

import org.byteam.superadapter.OnItemClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import q.rorbin.badgeview.QBadgeView

/**
 * Acts as the presenter's view and as the click listener for both the header views and the entry
 * grid, so onClick and onItemClick dispatch on view id and grid position.
 */
class MyFragment : BaseMvpFragment<MyFragmentContract.View, MyFragmentContract.Presenter>(), MyFragmentContract.View, OnItemClickListener, View.OnClickListener {
    override fun createPresenter(): MyFragmentContract.Presenter = MyFragmentPresenter()
    private var myFunctionEntryAdapter: MyFunctionEntryAdapter? = null
    private var listOptionsItem: ArrayList<MyFragmentBean>? = null
    /**
     * Null until the first successful load; the level and member click handlers depend on it.
     */
    private var userData: NetWorkUserEntity? = null
    /**
     * The adapter holds this same list, so it must be cleared and refilled in place, never
     * reassigned, for notifyDataSetChanged to show new photos.
     */
    private val photoList = ArrayList<NetWorkPhotoNewEntity>()
    private val mAdapter : MyAlbumNewAdapter by lazy { MyAlbumNewAdapter(photoList) }

    /**
     * The order matters: mConfigStatusBar installs the refresh listener that loadData's
     * autoRefresh fires, so it has to run first; mAlbum attaches the adapter before any data
     * arrives.
     */
    override fun lazyLoad() {
        arrayOf(iv_menu, iv_follow, tv_follow, iv_fans, tv_fans, iv_level, iv_level_lable, iv_down_arrows).forEach {
            it.setOnClickListener(this)
        }
        mConfigStatusBar()
        StatusBarUtil.setPaddingSmart(activity, iv_is_member)
        mAlbum()
        mFunctionEntry()
        loadData()
        refreshLayout.setEnableLoadMore(false)
        auxiliaryView.setOnClickListener {
            // The picker is a shared singleton, so single-selection, crop and rectangle style are
            // set again before each launch. onActivityResult then reads only the first item.
            ImagePicker.getInstance().isMultiMode = false
            ImagePicker.getInstance().isCrop = true
            ImagePicker.getInstance().style = CropImageView.Style.RECTANGLE
            // The two callbacks open the same picker: one for the gallery and one with "TAKE" set.
            // Both use request code 100, which onActivityResult checks.
            DialogUtils.getChooseMediaDialog(activity, it, {
                val intent = Intent(context, ImageGridActivity::class.java)
                startActivityForResult(intent, 100)
            }, {
                val intent = Intent(context, ImageGridActivity::class.java)
                intent.putExtra("TAKE",true)
                startActivityForResult(intent, 100)
            }).show()
        }


    }
    private var newFansMessage: QBadgeView? = null
    private var mOffset = 0
    private var mScrollY = 0

    /**
     * Creates the badge once and reuses it, so repeated refreshes rebind the same badge to rl_fans
     * instead of stacking new ones.
     */
    private fun initNewFans(num:Int){
        if (newFansMessage == null)newFansMessage = QBadgeView(activity)
        newFansMessage!!.bindTarget(rl_fans).setBadgeNumber(num).setBadgeGravity(Gravity.TOP or Gravity.END).setExactMode(false).setGravityOffset(0f, 0f, true)
    }

    /**
     * Does nothing when logged out, so the header keeps its layout defaults. When logged in,
     * autoRefresh fires the listener set in mConfigStatusBar, which calls getUserData.
     */
    fun loadData(){
        if (isLogin()) {
            refreshLayout.autoRefresh()
        }

    }
    /**
     * Caches the profile in preferences and in the global UCODE, NIKENAME and HEADIMGURL, then
     * ends the refresh as a success and fills every header view from the same record.
     */
    override fun loadUserDataSuccess(userData: NetWorkUserEntity) {
        this.userData = userData
        SPUtil.saveString(activity, "userCover", userData.headimgurl);

        SPUtil.saveString(activity, "nikeName", userData.nikeName);
        SPUtil.saveString(activity, "identify", userData.identify);
        SPUtil.saveString(activity, "isExchange", userData.is_exchange);
        UCODE = userData.ucode
        // nikeName must be non-null here; the !! throws otherwise.
        NIKENAME = userData.nikeName!!
        HEADIMGURL = userData.headimgurl

        iv_is_member.visibility = View.VISIBLE
        refreshLayout.finishRefresh(true)
        nickName.text = userData.nikeName
        toolbar_title.text = userData.nikeName
        tv_age.text = userData.age.toString()
        tv_account.text = userData.ucode
        tv_address.text = userData.addr
        tv_sign_name.text = userData.msg
        tv_follow.text = userData.look
        tv_fans.text = userData.fans
        initNewFans(userData.new_fans)

        // Only identify "1" (non-member) and "2" (member) change the badge. Any other value leaves
        // the member views as they were.
        if(!TextUtils.isEmpty(userData.identify)) {
            when(userData.identify){
                "1"->{
                    iv_member.visibility = View.INVISIBLE
                    iv_is_member.setImageResource(R.mipmap.join_membership)
                }
                "2"->{
                    iv_member.visibility = View.VISIBLE
                    iv_is_member.setImageResource(R.mipmap.my_member)
                }
            }
        }

        // sex "1" and "2" pick the male and female icons; any other value, null included, shows
        // the neutral icon.
        if (userData.sex == "1") {
            iv_sex_type.setImageResource(R.mipmap.ic_sex_man)
        }else if(userData.sex == "2") {
            iv_sex_type.setImageResource(R.mipmap.ic_sex_woman)
        }else{
            iv_sex_type.setImageResource(R.drawable.xingbie_baomi)
        }
        context?.let {
            iv_level_lable.setImageDrawable(ContextCompat.getDrawable(it, getLevelBrandByGrade(userData.level)))
        }

        userData.headimgurl.glideHeadPortraitInto(context!!, iv_avatar)
        userData.headimgurl.glideHeadPortraitInto(context!!, toolbar_avatar)
        userData.bgUrl?.glideBackgroundImage(context, iv_bg_header)
        // Replaces the wall contents in place. A null wall leaves the strip empty, which shows the
        // empty view set in mAlbum.
        photoList.clear()
        userData.wall?.let{photoList.addAll(it)}
        mAdapter.notifyDataSetChanged()
        iv_avatar.setOnClickListener {
            previewPhotos(context, userData.headimgurl)
        }
        // The badge listener is set only here, after userData is assigned, so the userData!! in
        // onClick's iv_is_member branch has a value by the time it runs.
        iv_is_member.setOnClickListener(this)
    }
    /**
     * Ends the refresh as failed so the indicator stops. The message is not shown and the previous
     * data stays on screen.
     */
    override fun loadUserDataFail(msg: String) {
        refreshLayout.finishRefresh(false)
    }

    internal var toolBarPositionY: Int = 0
    private fun mConfigStatusBar() {
        StatusBarUtil.immersive(activity)
        StatusBarUtil.setPaddingSmart(activity, toolbar)
        StatusBarUtil.darkMode(activity,false)
        // This is the only place that requests user data; loadData and the 10002 event both reach
        // it through autoRefresh.
        refreshLayout.setOnRefreshListener {
            mPresenter?.getUserData()//获取当前用户详细信息
        }
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val location = IntArray(2)
                if (location[1] < toolBarPositionY) {
                    scrollView.isNeedScroll = false
                } else {
                    scrollView.isNeedScroll = true
                }
                // _scrollY is clamped to h only while the previous offset was below h. Once a
                // frame starts at or above h, the fade stays at full and the raw offset passes
                // through.
                var _scrollY = scrollY
                if (lastScrollY < h) {
                    _scrollY = Math.min(h, scrollY)
                    mScrollY = (if (_scrollY > h) h else _scrollY)
                    // Worked example: if h is 510 px and scrollY is 255, mScrollY is 255, the
                    // button bar's alpha is 0.5, and the toolbar's alpha byte is 255*255/510 =
                    // 127.
                    buttonBarLayout.alpha = 1f * mScrollY / h

                    // shl and or are infix calls that bind after the arithmetic, so this is
                    // ((255*mScrollY/h) shl 24) or color: an alpha byte from 0 to 255 over the RGB
                    // in color.
                    toolbar.setBackgroundColor(255 * mScrollY / h shl 24 or color)
                }
                // Only an offset of exactly 0 counts as the top: it uses white icons and light
                // status-bar text. Any other offset switches to the dark set and hides tv_title.
                if (_scrollY == 0) {
                    mModifyStatusBarWhite(activity as MainActivity)
                    tv_title.visibility = View.VISIBLE
                    iv_back.setImageResource(R.mipmap.ic_my_back_white)
                    iv_menu.setImageResource(R.mipmap.ic_setting_white)
                    tv_title.setText(R.string.my)
                    toolbar_title.setTextColor(resources.getColor(R.color.white))
                } else {
                    mModifyStatusBarBlack(activity as MainActivity)
                    tv_title.visibility = View.GONE
                    iv_back.setImageResource(R.mipmap.ic_my_back_black)
                    iv_menu.setImageResource(R.mipmap.ic_setting_black)
                    tv_title.setText(R.string.my)
                    toolbar_title.setTextColor(resources.getColor(R.color.colorPrimaryText))
                }

                lastScrollY = _scrollY
            }

            var lastScrollY: Int = 0
            // The fade distance: 170 dp converted to pixels for the current screen density.
            var h = DensityUtil.dp2px(context, 170f)
            // White with the alpha channel cleared; alpha is added from the scroll offset
            var color = ContextCompat.getColor(context!!, R.color.white) and 0xffffff
        })

        /** 初始化隐藏 */
        buttonBarLayout.alpha = 0f
        // Starts fully transparent to match a scroll offset of 0, before any scroll event arrives.
        toolbar.setBackgroundColor(0)
    }

    /**
     * Paired with the white toolbar icons used at the top of the page; darkMode false keeps the
     * status-bar content light.
     */
    fun mModifyStatusBarWhite(mainActivity: MainActivity) {
        StatusBarUtil.immersive(mainActivity)
        StatusBarUtil.darkMode(mainActivity,false)
    }

    /**
     * Paired with the black icons used once the page has scrolled; darkMode true makes the
     * status-bar content dark.
     */
    fun mModifyStatusBarBlack(mainActivity: MainActivity) {
        StatusBarUtil.immersive(mainActivity)
        StatusBarUtil.darkMode(mainActivity,true)
    }

    private fun mAlbum(){
        mAdapter.setEmptyView(View.inflate(context, R.layout.empty_view2, null))
        rcv.adapter = mAdapter
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rcv.layoutManager = manager
        moreAlbum.setOnClickListener {
            skip(AlbumListActivity::class.java,false)
        }
        // The position indexes photoList directly, the same list the adapter shows, so the preview
        // opens at the tapped photo.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            previewPhotosNetNew(activity, photoList, position)
        }
    }

    private fun mFunctionEntry() {
        // The two lists are paired by index and must stay the same length and order. onItemClick
        // maps positions 0 to 4 onto this order.
        val txtFuncList = listOf(R.mipmap.ic_me_works_txt, R.mipmap.ic_me_accomp_txt, R.mipmap.ic_download_txt, R.mipmap.ic_me_collect_txt, R.mipmap.ic_me_about_txt)
        val imgList = listOf(R.mipmap.ic_me_works, R.mipmap.ic_me_accomp, R.mipmap.ic_download, R.mipmap.ic_me_collect, R.mipmap.ic_me_about)
        listOptionsItem = arrayListOf()
        (0 until txtFuncList.size).forEach {
            listOptionsItem?.add(MyFragmentBean(txtFuncList[it], imgList[it]))
        }
        myFunctionEntryAdapter = MyFunctionEntryAdapter(context, listOptionsItem, R.layout.item_rv_my_function_list)
        rcv_func.adapter = myFunctionEntryAdapter
        // The span count equals the number of entries, so all five icons sit in a single row.
        rcv_func.layoutManager = GridLayoutManager(context, imgList.size)
        myFunctionEntryAdapter?.setOnItemClickListener(this)
    }


    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.iv_follow, R.id.tv_follow -> FollowsListActivity.go(context, true, 0L)
                R.id.iv_fans, R.id.tv_fans -> {
                    FansListActivity.go(context, true, 0L)
                }
                R.id.iv_menu -> skip(SettingActivity::class.java, false)
                // The three level views open the same dialog. Before the first successful load,
                // when userData is null, a tap does nothing.
                R.id.iv_level -> if (userData != null && activity != null) GradeDialog(activity!!,userData!!.level).show()
                R.id.iv_level_lable -> if (userData != null && activity != null) GradeDialog(activity!!,userData!!.level).show()
                R.id.iv_down_arrows -> if (userData != null && activity != null) GradeDialog(activity!!,userData!!.level).show()
                R.id.iv_is_member -> {
                    // identify "2" opens the member page with the start and end times. Any other
                    // non-null value opens the join page with the exchange flag. A null identify
                    // opens the join page with no extras.
                    userData!!.let {
                        if (it.identify != null) {
                            when (it.identify) {
                                "2" -> {
                                    val intent = Intent(activity, MyMemeberActivity::class.java)
                                    intent.putExtra("startTime", it.member.start_time)
                                    intent.putExtra("endTime", it.member.end_time)
                                    startActivity(intent)
                                }
                                else -> {
                            val intent = Intent(activity, OpenMemeberActivity::class.java)
                            intent.putExtra("isExchange", it.is_exchange)
                            startActivity(intent)

                        }
                            }
                        } else {
                            skip(OpenMemeberActivity::class.java, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Positions follow the order built in mFunctionEntry; a position outside 0 to 4 is ignored.
     */
    override fun onItemClick(itemView: View?, viewType: Int, position: Int) {
        when (position) {
            0 -> skip(MyWorkActivity::class.java, false)
            1 -> skip(DownloadAccompActivity::class.java, false)
            2 -> skip(DownloadWorksActivity::class.java, false)
            3 -> skip(CollectionActivity::class.java, false)
            4 -> skip(AboutActivity::class.java, false)
        }
    }

    /**
     * Left empty: progress for the profile load is shown by refreshLayout's own indicator.
     */
    override fun showLoading(msg: String) {
    }

    override fun useEventBus(): Boolean = true
    /**
     * Sticky delivery means a 10002 event posted before this fragment registered still arrives
     * when it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventRefreshUserInfo(event: MessageEvent) {
        when (event.code) {
            10002 -> {
                // Removed before refreshing, so the same sticky event is not delivered again when
                // the fragment re-registers.
                EventBus.getDefault().removeStickyEvent(event)
                refreshLayout.autoRefresh()

            }
        }
    }



    companion object {
        fun newInstance(): MyFragment {
            return MyFragment()
        }
    }

    override fun attachLayoutRes(): Int = R.layout.fragment_my

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the picker launched from auxiliaryView: request code 100 with result code 1004
        // carrying the chosen items.
        if (resultCode == 1004 && data != null && requestCode == 100) {//选择照片
            val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            if (images != null) {
                showLoading("上传中...")
                // Uploads only the first item, since the picker was set to single mode.
                mPresenter!!.changeUserBackground(images[0].path)

                // Shows the local file at once instead of waiting for a reload from the server.
                images[0].path.glideBackgroundImage(context, iv_bg_header)
            }
        }

    }

}
