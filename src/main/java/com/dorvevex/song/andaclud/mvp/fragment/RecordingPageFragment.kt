/*
 * Shows the accompaniment home page: a rotating banner, a horizontal row of categories and a
 * horizontal row of suggestions, plus icons that open other screens. lazyLoad wires the views,
 * then asks the presenter for cached data and then network data. Both results go through
 * unifiedDataHandle, which refills the shared lists, refreshes the adapters and banner, and
 * requests the weekly pick. getNewWeeklySelectionSuccess appends that pick to bannerList as a type
 * 2 entry, and the banner click handler uses each entry's type to pick its target.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.brataro.mvp.ui.BaseMvpFragment
import com.brataro.mvp.utils.StatusBarUtil
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.bean.RecordBannerBean
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.ext.toBannerData
import com.dorvevex.song.andaclud.glide.BannerGlideLoader
import com.dorvevex.song.andaclud.mvp.activity.AllAccompanimentActivity
import com.dorvevex.song.andaclud.mvp.activity.SingerOnDemandListActivity
import com.dorvevex.song.andaclud.mvp.activity.SingingSoundRecordingActivity
import com.dorvevex.song.andaclud.mvp.activity.WeekSelectionActivity
import com.dorvevex.song.andaclud.mvp.activity.WeeklyBoutiqueMusicsActivity
import com.dorvevex.song.andaclud.mvp.activity.AccompanimentDetailsActivity
import com.dorvevex.song.andaclud.mvp.activity.AccompanimentDetailsHomeActivity
import com.dorvevex.song.andaclud.mvp.adapter.AccTypeAdapter
import com.dorvevex.song.andaclud.mvp.adapter.GuessLikeAdapter
import com.dorvevex.song.andaclud.mvp.contract.RecordingPageContract
import com.dorvevex.song.andaclud.mvp.model.bean.AccFragmentPageBean
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentBannerBean
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentTypeBean
import com.dorvevex.song.andaclud.mvp.model.bean.GuessYouLikeAccompanimentBean
import com.dorvevex.song.andaclud.mvp.model.bean.WeeklySelectionBean
import com.dorvevex.song.andaclud.mvp.presenter.RecordingPagePresenter
import com.dorvevex.song.andaclud.utils.Utils
import com.youth.banner.Transformer

import kotlinx.android.synthetic.main.fragment_recording.*

import net.studymongolian.mongollibrary.MongolToast

/**
 * 伴唱首页
 */
class RecordingPageFragment() : BaseMvpFragment<RecordingPageContract.View, RecordingPageContract.Presenter>(), RecordingPageContract.View {
    override fun createPresenter(): RecordingPageContract.Presenter = RecordingPagePresenter()

    companion object {
        fun newInstance() = RecordingPageFragment()
    }

    /**
     * The synthetic view references used below, such as banner, the two recycler views,
     * successView and failView, come from this layout.
     */
    override fun attachLayoutRes(): Int = R.layout.fragment_recording

    //本周精选数据
    private var weeklySelectionBean: WeeklySelectionBean? = null

    /**
     * 分类数据
     */
    val accTypeList = arrayListOf<AccompanimentTypeBean>()
    /**
     * The adapter holds this same list instance, so the clear and addAll in unifiedDataHandle show
     * up once notifyDataSetChanged runs. A tap at index i opens the details screen with that
     * category's typeId and typeName.
     */
    private val accTypeAdapter by lazy { AccTypeAdapter(accTypeList) { i -> AccompanimentDetailsActivity.go(context, accTypeList[i].typeId, accTypeList[i].typeName) } }

    /**
     * 猜你喜欢数据
     */
    val guessYouLikeList = arrayListOf<GuessYouLikeAccompanimentBean>()
    /**
     * A tap reads the suggestion at the tapped position from the shared list, so the list must not
     * change between display and notify.
     */
    private val guessYouLikeAdapter by lazy {
        GuessLikeAdapter(false, guessYouLikeList) { position ->
            AccompanimentDetailsHomeActivity.goActivity(context, guessYouLikeList[position].musicId, guessYouLikeList[position].nikeName, guessYouLikeList[position].headimgurl)
        }
    }

