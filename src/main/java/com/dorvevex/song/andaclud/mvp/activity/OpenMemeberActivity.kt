/*
 * Shows the membership purchase screen: a three-column grid of membership types loaded from the
 * server and a four-column grid of benefit icons, with taps leading to payment, an invitation
 * screen, a transaction record screen and a web page. initData builds both grids, and
 * memberTypeSelect starts the type request. The request callback and the type adapter's click
 * callback both write the chosen id and money into shared fields, which the open button reads.
 * start copies the isExchange extra from the launching intent, and that value is forwarded when
 * the invitation screen opens. On destroy, a sticky event 10002 is posted if the global
 * IS_REFRESH_USER_INFO flag, which initData resets to false, is true again by then.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Intent
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils

import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.IS_REFRESH_USER_INFO
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.showMongolShortToast
import com.dorvevex.song.andaclud.mvp.adapter.MemberTypeAdapter
import com.dorvevex.song.andaclud.mvp.adapter.MyMemberAdapter
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.model.bean.MemberlistBean
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter
import com.dorvevex.song.andaclud.ui.MoreProductJumpLinkAty

import kotlinx.android.synthetic.main.activity_open_member.*

import org.greenrobot.eventbus.EventBus

/**
 * 描述: 开通会员界面
 *
 */
class OpenMemeberActivity : BaseMvpActivity<MyMemberContract.View, MyMemberContract.Presenter>(), MyMemberContract.View {

    /**
     * Grid adapter for the benefit icons, created in memberBenefits.
     */
    private var adapter: MyMemberAdapter? = null

    private var memberTypeAdapter: MemberTypeAdapter? = null

    /**
     * Id of the selected membership type; null until the list loads or a type is tapped, and the
     * open button will not proceed while it is empty.
     */
    private var memberTypeId: String? = null

    /**
     * Price of the selected type, always assigned in the same steps and from the same list item as
     * memberTypeId.
     */
    private var money: String? = null

    /**
     * Backing list shared with memberTypeAdapter; it is changed in place and each change is
     * followed by notifyDataSetChanged so the grid redraws.
     */
    private val listOptionsItem = ArrayList<MemberlistBean>()

    private var isChecked = true

    /**
     * Overwritten in start by the intent extra, which may be null, and passed unchanged to
     * MyInvitationActivity.
     */
    private var isExchange: String? = ""

    /**
     * 创建presenter
     */
    override fun createPresenter(): MyMemberContract.Presenter {
        return MyMemberPresenter()
    }

    override fun attachLayoutRes(): Int {

        return R.layout.activity_open_member
    }

    override fun initData() {
        setAppBarTitle(R.string.open_member)
        setRightTitleVisible(true)
        setRightTitle("\u1832\u1820\u1829\u1830\u1820")
        // Reset here so onDestroy posts the refresh event only if the flag is set again after this
        // screen opens.
        IS_REFRESH_USER_INFO = false
        // Besides building the grid, this also sends the network request for the type list.
        memberTypeSelect() //会员类型
        memberBenefits() //会员特权
        findViewById<AppCompatTextView>(R.id.appBarRighttv).setOnClickListener {
            skip(TransactionRecordActivity::class.java, false)
        }
        tv_member_description.setOnClickListener {
            skip(arrayOf("title", "url"), arrayOf("\u1828\u1820\u1837\u1822\u1828 \u1820\u182d\u1824\u182f\u182d\u180e\u1820", "http://member.example/member"), MoreProductJumpLinkAty::class.java, false)
        }

        iv_open_member.setOnClickListener {
            // Blocks payment until a type is chosen, showing a toast instead.
            if (TextUtils.isEmpty(memberTypeId)) {
                showMongolShortToast("\u1833\u1820 \u182d\u1821\u1830\u1822\u182d\u1826\u1828\u202f\u1826 \u182c\u1824\u182a\u1822\u1836\u1820\u1837\u182f\u1820\u182f\u202f\u1822\u1836\u1820\u1828 \u1830\u1824\u1829\u182d\u1824\u182d\u1820\u1837\u1820\u1822")
                return@setOnClickListener
            }
            MemeberPayActivity.goActivity(this, memberTypeId!!, money!!, 0)
        }

        iv_receive_a_member.setOnClickListener {
            val intent = Intent(this,MyInvitationActivity::class.java)
            intent.putExtra("isExchange",isExchange)
            startActivity(intent)
        }

        iv_checked.setOnClickListener {
            // The icon changes before the flag flips, so the image shows the new state: a tap
            // while true shows the unselected icon, then isChecked becomes false.
            if (isChecked) {
                iv_checked.setImageResource(R.mipmap.icon_pay_type_unselect)
            } else {
                iv_checked.setImageResource(R.mipmap.icon_pay_type_select)
            }
            isChecked = !isChecked
        }

    }

