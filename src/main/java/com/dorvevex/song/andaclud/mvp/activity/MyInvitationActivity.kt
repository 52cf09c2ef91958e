/*
 * Shows the signed-in user's invitation code page: a header with nickname, code and avatar taken
 * from shared cached values, a button to copy the code, a button that opens a poster screen, and a
 * member-exchange button enabled by an intent extra. Below sits a horizontal list of
 * InviteListBean items that the presenter fills. Pull-to-refresh and load-more go to the
 * presenter, which answers through the four success and fail callbacks. commentData is the one
 * list the adapter reads, so every update changes it in place and then notifies the adapter. The
 * list's first load starts from autoRefresh at the end of start().
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.HEADIMGURL
import com.dorvevex.song.andaclud.IS_REFRESH_USER_INFO
import com.dorvevex.song.andaclud.NIKENAME
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.UCODE
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.showMongolShortToast
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.mvp.adapter.MyInvitationAdapter
import com.dorvevex.song.andaclud.mvp.contract.MyInvitationContract
import com.dorvevex.song.andaclud.mvp.model.bean.InviteListBean
import com.dorvevex.song.andaclud.mvp.model.bean.SystemMessageDetailBean
import com.dorvevex.song.andaclud.mvp.presenter.MyInvitationPresenter
import com.dorvevex.song.andaclud.utils.Utils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_my_invitation.*

import org.greenrobot.eventbus.EventBus

/**
 * 描述:（我的邀请码详情页面）
 */
class MyInvitationActivity : BaseMvpActivity<MyInvitationContract.View, MyInvitationContract.Presenter>(),
        MyInvitationContract.View {
    /**
     * Appends a page. An empty page marks the end of the data, so the footer stops offering more
     * loads; the 800 delays closing the footer.
     */
    override fun loadMoreCommentDataSuccess(data: ArrayList<InviteListBean>) {
        commentRefresh?.finishLoadMore(800, true, data.isEmpty())
        commentData.addAll(data)
        commentAdapter.notifyDataSetChanged()

        commentAdapter.loadMoreComplete()
    }

    /**
     * Closes the footer as failed and puts the adapter's load-more view into its failed state; the
     * items already shown stay.
     */
    override fun loadMoreCommentDataFail(msg: String) {
        commentRefresh?.finishLoadMore(false)
        commentAdapter.loadMoreFail()
    }

    /**
     * Replaces the whole list. It clears and refills the same list the adapter holds, because
     * assigning a new list would leave the adapter showing the old one.
     */
    override fun refreshCommentDataSuccess(data: ArrayList<InviteListBean>) {
        commentRefresh?.finishRefresh(800, true, data.isEmpty())
        commentData.clear()
        commentData.addAll(data)
        commentAdapter.notifyDataSetChanged()
    }

    /**
     * Only stops the refresh indicator; the old items stay on screen.
     */
    override fun refreshCommentDataFail(msg: String) {
        commentRefresh?.finishRefresh(false)
    }

    override fun createPresenter(): MyInvitationContract.Presenter = MyInvitationPresenter()
    override fun attachLayoutRes(): Int = R.layout.activity_my_invitation
    /**
     * Owned by this activity and handed to the adapter, so it must never be reassigned.
     */
    private val commentData = ArrayList<InviteListBean>()
    /**
     * Built on first use, after getUserInfoCache() runs. The empty callbacks mean taps on items,
     * names or comments do nothing here.
     */
    private val commentAdapter by lazy {
        getUserInfoCache()
        MyInvitationAdapter(commentData,
         "",
         goOtherPeopleHomepage = {}, goMusicInfo = {}, onClickComment = { _, _ -> })
    }

    /**
     * Runs before start(). Only the extra "1" enables the exchange button; a missing extra leaves
     * isExchange null, so the button is disabled.
     */
    override fun initData() {
        setAppBarTitle(R.string.my_invitation)
        isExchange = intent.getStringExtra("isExchange")
        if (isExchange.equals("1")) {
            iv_member_collection.isEnabled = true
            iv_member_collection.setImageResource(R.mipmap.icon_receive_a_member)
        } else {
            iv_member_collection.isEnabled = false
            iv_member_collection.setImageResource(R.mipmap.icon_unreceive_a_member)
        }
    }

    /**
     * Fills the header from cached globals, so it shows whatever they held when the screen opened.
     */
    override fun start() {
        tv_nickName.text = NIKENAME
        tv_invitation_code.text = UCODE
        HEADIMGURL.glideHeadPortraitInto(BaseApp.getContext()!!, iv_avatar)
        iv_fuzhi.setOnClickListener {
            // Copies the code that is shown, then confirms with a short toast.
            Utils.clipboard(BaseApp.getContext(), tv_invitation_code.text.toString())
            showMongolShortToast("\u1824\u1837\u1822\u182c\u1824 \u1828\u1824\u182e\u1838\u180b\u1837\u202f\u1822 \u1828\u1822\u182d\u1821\u1828\u1833\u1821 \u182c\u1820\u182d\u1824\u182f\u1820\u182a\u1820")
        }
        iv_member_collection.setOnClickListener {
        exchangeMember()
        }
        iv_poster_interface.setOnClickListener {
            skip(InviteFriendsPosterInterfaceActivity::class.java, false)
        }

        //** 刷新 */
        commentRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            //** 上拉加载*/
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // More pages come from the presenter, which answers through
                // loadMoreCommentDataSuccess or loadMoreCommentDataFail.
                mPresenter?.loadMoreCommentData()
            }

            //** 下拉刷新 */
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The presenter answers through refreshCommentDataSuccess or
                // refreshCommentDataFail.
                mPresenter?.refreshCommentData()
            }
        })

        //** 添加适配器 */
        commentAdapter.emptyView = View.inflate(BaseApp.getContext(), R.layout.empty_view3, null)
        commentAdapter.openLoadAnimation()
        val layoutManager = LinearLayoutManager(BaseApp.getContext())
        // The list scrolls sideways, not down.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        commentRv.layoutManager = layoutManager
        commentRv.adapter = commentAdapter
        commentRv.openGlideOptimization(BaseApp.getContext())

        //** 获取数据 */
        commentRefresh.autoRefresh()

    }

    /**
     * 兑換會員（成為會員）
     */
    fun exchangeMember() {
        // Posted as sticky before the request starts, so subscribers that register later still
        // receive it, whatever the request's outcome.
        EventBus.getDefault().postSticky(MessageEvent(10002))
        // Non-null data counts as success: it sets the shared refresh flag and opens the success
        // screen. Null data or an error shows the server message instead.
        doPostByList("https://api.example/v2/exchange_member", SystemMessageDetailBean::class.java, null,
                success = { data, msg ->
                    if (data != null) {
                        IS_REFRESH_USER_INFO = true
                        skip(MemberCollectionSuccessActivity::class.java, false)
                    } else {
                        Toast.makeText(this@MyInvitationActivity, msg, Toast.LENGTH_SHORT).show()

                    }
                },
                error = { code, msg ->
                    Toast.makeText(this@MyInvitationActivity, msg, Toast.LENGTH_SHORT).show()
                }
        )
    }

    /**
     * Holds the intent extra that initData reads; the empty default is replaced there.
     */
    private var isExchange: String? = ""
}