    /**
     * Banner数据
     */
    private val bannerList = arrayListOf<AccompanimentBannerBean>()

    /**
     * The view setup must run before the presenter calls, because the success callbacks write into
     * the adapters and banner configured here.
     */
    override fun lazyLoad() {
        StatusBarUtil.immersive(activity)
        StatusBarUtil.darkMode(activity,false)
        // Sets the banner height to a quarter of the screen height, for example 1920 px tall gives
        // 480 px. It uses context!!, which throws if the fragment is not attached.
        banner.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context!!.resources.displayMetrics.heightPixels / 4)
        mBanner()
        rcv_song_classification.adapter = accTypeAdapter

        val classificationManager = LinearLayoutManager(context)
        classificationManager.orientation = LinearLayoutManager.HORIZONTAL
        rcv_song_classification.layoutManager = classificationManager
        rcv_guess_like.adapter = guessYouLikeAdapter

        val guessManager = LinearLayoutManager(context)
        guessManager.orientation = LinearLayoutManager.HORIZONTAL
        rcv_guess_like.layoutManager = guessManager

        rcv_guess_like.openGlideOptimization(context)
        accTypeAdapter.openLoadAnimation()
        guessYouLikeAdapter.openLoadAnimation()

        // Each adapter shows its empty view while its list is empty, so one empty row does not
        // hide the whole page.
        accTypeAdapter.emptyView = View.inflate(context, R.layout.empty_view2, null)
        guessYouLikeAdapter.emptyView = View.inflate(context, R.layout.empty_view3, null)

        // The cached data is requested before the network data, so whichever arrives runs
        // unifiedDataHandle and a later result replaces the earlier one.
        getMPresenter()?.loadCacheData()
        getMPresenter()?.loadData()

        iv_all_accompaniment.setOnClickListener {
            skip(AllAccompanimentActivity::class.java, false)
        }

        iv_singing_btn.setOnClickListener {
            openAudioRecorder()
        }

        icon_week_selection.setOnClickListener {
            skip(WeekSelectionActivity::class.java, false)
        }

        iv_icon_singer.setOnClickListener {
            skip(SingerOnDemandListActivity::class.java, false)
        }