    override fun start() {

        isExchange = intent.getStringExtra("isExchange")
    }

    /**
     * 会员特权
     */
    private fun memberBenefits() {
        // Resource ids are turned into strings, so MyMemberAdapter receives id strings, not
        // drawables.
        val value = arrayOf(
                R.mipmap.icon_export.toString(),
                R.mipmap.icon_the_accompaniment_is_all_open.toString(),
                R.mipmap.icon_gain_audience.toString(),
                R.mipmap.icon_gain_followers.toString(),
                R.mipmap.icon_member.toString(),
                R.mipmap.icon_free_entry.toString(),
                R.mipmap.icon_stay_tuned.toString())
        val list: List<String> = value.toList()

        val data = ArrayList<String>()
        for (i in 0 until list.size) {
            data.add(list[i])
        }

        adapter = MyMemberAdapter(data)

        // Seven icons in four columns give two rows, four then three.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        recyclerView.openGlideOptimization(applicationContext)
    }

    /**
     * 会员类型
     */
    private fun memberTypeSelect() {


        // The callback gets the tapped position, clears every item's flag, then sets only the
        // tapped one; for example, tapping position 2 unchecks 0 and checks 2, leaving exactly one
        // checked.
        memberTypeAdapter = MemberTypeAdapter(listOptionsItem) {

            for (i in 0 until  listOptionsItem.size) {
                listOptionsItem[i].isChecked = false
            }
            listOptionsItem[it].isChecked = true
            memberTypeAdapter?.notifyDataSetChanged()
            memberTypeId = listOptionsItem[it].id
            money = listOptionsItem[it].money

        }


        rv_type.layoutManager = GridLayoutManager(this, 3)
        rv_type.setHasFixedSize(true)
        rv_type.adapter = memberTypeAdapter
        rv_type.openGlideOptimization(applicationContext)
        // Called after the adapter is attached, so notifyDataSetChanged in the response reaches a
        // bound RecyclerView.
        memberlist()
    }


    /**
     * 获取会员类型接口
     */
    fun memberlist() {

        doPostByList("http://member.example/v2/member_list",
                MemberlistBean::class.java,
                arrayOfNulls(1),
                { response, msg ->
                    if (response != null && response.isNotEmpty()) {
                        // A null or empty response leaves the previous list and selection
                        // untouched; otherwise the contents are replaced and the first item is
                        // preselected, with its id and money.
                        listOptionsItem.clear()
                        listOptionsItem.addAll(response)
                        listOptionsItem[0].isChecked = true
                        memberTypeId = listOptionsItem[0].id
                        money = listOptionsItem[0].money
                        memberTypeAdapter?.notifyDataSetChanged()
                    }

                },
                { code, msg ->

                })

    }

    override fun onDestroy() {
        super.onDestroy()
        if (IS_REFRESH_USER_INFO) {
            // Posted as sticky so subscribers that register later still receive event 10002.
            EventBus.getDefault().postSticky(MessageEvent(10002))
        }

    }

}
