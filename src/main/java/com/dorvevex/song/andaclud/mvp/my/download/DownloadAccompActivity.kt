/*
 * Lists the downloaded accompaniments from downAccompanimentRecordList in a horizontally scrolling
 * RecyclerView, and shows the empty view instead when there are none. The adapter, the click
 * handler and the removal observer all read the same mList. initData fills mList, start tells the
 * adapter to redraw, and tapping an item opens the recording screen with that item's accId.
 */
package com.dorvevex.song.andaclud.mvp.my.download

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brataro.mvp.ui.BaseActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.downAccompanimentRecordList
import com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingActivity
import com.dorvevex.song.andaclud.mvp.model.bean.DownloadAccompBean
import com.dorvevex.song.andaclud.mvp.my.DownloadAccompAdapter
import kotlinx.android.synthetic.main.activity_download_accomp.*
import org.byteam.superadapter.OnItemClickListener

/**
 * 已下载的伴奏的列表activity
 */
class DownloadAccompActivity : BaseActivity(), OnItemClickListener {
    private var mAdapter: DownloadAccompAdapter? = null
    /**
     * The adapter is built over this same list, so adapter positions index straight into it.
     */
    private val mList: ArrayList<DownloadAccompBean> = ArrayList()

    override fun attachLayoutRes(): Int {
        return R.layout.activity_download_accomp
    }

    override fun initView() {
        setAppBarTitle(R.string.download_accomp)
        mAdapter = DownloadAccompAdapter(this, mList, R.layout.item_rcv_download_accomp)
        rcv.adapter = mAdapter
        val mLayoutManager = LinearLayoutManager(applicationContext)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rcv.layoutManager = mLayoutManager
        mAdapter?.setOnItemClickListener(this)
        // Only removals re-check the empty state; inserts and notifyDataSetChanged keep the
        // visibility set in initData. For example, removing the last item empties mList, so the
        // empty view shows and rcv hides.
        mAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                if (mList.isNullOrEmpty()) {
                    empty.visibility = View.VISIBLE
                    rcv.visibility = View.GONE
                } else {
                    empty.visibility = View.GONE
                    rcv.visibility = View.VISIBLE
                }
                super.onItemRangeRemoved(positionStart, itemCount)

            }
        })
    }

    override fun initData() {
        val downAccompBeans: MutableCollection<DownloadAccompBean>? = downAccompanimentRecordList
        // A null source and an empty one both show the empty view and leave mList unchanged.
        if (downAccompBeans.isNullOrEmpty()) {
            empty.visibility = View.VISIBLE
            rcv.visibility = View.GONE
        } else {
            // This appends without clearing, so running it twice would list each entry twice.
            mList.addAll(downAccompBeans)
            empty.visibility = View.GONE
            rcv.visibility = View.VISIBLE
        }
    }

    override fun start() {
        // This redraws rcv after initData has filled mList; if mAdapter is still null, the ?. call
        // does nothing.
        mAdapter?.notifyDataSetChanged()
    }

    override fun onItemClick(itemView: View, viewType: Int, position: Int) {
        // position is taken as an index into mList, which holds because the adapter wraps this
        // list.
        val accId = mList[position].accId
        AccompanimentRecordingActivity.go(this@DownloadAccompActivity, accId)
    }
}
