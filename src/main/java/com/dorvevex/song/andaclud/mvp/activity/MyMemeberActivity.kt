/*
 * Shows the user's membership screen. initData sets the app bar and shows the gift entry based on
 * remaining exchanges. It also wires taps to the transaction record, the gift address dialog and
 * the renewal screen, and fills a grid of benefit icons. start writes the membership period passed
 * in the intent. Submitting the gift dialog calls fillAddress, which posts the address and, on
 * success, closes the dialog and posts a sticky event.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Toast

import com.brataro.mvp.event.MessageEvent
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.mvp.adapter.MyMemberAdapter
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract
import com.dorvevex.song.andaclud.mvp.presenter.MyMemberPresenter
import com.dorvevex.song.andaclud.utils.SPUtil
import com.dorvevex.song.andaclud.view.dialog.ReceiveCourierDialog

import kotlinx.android.synthetic.main.activity_my_member.*

import org.greenrobot.eventbus.EventBus

class MyMemeberActivity : BaseMvpActivity<MyMemberContract.View, MyMemberContract.Presenter>(), MyMemberContract.View {

    private var startTime: String? = ""
    private var endTime: String? = ""

    override fun attachLayoutRes() = R.layout.activity_my_member

    override fun createPresenter(): MyMemberContract.Presenter = MyMemberPresenter()

    override fun initData() {
        setAppBarTitle(R.string.my_member)

        // The right title is a fixed escaped string; tapping it opens TransactionRecordActivity
        // without finishing this screen.
        setRightTitleVisible(true)
        setRightTitle("\u1832\u1820\u1829\u1830\u1820")


        // Needs a cached user: the !! throws if none is cached, and likewise below if
        // exchange_nums is null.
        val userInfoBean = getUserInfoCache()!!
        val exchangeNums = userInfoBean.exchange_nums
        // The gift entry shows while the user has exchanges left
        if (exchangeNums!! > 0) {
            iv_receive_gifts.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE, so the icon keeps its space in the layout.
            iv_receive_gifts.visibility = View.INVISIBLE
        }

        appBarRighttv.setOnClickListener {
            skip(TransactionRecordActivity::class.java, false)
        }

        iv_receive_gifts.setOnClickListener {
            val builder = ReceiveCourierDialog.Builder(this)
            builder.setListener(object : ReceiveCourierDialog.OnClickListener {
                override fun onCommit(dialog: Dialog?, name: String?, phone: String?, address: String?) {
                    // The dialog's nullable values are forced non-null here; the dialog itself
                    // stays open until fillAddress sees a successful reply.
                    fillAddress(name!!, phone!!, address!!, dialog = dialog!!)
                }
            })
            builder.show()
        }

        iv_membership_renewal.setOnClickListener {
            // The flag comes from shared preferences, defaulting to an empty string, and is
            // forwarded unchanged; finish() closes this screen so Back does not return to it.
            val isExchange = SPUtil.getString(this, "isExchange", "")
            val intent = Intent(this, OpenMemeberActivity::class.java)
            intent.putExtra("isExchange", isExchange)
            startActivity(intent)
            finish()
        }

        memberBenefits()
    }

    /**
     * Assigned only in memberBenefits, which initData calls; reading it earlier throws.
     */
    private lateinit var adapter: MyMemberAdapter

    override fun start() {
        startTime = intent.getStringExtra("startTime")
        // Both dates come from the launching intent and are joined with a padded dash for the
        // period label.
        endTime = intent.getStringExtra("endTime")

        tv_time.text = "$startTime  -  $endTime"

    }

    /*
       会员权益
        */
    private fun memberBenefits() {

        // Resource IDs are kept as decimal strings because MyMemberAdapter is built from strings;
        // the order here is the order shown in the grid.
        val icons = arrayOf(
                R.mipmap.icon_export.toString(),
                R.mipmap.icon_the_accompaniment_is_all_open.toString(),
                R.mipmap.icon_gain_audience.toString(),
                R.mipmap.icon_gain_followers.toString(),
                R.mipmap.icon_member.toString(),
                R.mipmap.icon_free_entry.toString(),
                R.mipmap.icon_stay_tuned.toString()
        ).toList()

        // Copies the icons, in the same order, into the ArrayList given to the adapter.
        val data = ArrayList<String>()
        val size = icons.size
        for (i in 0 until size) {
            data.add(icons.get(i))
        }

        adapter = MyMemberAdapter(data)
        // Four columns, so the seven icons fill two rows: 4 + 3.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        recyclerView.openGlideOptimization(applicationContext)

    }

    //填写地址
    fun fillAddress(name: String, phone: String, address: String, dialog: Dialog) {
        // Posts name, phone and address as form pairs; the first callback gets a list and the
        // server message, the second gets only a message used for the toast.
        doPostByList(
                "https://api.example/v2/fill_address",
                String::class.java,
                arrayOf(
                        "name" to name,
                        "phone" to phone,
                        "address" to address
                ),
                { list, msg ->

                    if (list != null) {
                        // A non-null list counts as success, and only then is the dialog closed.
                        dialog.dismiss()

                        // Sticky, so a subscriber that registers after this post still receives
                        // the event.
                        EventBus.getDefault().postSticky(MessageEvent(10002))

                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

                    }

                }, { _, msg ->
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
        )
    }

}