        iv_icon_match.setOnClickListener {
            skip(com.dorvevex.song.andaclud.mvp.activity.CompetitionHomepageActivity::class.java, false)
        }
    }

    private fun mBanner() {
        val yourArray = arrayListOf<RecordBannerBean>()
        yourArray.add(RecordBannerBean("http://hbimg.b0.upaiyun.com/1a5cfc7ea3e4a372a01d36a9163879f4d76532bb857c-iEEsr5_fw658"))
        yourArray.add(RecordBannerBean("http://hbimg.b0.upaiyun.com/917da90eb5128e78068012dc9c4ef838bd34db9d1f986-nETsQs_fw658"))
        yourArray.add(RecordBannerBean("http://himg2.huanqiu.com/attachment2010/2018/0807/20180807065358852.png"))
        yourArray.add(RecordBannerBean("http://hbimg.b0.upaiyun.com/068877a981d489b9a924eddc5c817f9aa804d7cb1ba9e-8qcTWr_fw658"))

        val listUrl = arrayListOf<String?>()
        yourArray.forEach { item ->
            listUrl.add(item.url)
        }

        val imagePath = arrayListOf<Int>()
        imagePath.add(R.mipmap.ic_banner_one)
        imagePath.add(R.mipmap.ic_banner_two)
        imagePath.add(R.mipmap.ic_banner_three)
        // These local images are shown until server banners arrive; bannerList is still empty
        // then, which is why the click handler checks the index.
        banner.setImages(imagePath)
        banner.setBannerStyle(1)
        banner.setIndicatorGravity(6)
        banner.setImageLoader(BannerGlideLoader())
        banner.setBannerAnimation(Transformer.ZoomOutSlide)
        banner.isAutoPlay(true)
        // Each slide stays for 7800 ms before the banner advances.
        banner.setDelayTime(7800)
        banner.setOnBannerListener { i: Int ->
            // the placeholder images can be shown before any banner data exists
            if (i >= bannerList.size) return@setOnBannerListener
            // Type 1 entries come from the server banner list and open their webUrl in a browser.
            if (bannerList[i].type == 1) {
                val keys = arrayOf("title", "url")
                val values = arrayOf(bannerList[i].bannerTitle, bannerList[i].webUrl)
                Utils.jumpToBrowser(activity, bannerList[i].webUrl)
            } else if (bannerList[i].type == 2) {
                // Type 2 is the weekly pick; the tap does nothing until
                // getNewWeeklySelectionSuccess has stored a bean.
                if (weeklySelectionBean != null) {
                    WeeklyBoutiqueMusicsActivity.go(context, weeklySelectionBean!!.musicId, weeklySelectionBean!!.musicCover)
                }
            }
        }
        banner.start()
    }

    /**
     * 統一处理数据
     */
    private fun unifiedDataHandle(data: AccFragmentPageBean) {
        // Replacing rather than appending keeps a cache result followed by a network result from
        // showing each item twice.
        accTypeList.clear()
        accTypeList.addAll(data.musicTypeList)

        guessYouLikeList.clear()
        guessYouLikeList.addAll(data.singer)

        // Clearing also drops any earlier weekly entry, which is re-added when the new weekly
        // request below succeeds.
        bannerList.clear()
        if (data.banner != null) {
            bannerList.addAll(data.banner)
            // Every server banner is forced to type 1, so its tap always goes to the browser
            // whatever type it arrived with.
            bannerList.forEach { it.type = 1 }
            // An empty or null banner list leaves the images already on screen, which may be the
            // local placeholders.
            if (data.banner.size > 0) banner.update(data.getBannerImageList())
        }

        /**
         * 更新
         */
        accTypeAdapter.notifyDataSetChanged()
        guessYouLikeAdapter.notifyDataSetChanged()

        // The fail view appears only when both categories and suggestions are empty; one non-empty
        // list shows the content.
        if (accTypeList.size == 0 && guessYouLikeList.size == 0) {
            hindOrShowFailView(false)
        } else {
            hindOrShowFailView(true)
        }

        //获取本周精选一条数据  添加到bannerList中
        getMPresenter()?.getNewWeeklySelection()
    }

    /**
     * Cached data goes through the same path as network data, so the page looks the same whichever
     * source filled it.
     */
    override fun loadCacheDataSuccess(data: AccFragmentPageBean) {
        unifiedDataHandle(data)
    }

    override fun loadDataSuccess(data: AccFragmentPageBean) {
        unifiedDataHandle(data)
    }

    /**
     * A failed request shows the fail view only when nothing has been shown yet; content from the
     * cache stays visible.
     */
    override fun loadDataFail(msg: String) {
        if (accTypeList.size == 0 && guessYouLikeList.size == 0) {
            hindOrShowFailView(false)
        }
    }

    /**
     * Storing the bean lets the type 2 banner tap open the boutique list with this pick's musicId
     * and musicCover.
     */
    override fun getNewWeeklySelectionSuccess(data: WeeklySelectionBean) {
        weeklySelectionBean = data
        // The weekly pick is appended as type 2 so a tap opens the boutique list rather than a
        // browser. The cache and the network load each ask for it, so an earlier one is replaced.
        bannerList.removeAll { it.type == 2 }
        // Added last, so the weekly pick is always the final slide, after the server banners.
        bannerList.add(AccompanimentBannerBean(data.musicCover, "", data.musicId.toString(), 2))
        // The banner is rebuilt from bannerList itself, so slide positions match bannerList
        // indexes in the click handler.
        banner.update(bannerList.toBannerData())
    }

    private fun openAudioRecorder() {
        SingingSoundRecordingActivity.go(context)
    }

    /**
     * 隐藏或展示数据请求失败
     */
    private fun hindOrShowFailView(isHind: Boolean) {
        if (isHind) {
            successView.visibility = View.VISIBLE
            failView.visibility = View.GONE
        } else {
            failView.visibility = View.VISIBLE
            successView.visibility = View.GONE
        }
    }
}
