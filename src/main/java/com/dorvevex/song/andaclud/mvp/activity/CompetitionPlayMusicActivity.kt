/*
 * Shows and plays one contest recording, picked by a music id in the launch intent, along with its
 * uploader, banner images and a horizontal list of comments. Users can like, collect, follow,
 * comment, reply, report, share and download from here. initData and initView first fill the
 * screen from intent extras and wire the click handlers. start() then asks the presenter for
 * cached and network data. Each success callback goes through bindMusicInfoForView or
 * bindMusicCommentForView, which fill musicInfoBean and musicComment; most handlers read those two
 * fields. Playback runs through the MusicManager singleton, which this activity listens to from
 * start() until finish() or onDestroy(); mTimerTask drives the progress updates.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.mvp.utils.StatusBarUtil
import com.brataro.permission.PermissionHelper
import com.brataro.permission.PermissionInterface
import com.flyco.dialog.widget.ActionSheetDialog
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.getDownMsicByMusicId
import com.dorvevex.song.andaclud.getLevelBrandByGrade
import com.dorvevex.song.andaclud.getMusicUrlByMusicIdNew
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.saveDownMusic
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.ext.showMongolShortToast
import com.dorvevex.song.andaclud.glide.GlideLoader
import com.dorvevex.song.andaclud.mvp.adapter.PlayMusicCommentAdapter
import com.dorvevex.song.andaclud.mvp.contract.CompetitionPlayMusicContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.SystemMessageDetailBean
import com.dorvevex.song.andaclud.mvp.presenter.CompetitionPlayMusicPresenter
import com.dorvevex.song.andaclud.ui.SharePosterActivity
import com.dorvevex.song.andaclud.utils.SPUtil
import com.dorvevex.song.andaclud.utils.ScreenUtil
import com.dorvevex.song.andaclud.utils.SocialUtil
import com.dorvevex.song.andaclud.view.dialog.CommentDialog
import com.dorvevex.song.andaclud.view.dialog.DownMusicDialog
import com.dorvevex.song.andaclud.view.dialog.MenuDialog
import com.dorvevex.song.andaclud.view.dialog.ReportDialog
import com.dorvevex.song.andaclud.view.dialog.ShareDialog
import com.dorvevex.song.andaclud.view.lrc.LrcEntity
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.lzf.easyfloat.permission.PermissionUtils
import com.lzx.starrysky.manager.MediaSessionConnection
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.model.SongInfo
import com.lzx.starrysky.utils.TimerTaskManager
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.youth.banner.Transformer

import java.io.FileInputStream

import kotlinx.android.synthetic.main.activity_competition_play_music.*

import net.arvin.socialhelper.callback.SocialShareCallback
import net.arvin.socialhelper.entities.WXShareEntity
import net.studymongolian.mongollibrary.MongolAlertDialog
import net.studymongolian.mongollibrary.MongolLabel
import net.studymongolian.mongollibrary.MongolToast

/**
 * Acts as the MVP view, receives player events from MusicManager, and supplies the storage
 * permissions that gate the download.
 */
class CompetitionPlayMusicActivity : BaseMvpActivity<CompetitionPlayMusicContract.View, CompetitionPlayMusicContract.Presenter>(),
        CompetitionPlayMusicContract.View, OnPlayerEventListener, PermissionInterface {

    override fun createPresenter(): CompetitionPlayMusicContract.Presenter {
        return CompetitionPlayMusicPresenter()
    }

    override fun useImmersedActivity(): Boolean = true
    override fun attachLayoutRes(): Int = R.layout.activity_competition_play_music

    /**
     * Fills the header from intent extras so something shows before any data loads. activity is
     * assigned here because the adapter and floating-window code read it later.
     */
    override fun initData() {
        activity = this
        StatusBarUtil.setPaddingSmart(this, rl_actionbar_view)
        tv_title.setText(R.string.play_music)
        setMusicIntroductionData()
    }

    /**
     * isH5 defaults to true when the extra is missing, and go() always writes false. So any launch
     * that does not go through go() takes this branch and reads its id from the intent's data uri.
     */
    override fun initView() {
        super.initView()
        //判断是不是从H5跳转过来的
        if (isH5(this@CompetitionPlayMusicActivity)) {
            //获取传递过来的参数
            val musicId = if (intent.data?.getQueryParameter("musciId") == null) {
                "0"
            } else {
                intent.data?.getQueryParameter("musciId")
            }
            //重新赋值musciId
            intent.putExtra(MUSIC_ID_KEY, musicId!!.toLong())
            //强制自动播放音频
            intent.putExtra(AUTO_PLAY_KEY, true)
        }
        // With autoplay the button starts with the icon that playMedia uses for the playing state,
        // so it matches the playback about to begin.
        if (getAutoPlay(this)) {
            ib_play.setBackgroundResource(R.mipmap.ic_play_transparent)
        }
        jnsv.scrollTo(0, 0)
        ib_play.setOnClickListener {
            playMedia()
        }
        this.mExchangeTitleBar()
        this.initBannerModule()
        this.initCommentModule()
        //初始化点击事件
        commentMusicDialog.setOnClickSubmint {
            if (musicInfoBean != null) {
                if (!it.isNullOrEmpty()) {
                    mPresenter?.commentMusic(1L, musicInfoBean!!.musicId, it.toString())
                    commentMusicDialog.dismiss()
                } else {
                    showMongolShortToast(R.string.pleaseEnterAComment)
                }
            }
        }
        // talkIndex is set by the adapter's second callback as the adapter position minus one,
        // which makes it an index into musicComment. require throws IllegalArgumentException if
        // the dialog is submitted without that callback having run.
        replyCommentDialog.setOnClickSubmint {
            if (musicInfoBean != null) {
                if (!it.isNullOrEmpty()) {
                    require(replyCommentDialog.talkIndex != -1) {
                        "是不是忘了给replyCommentDialog.talkIndex赋值"
                    }
                    mPresenter?.replyComment(replyCommentDialog.talkIndex, musicComment[replyCommentDialog.talkIndex].talkId, it.toString())
                    replyCommentDialog.dismiss()
                } else {
                    showMongolShortToast(R.string.pleaseEnterAComment)
                }
            }
        }
        // The tag is a Boolean written only by bindMusicInfoForView and the like callbacks. Before
        // the first bind it is null, the safe cast fails and the tap does nothing. The icon is
        // switched before the presenter answers, and likeOrUnLikeMusicFail switches it back.
        fl_fabulous.setOnClickListener {
            if (iv_fabulous.tag as? Boolean ?: return@setOnClickListener) {
                iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabulous)
                mPresenter?.unLikeMusic(1L, getMusicId(activity = this))
            } else {
                iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabuloused)
                mPresenter?.likeMusic(1L, getMusicId(activity = this))
            }
        }
        fl_share.setOnClickListener {
            this.share()
        }
        fl_comment.setOnClickListener {
            commentMusicDialog.show()
        }
        // Same pattern as the like button: the tag holds the current collected state, the icon
        // flips at once, and collectionOrCollectionFail restores it if the request fails.
        fl_collection.setOnClickListener {
            if (iv_collection.tag as? Boolean ?: return@setOnClickListener) {
                iv_collection.setBackgroundResource(R.mipmap.ic_operat_collections)
                mPresenter?.unCollectionMusic(1L, getMusicId(activity = this))
            } else {
                iv_collection.setBackgroundResource(R.mipmap.ic_operat_collectioned)
                mPresenter?.collectionMusic(1L, getMusicId(activity = this))
            }
        }
        // The download itself starts from requestPermissionsSuccess, so it only runs once both
        // storage permissions are granted.
        fl_download.setOnClickListener {
            requestPermission()
        }
        iv_nick_logo.setOnClickListener {
            this.goOtherUserHomepage()
        }
        tv_nick_name.setOnClickListener {
            this.goOtherUserHomepage()
        }
        iv_close.setOnClickListener {
            finish()
        }
        // Types "1" and "2" are followed and unfollow on a tap, "3" follows.
        iv_state.setOnClickListener {
            // The tag is the String type written by bindMusicInfoForView or
            // attentionOrUnAttentionSuccess. Any other tag, or a tap before the info loads, does
            // nothing.
            if (musicInfoBean != null) when (it.tag) {
                "1", "2" -> mPresenter?.unAttention(musicInfoBean!!.uid)
                "3" -> mPresenter?.attention(musicInfoBean!!.uid)
            }
        }
        // Playback is stopped before the recording screen opens. ispure 0 chooses the
        // accompaniment path, and there the accompaniment id of 0L chooses the shorter go() call.
        // The activity finishes in every branch once musicInfoBean is set, including the one that
        // only shows a toast.
        iv_sing_too.setOnClickListener {
            if (musicInfoBean != null) {
                MusicManager.getInstance().stopMusic()
                if (musicInfoBean!!.ispure == 0) {
                    if (musicInfoBean!!.accompaniment != null) {
                        if (musicInfoBean!!.accompaniment!!.id == 0L) {
                            AccompanimentRecordingActivity.go(applicationContext, musicInfoBean!!.fid)
                        } else {
                            AccompanimentRecordingActivity.go(applicationContext, musicInfoBean!!.fid, musicInfoBean!!.fid, 1L)
                        }
                    } else {
                        showMongolShortToast("\u182c\u1821\u182a\u182f\u1821\u182f\u202f\u1824\u1828 \u1821\u1837\u182c\u1821\u202f\u1836\u1822 \u1823\u182f\u1824\u182d\u1820\u1833\u1824\u1822\u1802  \u1832\u1824\u1830 \u1820\u1836\u180e\u1820\u202f\u1836\u1822 \u1832\u1820\u182a\u1834\u1820\u1829\u202f\u1821\u1834\u1821 \u182a\u1820\u182d\u1824\u182f\u182d\u1820\u182a\u1820")
                    }
                } else {
                    SingingSoundRecordingActivity.go(applicationContext)
                }
                finish()
            }
        }
        // Seeking happens only when the thumb is released, not while dragging. The raw progress
        // value goes straight to seekTo, so the bar's scale has to match what
        // PlaybackProgressUpdater writes into it.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                MusicManager.getInstance().seekTo(seekBar.progress.toLong())
            }
        })
        //这里关闭刷新
        commentSrl.setEnableRefresh(false)
        // The presenter tracks the paging; its answer comes back through loadMoreCommentSuccess or
        // loadMoreCommentFail, which also end the loading footer.
        commentSrl.setOnLoadMoreListener {
            //加载更多
            mPresenter?.loadMoreComment(getMusicId(activity = this))
        }
    }

    /**
     * A new helper is made for each tap and kept in permissionHelper, so
     * onRequestPermissionsResult can pass the system's answer to the same instance.
     */
    private fun requestPermission() {
        permissionHelper = PermissionHelper(this, this)
        permissionHelper?.requestPermissions()
    }

    /**
     * Detaches from the player and the progress timer before leaving. mTimerTask is lateinit and
     * set in start(), so finishing before start() has run would throw. For isH5 launches
     * MainActivity is started before the activity finishes.
     */
    override fun finish() {
        MusicManager.getInstance().removePlayerEventListener(this)
        mTimerTask.removeUpdateProgressTask()
        if (isH5(this@CompetitionPlayMusicActivity)) {
            //回到主界面
            startActivity(Intent(this@CompetitionPlayMusicActivity, MainActivity::class.java))
        }
        super.finish()
    }

    /**
     * Does nothing until music info has loaded, because the uid, name and avatar come from
     * musicInfoBean.
     */
    private fun goOtherUserHomepage() {
        if (musicInfoBean != null) {
            OtherPeopleHomepageActivity.goActivity(
                    applicationContext,
                    musicInfoBean!!.uid,
                    musicInfoBean!!.mkname,
                    musicInfoBean!!.headimgurl)
        }
    }

    private var activity: Activity? = null
    //这是评论的header
    private var header: View? = null
    /**
     * Image urls for the banner. The banner click listener indexes into this list, so it must hold
     * the same items in the same order as the images given to the banner.
     */
    private val mBannersData = ArrayList<String>()
    /**
     * Comments shown by the adapter, without the header. Adapter positions are one higher than
     * indexes here because the header takes position 0. Loads change this list in place with clear
     * and addAll, then notify the adapter.
     */
    private var musicComment = ArrayList<MusicCommentBean>()
    /**
     * Null until the first music info callback. Nearly every action handler checks it or relies on
     * tags that are set together with it.
     */
    private var musicInfoBean: MusicInfoBean? = null
    private var mAdapter: PlayMusicCommentAdapter? = null
    /**
     * Assigned in start(); the player callbacks, finish(), onDestroy() and playMusic's delayed
     * tasks all use it.
     */
    private lateinit var mTimerTask: TimerTaskManager
    /**
     * Main-looper handler that mAutomaticDisappearance uses to hide the play button after a delay.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    private var musicUrl: String = ""
    /**
     * The count label inside the comment header. It stays null until initCommentModule inflates
     * the header, so updates before that are skipped by the safe calls.
     */
    private var tvCommentNumber: MongolLabel? = null

    /**
     * The terminal type shows a loading text until bindMusicInfoForView writes mobileType. The
     * intent's cover becomes the only banner image until the loaded info brings its own banner
     * list.
     */
    private fun setMusicIntroductionData() {
        getUserHeadPortrait(this).glideHeadPortraitInto(applicationContext, iv_nick_logo)
        tv_nick_name.text = getNickName(this)
        tv_audience_number.text = getPlayNum(this)
        tv_recording_time.text = getReleaseTime(this)
        tv_terminal_type.text = getString(R.string.loading)
        mBannersData.add(getFrontCover(this))
    }

    /**
     * Pages turn every 7800 ms. Tapping a page with a non-empty url brings back the play button
     * and schedules it to hide again.
     */
    private fun initBannerModule() {
        //入口数据
        banner.setImages(mBannersData)
        banner.setBannerStyle(0)
        banner.setIndicatorGravity(6)
        banner.setImageLoader(GlideLoader())
        banner.setBannerAnimation(Transformer.Default)
        banner.isAutoPlay(true)
        banner.setDelayTime(7800)
        banner.setOnBannerListener {
            val bannersData = mBannersData[it]
            if (!TextUtils.isEmpty(bannersData)) {
                ib_play.visibility = View.VISIBLE
                this@CompetitionPlayMusicActivity.mAutomaticDisappearance()
            }
        }
        banner.start()
    }

    /**
     * Each adapter callback receives an adapter position, and the header sits at position 0, so it
     * - 1 is the index into musicComment: a tap on position 1 reads musicComment[0]. The like and
     * unlike callbacks pass the raw position on, and the presenter returns it to
     * likeOrUnLikeCommentSuccess.
     */
    private fun initCommentModule() {
        mAdapter = PlayMusicCommentAdapter(
                musicComment,
                getNickName(activity = this),
                {
                    //第一个按钮点击事件
                    OtherPeopleHomepageActivity.goActivity(
                            applicationContext,
                            musicComment[it - 1].uid,
                            musicComment[it - 1].uname,
                            musicComment[it - 1].headimgurl)
                },
                {
                    //第二个按钮点击事件
                    val userInfoCache = getUserInfoCache()
                    // Only the uploader of this music can open the reply dialog; taps from other
                    // users, or before info loads, are ignored.
                    if (userInfoCache != null && musicInfoBean != null) {
                        if (musicInfoBean!!.uid == userInfoCache.uid) {
                            replyCommentDialog.talkIndex = it - 1
                            replyCommentDialog.show()
                        }
                    }
                },
                {
                    //第三个按钮点击事件
                    showAlertTwoButtonDialog(this@CompetitionPlayMusicActivity, musicComment[it - 1].talkId, it - 1)
                },
                {
                    //点赞
                    mPresenter?.likeComment(it, musicComment[it - 1].talkId)
                },
                {
                    //取消点赞
                    mPresenter?.unLikeComment(it, musicComment[it - 1].talkId)
                })
        mAdapter?.apply {
            setEmptyView(View.inflate(applicationContext, R.layout.empty_view3, null))
            openLoadAnimation()
        }
        // Comments scroll horizontally, so the header below is given wrap_content width and
        // match_parent height to fill the row's height.
        rcv_comment.apply {
            rcv_comment.adapter = mAdapter
            layoutManager = LinearLayoutManager(applicationContext).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        //头布局
        header = LayoutInflater.from(applicationContext).inflate(R.layout.layout_ui_play_comment_header_view, null).apply headerView@{
            mAdapter?.apply {
                addHeaderView(this@headerView)
                headerLayout?.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
            }
            tvCommentNumber = this.findViewById(R.id.tvCommentNumber)
            tvCommentNumber?.text = "(" + musicComment.size + ")"
        }
    }

    /**
     * Decides from the player's current state, not from the icon. A paused song resumes and gets
     * the playing icon, a playing one pauses and gets the paused icon. Every tap also queues the
     * button to hide again.
     */
    private fun playMedia() {
        if (MusicManager.getInstance().isPlaying) {
            ib_play.setBackgroundResource(R.mipmap.ic_pause_transparent)
            MusicManager.getInstance().pauseMusic()
        } else {
            ib_play.setBackgroundResource(R.mipmap.ic_play_transparent)
            MusicManager.getInstance().playMusic()
        }
        mAutomaticDisappearance()
    }

    /**
     * Each call posts a new hide task, and earlier ones are never removed. A button shown again
     * soon after one tap can therefore be hidden by the older task in less than three seconds.
     */
    private fun mAutomaticDisappearance() {
        //三秒后隐藏播放按钮
        handler.postDelayed({
            ib_play.visibility = View.INVISIBLE
        }, 3000L)
    }

    /**
     * Cached comments and info are requested before the network ones. Each music info success
     * calls bindMusicInfoForView, which calls playMusic, so playback setup can run once for the
     * cache and again for the network result. The progress task and the player listener are set up
     * after these requests.
     */
    override fun start() {
        mPresenter?.loadCacheComment(getMusicId(activity = this))
        mPresenter?.loadCacheMusicInfo(getMusicId(activity = this), 1L)
        mPresenter?.loadNetWordComment(1L, getMusicId(activity = this))
        mPresenter?.loadNetWordMusicInfo(getMusicId(activity = this), 1L)
        report.setOnClickListener {
            reportDialog.show()
        }
        mTimerTask = TimerTaskManager()
        mTimerTask.setUpdateProgressTask(PlaybackProgressUpdater(this))
        MusicManager.getInstance().addPlayerEventListener(this)
    }

    /**
     * Builds a SongInfo from the intent's id, cover and nickname, and resolves the url through
     * getMusicUrlByMusicIdNew. Nothing plays unless the autoplay extra is true. If the media
     * session is not connected, playback waits for the connect listener; otherwise it goes
     * straight to a 500 ms delayed start.
     */
    private fun playMusic(musicUrl: String) {
        SongInfo().apply {
            songId = getMusicId(activity = this@CompetitionPlayMusicActivity).toString()
            songUrl = getMusicUrlByMusicIdNew(getMusicId(activity = this@CompetitionPlayMusicActivity), musicUrl)
            songCover = getFrontCover(activity = this@CompetitionPlayMusicActivity)
            artist = getNickName(activity = this@CompetitionPlayMusicActivity)
            type = "1" //不设置格式，会出现无法播放的情况
        }.apply {
            if (!MediaSessionConnection.getInstance().isConnected) {
                MediaSessionConnection.getInstance().connect()
                MediaSessionConnection.getInstance().setConnectListener {
                    // The progress timer starts here only if the player is already on this song id
                    // when the delay ends. Otherwise onPlayerStart starts it once playback begins.
                    if (getAutoPlay(activity = this@CompetitionPlayMusicActivity)) {
                        Handler().postDelayed({
                            if (MusicManager.getInstance()
                                            .getNowPlayingSongId() == getMusicId(activity = this@CompetitionPlayMusicActivity).toString()) {
                                mTimerTask.startToUpdateProgress()
                            }
                            ib_play.setBackgroundResource(R.mipmap.ic_play_transparent)
                            MusicManager.getInstance().playMusicByInfo(this@apply)
                        }, 500L)
                        // In this branch the floating-window check runs right after scheduling,
                        // while in the connected branch below it runs inside the delayed task.
                        checkPermission()
                    }
                }
            } else {
                if (getAutoPlay(activity = this@CompetitionPlayMusicActivity)) {
                    Handler().postDelayed({
                        if (MusicManager.getInstance()
                                        .getNowPlayingSongId() == getMusicId(activity = this@CompetitionPlayMusicActivity).toString()) {
                            mTimerTask.startToUpdateProgress()
                        }
                        ib_play.setBackgroundResource(R.mipmap.ic_play_transparent)
                        MusicManager.getInstance().playMusicByInfo(this@apply)
                        checkPermission()
                    }, 500L)
                }
            }
        }
    }

    /**
     * fl_download's tag is set in bindMusicInfoForView at the same time as musicInfoBean, so a
     * non-null musicInfoBean means the Boolean cast has a value. True means no local copy is
     * recorded yet.
     */
    private fun musicDownload() {
        if (musicInfoBean != null) {
            if (fl_download.tag as Boolean) {
                DownMusicDialog(
                        this,
                        musicInfoBean!!.voice
                ) { url, dialog ->
                    //这里保存下载的音频信息
                    musicInfoBean!!.apply {
                        // The dialog reports where the file went. That path is stored on the bean
                        // before saveDownMusic records it, and the tag switches to false so a
                        // second tap shows the repeat-download tip.
                        localDataUrl = url
                    }.apply {
                        saveDownMusic(musicInfoBean!!)
                        showMongolLongToast(R.string.saveSuccess)
                        dialog.dismiss()
                        fl_download.tag = false
                        iv_download.setImageResource(R.mipmap.ic_operat_downloaded)
                    }
                }.show()
            } else {
                showMongolLongToast(getString(R.string.repeatDownTips))
            }
        }
    }

    /**
     * Runs for both cached and network info, so each load rebinds the whole screen and starts
     * playMusic again. The logged-in uid is read from SharedPreferences as a String and compared
     * with the uploader's uid as text, which hides the follow button on the user's own uploads.
     */
    private fun bindMusicInfoForView(data: MusicInfoBean) {
        musicInfoBean = data
        if (SPUtil.getString(this, "uid", "") == musicInfoBean?.uid.toString()) {
            iv_state.visibility = View.GONE
        }
        //播放音频
        playMusic(musicUrl = data.voice)
        //加载用户的头像信息
        if (data.user != null) {
            //1代表普通的会员，2代表vip的会员
            if (data.user!!.identify == 1L) {
                iv_member.visibility = View.INVISIBLE
            } else if (data.user!!.identify == 2L) {
                iv_member.visibility = View.VISIBLE
            }
            data.user!!.headimgurl.glideHeadPortraitInto(applicationContext, iv_nick_logo)
            tv_nick_name.text = data.user!!.nikeName
            // userlevel is converted with toInt and mapped by getLevelBrandByGrade to a drawable
            // resource id.
            iv_level.setImageDrawable(ContextCompat.getDrawable(
                    applicationContext,
                    getLevelBrandByGrade(data.user!!.userlevel.toInt())))
        }
        tv_audience_number.text = data.playNum
        tv_help_number.text = data.likeNum
        tv_terminal_type.text = data.mobileType
        tv_title.text = data.musicTitle
        tv_recording_time.text = data.formatDate
        rl_module_one.setOnClickListener {
            OtherPeopleHomepageActivity.goActivity(
                    applicationContext,
                    data.uid,
                    data.mkname,
                    data.headimgurl)
        }
        //是不是上传了自己的背景照片
        if (data.banner.isNotEmpty()) {
            mBannersData.clear()
            mBannersData.addAll(data.banner)
            banner.setImages(data.banner)
            banner.start()
        }
        //是否已经点赞过了
        if (data.islike == 1) {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabuloused)
        } else {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabulous)
        }
        // These tags are what the like and collect click handlers read as the current state.
        iv_fabulous.tag = data.islike == 1
        //收藏信息获取
        if (data.is_collect == 1) {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collectioned)
        } else {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collections)
        }
        iv_collection.tag = (data.is_collect == 1)
        // Matching types only change the image and never make the view visible. A follow button
        // hidden above for the user's own upload therefore stays hidden.
        when (data.type) {
            "1" -> iv_state.setImageResource(R.mipmap.ic_follow_in)
            "2" -> iv_state.setImageResource(R.mipmap.ic_follow_each_other)
            "3" -> iv_state.setImageResource(R.mipmap.ic_follow)
            else -> iv_state.visibility = View.GONE
        }
        iv_state.tag = data.type
        // Download state comes from the local download record for this music id, not from the
        // server.
        if (getDownMsicByMusicId(musicId = data.musicId) == null) {
            fl_download.tag = true
            iv_download.setImageResource(R.mipmap.ic_operat_download)
        } else {
            fl_download.tag = (false)
            iv_download.setImageResource(R.mipmap.ic_operat_downloaded)
        }
    }

    /**
     * Replaces the comment list wholesale; paging is handled separately by loadMoreCommentSuccess.
     */
    private fun bindMusicCommentForView(data: ArrayList<MusicCommentBean>) {
        musicComment.clear()
        musicComment.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    //加载数据 -------------
    override fun loadCacheMusicInfoSuccess(data: MusicInfoBean) {
        // mTalkNums keeps the server's comment count so deleteComment can show the count after a
        // delete without reloading.
        mTalkNums = data.talk_nums
        tvCommentNumber?.text = "(" + data.talk_nums + ")"
        this.bindMusicInfoForView(data)
    }

    override fun loadCacheCacheCommentSuccess(data: ArrayList<MusicCommentBean>) {
        this.bindMusicCommentForView(data)
    }

    override fun loadNetWorkMusicInfoOneFail(msg: String) {
        TODO("not implemented")
    }

    override fun loadNetWorkMusicInfoOneSuccess(data: MusicInfoBean) {
        TODO("not implemented")
    }

    override fun loadNetWorkMusicInfoSuccess(data: MusicInfoBean) {
        mTalkNums = data.talk_nums
        tvCommentNumber?.text = "(" + data.talk_nums + ")"
        this.bindMusicInfoForView(data)
    }

    /**
     * After a network failure the error is shown and playback is still attempted. Url resolution
     * is left to getMusicUrlByMusicIdNew.
     */
    override fun loadNetWorkMusicInfoFail(msg: String) {
        this.showError(msg)
        playMusic(musicUrl = "")
    }

    override fun loadNetWorkCommentSuccess(data: ArrayList<MusicCommentBean>) {
        this.bindMusicCommentForView(data)
    }

    override fun loadNetWorkCommentFail(msg: String) {
        this.showError(msg)
    }

    //加载数据 --------

    //点击喜欢或者取消喜欢
    override fun likeOrUnLikeMusicSuccess(isLike: Boolean) {
        // likeNum is stored as a String, so it is parsed, changed by one and written back; "12"
        // becomes "13" on like and "11" on unlike. A non-numeric likeNum makes toInt throw. The
        // icon and tag are set again from the confirmed result.
        musicInfoBean!!.run { likeNum = if (isLike) (musicInfoBean!!.likeNum.toInt() + 1).toString() else (musicInfoBean!!.likeNum.toInt() - 1).toString() }
                .apply {
                    if (isLike) {
                        iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabuloused)
                    } else {
                        iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabulous)
                    }
                    tv_help_number.text = musicInfoBean?.likeNum ?: "0"
                    iv_fabulous.tag = isLike
                }
    }

    /**
     * isLike is the action that was requested, so the icon and tag go back to the opposite state,
     * the one before the tap.
     */
    override fun likeOrUnLikeMusicFail(isLike: Boolean) {
        if (isLike) {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabulous)
        } else {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabuloused)
        }
        iv_fabulous.tag = !isLike
    }

    //点击喜欢或者取消喜欢 ----------

    //评论点赞 --------
    override fun likeOrUnLikeCommentSuccess(isLike: Boolean, index: Int) {
        // index is the adapter position the callback received, so the comment is at index - 1
        // while notifyItemChanged takes the position itself. For example, index 3 updates
        // musicComment[2] and redraws row 3.
        if (isLike) {
            musicComment[index - 1].isin = 1
            musicComment[index - 1].hit = musicComment[index - 1].hit + 1
        } else {
            musicComment[index - 1].isin = 0
            musicComment[index - 1].hit = musicComment[index - 1].hit - 1
        }
        mAdapter?.notifyItemChanged(index)
    }

    override fun likeOrUnLikeCommentFail(isLike: Boolean, index: Int) {
        // Nothing in musicComment changes; the row is only redrawn from the unchanged data.
        mAdapter?.notifyItemChanged(index)
    }

    //评论点赞 ---------

    //收藏或者取消收藏 -----------
    override fun collectionOrCollectionSuccess(isCollection: Boolean) {
        if (isCollection) {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collectioned)
        } else {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collections)
        }
        iv_collection.tag = isCollection
    }

    /**
     * Mirrors likeOrUnLikeMusicFail: isCollection is the requested action, so the opposite state
     * is restored.
     */
    override fun collectionOrCollectionFail(isCollection: Boolean) {
        if (isCollection) {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collections)
        } else {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collectioned)
        }
        iv_collection.tag = !isCollection
    }

    //收藏或者取消收藏 --------

    //关注或者取消关注 ----------
    override fun attentionOrUnAttentionSuccess(isAttention: Boolean, msg: String, type: Int) {
        // The server's type replaces the tag, so the next tap on iv_state follows the new
        // relation. Any type other than 1 to 3 hides the button.
        loadingSuccess(msg)
        iv_state.tag = type.toString()
        if (iv_state.tag == "1") {
            iv_state.setImageResource(R.mipmap.ic_follow_in)
        } else if (iv_state.tag == "2") {
            iv_state.setImageResource(R.mipmap.ic_follow_each_other)
        } else if (iv_state.tag == "3") {
            iv_state.setImageResource(R.mipmap.ic_follow)
        } else {
            iv_state.visibility = View.GONE
        }
    }

    override fun attentionOrUnAttentionFail(isAttention: Boolean, msg: String) {
        loadingFail(msg)
    }

    //关注或者取消关注 ----------

    //评论音频,回复评论 ---------
    override fun commentMusicSuccess(data: MusicCommentBean, talkNums: Int) {
        // deleteComment shows mTalkNums - 1 as the new count.
        mTalkNums = talkNums
        // New comments go to index 0, which is adapter position 1, right after the header.
        musicComment.add(0, data)
        tvCommentNumber?.text = "(" + talkNums + ")"
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * index here is talkIndex, a list index, so the header offset is added back to redraw the
     * matching row: talkIndex 0 redraws position 1.
     */
    override fun replyCommentSuccess(index: Int, data: String) {
        musicComment[index].writercontent = data
        mAdapter?.notifyItemChanged(index + 1)
    }

    override fun commentMusicFail(msg: String) {
        showMongolShortToast(msg)
    }

    override fun replyCommentFail(msg: String) {
        showMongolShortToast(msg)
    }

    //评论音频,回复评论 ---------
    //举报 --------------
    override fun reportSuccess(msg: String) {
        loadingSuccess(msg)
        reportDialog.dismiss()
    }

    override fun reportFail(msg: String) {
        loadingFail(msg)
    }

    //举报 -------------
    private val commentMusicDialog: CommentDialog by lazy { CommentDialog(this) }
    private val replyCommentDialog: CommentDialog by lazy { CommentDialog(this) }
    private val reportDialog: ReportDialog by lazy {
        ReportDialogProvider(this)()
    }

    /**
     * Records the banner's height once, after its first layout pass. The listener removes itself
     * so later layouts do not overwrite imageHeight.
     */
    private fun mExchangeTitleBar() {
        banner.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                banner.viewTreeObserver.removeOnGlobalLayoutListener(this)
                imageHeight = banner.height
            }
        })
    }

    //分享
    private fun mAndroidNativeShare() {
        if (musicInfoBean != null) {
            ShareDialog(this@CompetitionPlayMusicActivity, {
                val url = "http://music-app.example/share" + getMusicId(activity = this@CompetitionPlayMusicActivity)
                val titie = musicInfoBean!!.musicTitle
                val desc = getNickName(activity = this@CompetitionPlayMusicActivity)
                val wxShareEntity = WXShareEntity.createWebPageInfo(false, url, R.drawable.ic_share_wx, titie, desc)
                SocialUtil.socialHelper.shareWX(this@CompetitionPlayMusicActivity, wxShareEntity, object : SocialShareCallback {
                    override fun shareSuccess(type: Int) {
                    }

                    override fun socialError(msg: String) {
                    }
                })
            }, {
                val url = "http://music-app.example/share" + getMusicId(activity = this@CompetitionPlayMusicActivity)
                val titie = musicInfoBean!!.musicTitle
                val desc = getNickName(activity = this@CompetitionPlayMusicActivity)
                val wxShareEntity = WXShareEntity.createWebPageInfo(true, url, R.drawable.ic_share_wx, titie, desc)
                SocialUtil.socialHelper.shareWX(this@CompetitionPlayMusicActivity, wxShareEntity, object : SocialShareCallback {
                    override fun shareSuccess(type: Int) {
                    }

                    override fun socialError(msg: String) {
                    }
                })
            }).show()
        }
    }

    /**
     * The progress task only runs while the player reports playing. Pause, stop, completion and
     * error all stop it.
     */
    override fun onPlayerStart() {
        mTimerTask.startToUpdateProgress()
    }

    override fun onPlayerPause() {
        mTimerTask.stopToUpdateProgress()
        ib_play.setBackgroundResource(R.mipmap.ic_pause_transparent)
    }

    /**
     * Stop also resets the seek bar and both time labels, unlike pause and completion, which keep
     * the last position.
     */
    override fun onPlayerStop() {
        mTimerTask.stopToUpdateProgress()
        ib_play.setBackgroundResource(R.mipmap.ic_pause_transparent)
        seekBar.progress = 0
        playingTime.text = "00:00"
        totalTime.text = "00:00"
    }

    override fun onPlayCompletion(songInfo: SongInfo?) {
        mTimerTask.stopToUpdateProgress()
        ib_play.setBackgroundResource(R.mipmap.ic_pause_transparent)
    }

    override fun onBuffering() {

    }

    /**
     * Errors are only logged; the play button icon is left unchanged.
     */
    override fun onError(errorCode: Int, errorMsg: String) {
        mTimerTask.stopToUpdateProgress()
        "播放错误->errorCode:$errorCode\terrorMsg:$errorMsg".printLogError()
    }

    override fun onMusicSwitch(songInfo: SongInfo) {
    }

    var imageHeight = 0

    private var permissionHelper: PermissionHelper? = null

    /**
     * 展示选择图片方式的对话框
     */
    internal fun showChooseImageDialog(view: View) {
        val strings = arrayOf(getString(R.string.chooseImage1), getString(R.string.chooseImage2))
        val dialog = ActionSheetDialog(this, strings, view)
        dialog.isTitleShow(false).setOnOperItemClickL { adapterView, itemView, i, l ->
            val imagePicker = ImagePicker.getInstance()
            imagePicker.isMultiMode = false
            imagePicker.isCrop = false
            when (i) {
                0 -> {
                    val intent = Intent(this@CompetitionPlayMusicActivity, ImageGridActivity::class.java)
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true) // 是否是直接打开相机
                    startActivityForResult(intent, 100)
                }
                1 -> {
                    //打开选择
                    val intent = Intent(this@CompetitionPlayMusicActivity, ImageGridActivity::class.java)
                    startActivityForResult(intent, 100)
                }
            }
            dialog.dismiss()
        }
        dialog.cancelText(getString(R.string.cancel)).show()
    }

    /**
     * Set by downLyricSuccess, which parses the lyric file at the given local path. A missing file
     * makes FileInputStream throw there.
     */
    internal var lrcEntity: LrcEntity? = null

    override fun downLyricSuccess(lyricUr: String) {
        lrcEntity = LrcEntity.parseStream(FileInputStream(lyricUr))
    }

    /**
     * The social helper receives every result first so share callbacks can finish. The picker
     * result is used only for request 100 with data, and only its first image goes to the report
     * dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SocialUtil.socialHelper.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                reportDialog.updateImage(images[0].path)
            }
        }
    }

    /**
     * Repeats the listener removal done in finish(), for paths that destroy the activity without
     * calling finish. The progress task is stopped here but not removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        MusicManager.getInstance().removePlayerEventListener(this)
        mTimerTask.stopToUpdateProgress()
        SocialUtil.socialHelper.clear()
    }

    /**
     * The loading footer ends after 800 ms, and an empty page marks that no more comments exist.
     * Page 1 replaces the list only when it brought data, so an empty first page keeps what is
     * shown. Later pages are appended.
     */
    override fun loadMoreCommentSuccess(data: ArrayList<MusicCommentBean>, currentPage: Int) {
        commentSrl.finishLoadMore(800, true, data.isEmpty())
        if (currentPage == 1) {
            if (data.size > 0) {
                musicComment.clear()
            }
        }
        musicComment.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadMoreCommentFail(msg: String) {
        commentSrl.finishLoadMore(false)
        this.showError(msg)
    }

    /**
     * With overlay permission, any float tagged musicPlayFloat that is showing is dismissed, the
     * singer float is dismissed without a check, and a fresh float is built. Without it, the user
     * is asked first, and only the positive answer calls showAppFloat.
     */
    internal fun checkPermission() {
        //先判断有没有悬浮窗权限
        if (PermissionUtils.checkPermission(this)) {
            if (EasyFloat.appFloatIsShow("musicPlayFloat")) {
                EasyFloat.dismissAppFloat("musicPlayFloat")
            }
            EasyFloat.dismissAppFloat("singerMusicPlayFloat")
            showAppFloat()
        } else {
            AlertDialog.Builder(this)
                    .setMessage("使用浮窗功能，需要您授权悬浮窗权限。")
                    .setPositiveButton("去开启") { _, _ ->
                        showAppFloat()
                    }
                    .setNegativeButton("取消") { _, _ ->
                    }.show()
        }
    }

    /**
     * Builds the global float for the current song. It is placed three quarters down the window
     * (1440 px on a 1920 px window), cannot be dragged, and is shown only while the app is in the
     * foreground. The filtered activities are passed to EasyFloat's setFilter.
     */
    private fun showAppFloat() {
        //显示全局浮窗
        EasyFloat.with(this)
                .setTag("musicPlayFloat")
                .setShowPattern(ShowPattern.FOREGROUND)
                .setLocation(-2, ScreenUtil.getWindowHeight(this) * 3 / 4)
                .setDragEnable(false)
                .setAppFloatAnimator(null)
                .setFilter(CompetitionPlayMusicActivity::class.java)
                .setFilter(PlayMusicNewActivity::class.java)
                .setFilter(LoginActivity::class.java)
                .setFilter(AccompanimentRecordingActivity::class.java)
                .setLayout(R.layout.float_app_scale, object : OnInvokeView {
                    override fun invoke(view: View) {
                        // The play or stop icon reflects the player's state when the float is
                        // inflated. Only the toggle branch below updates it afterwards.
                        view.run {
                            if (MusicManager.getInstance().isPlaying) {
                                findViewById<ImageView>(R.id.ivOpenOrClose).setImageResource(R.mipmap.ic_float_stop)
                            } else {
                                findViewById<ImageView>(R.id.ivOpenOrClose).setImageResource(R.mipmap.ic_float_play)
                            }

                            findViewById<ImageView>(R.id.ivOpenOrClose).setOnClickListener({
                                when {
                                    // When the floating song is this activity's music, a tap reloads
                                    // it through the presenter, which plays it again. For any other
                                    // song it toggles pause and play and swaps the icon.
                                    MusicManager.getInstance()
                                            .getNowPlayingSongId() == getMusicId(activity = this@CompetitionPlayMusicActivity)
                                            .toString() -> mPresenter?.loadNetWordMusicInfo(getMusicId(activity = this@CompetitionPlayMusicActivity), 1L)

                                    else -> {
                                        if (MusicManager.getInstance().isPlaying) {
                                            MusicManager.getInstance().pauseMusic()
                                            findViewById<ImageView>(R.id.ivOpenOrClose).setImageResource(R.mipmap.ic_float_play)
                                        } else {
                                            MusicManager.getInstance().playMusic()
                                            findViewById<ImageView>(R.id.ivOpenOrClose).setImageResource(R.mipmap.ic_float_stop)
                                        }
                                    }
                                }
                            })

                            // Closing stops playback, disconnects the media session and removes
                            // the float. The next playMusic will therefore go through the
                            // reconnect branch.
                            findViewById<ImageView>(R.id.ivClose).setOnClickListener({
                                MusicManager.getInstance().stopMusic()
                                MediaSessionConnection.getInstance().disConnect()
                                EasyFloat.dismissAppFloat("musicPlayFloat")
                            })
                            // Tapping the float body reopens a player screen for the song id
                            // stored in this activity's intent. If that song is still playing,
                            // go() relaunches this activity with autoplay and the same extras.
                            // Otherwise PlayMusicNewActivity opens with the same data plus 0 and
                            // 2.
                            findViewById<RelativeLayout>(R.id.rlMusicPlayFloatView)
                                    .setOnClickListener {
                                        when (MusicManager.getInstance().getNowPlayingSongId()) {
                                            getMusicId(activity = this@CompetitionPlayMusicActivity).toString() -> go(this@CompetitionPlayMusicActivity,
                                                    getMusicId(this@CompetitionPlayMusicActivity), true, getNickName(this@CompetitionPlayMusicActivity), getUserHeadPortrait(this@CompetitionPlayMusicActivity),
                                                    getFrontCover(this@CompetitionPlayMusicActivity), getPlayNum(this@CompetitionPlayMusicActivity), getLikeNum(this@CompetitionPlayMusicActivity),
                                                    getScore(this@CompetitionPlayMusicActivity), getScoreTips(this@CompetitionPlayMusicActivity), getReleaseTime(this@CompetitionPlayMusicActivity))
                                            else -> {
                                                //返回一个MusicPlayFloat界面
                                                PlayMusicNewActivity.go(
                                                        this@CompetitionPlayMusicActivity,
                                                        getMusicId(activity = this@CompetitionPlayMusicActivity),
                                                        true, getNickName(this@CompetitionPlayMusicActivity), getUserHeadPortrait(this@CompetitionPlayMusicActivity),
                                                        getFrontCover(this@CompetitionPlayMusicActivity), getPlayNum(this@CompetitionPlayMusicActivity), getLikeNum(this@CompetitionPlayMusicActivity),
                                                        getScore(this@CompetitionPlayMusicActivity), getScoreTips(this@CompetitionPlayMusicActivity), getReleaseTime(this@CompetitionPlayMusicActivity), 0, 2)
                                            }
                                        }
                                    }
                            // Previous and next are left to the player's own queue; this activity
                            // does not rebind for the new song.
                            findViewById<LinearLayout>(R.id.ivPre).setOnClickListener({
                                MusicManager.getInstance().skipToPrevious()
                            })
                            findViewById<LinearLayout>(R.id.ivNext).setOnClickListener({
                                MusicManager.getInstance().skipToNext()
                            })
                        }
                    }
                }).show()
    }

    /**
     * Intent extra keys and the go() launcher. The static getters read the extras back, each with
     * a default for missing values.
     */
    companion object {
        //这是如果是h5传递过来的key
        private const val isH5: String = "com.dorvevex.song.andaclud.mvp.activity.isH5"
        //这是头部传递过来的key
        private const val MUSIC_ID_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.MusicId"
        private const val AUTO_PLAY_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.AutoPlay"
        private const val USER_NICK_NAME_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.userNickName"
        private const val USER_NICK_HEAD_PORTRAIT_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.userHeadPortrait"
        private const val FRONT_COVER_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.frontCover"
        private const val PLAY_NUM_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.playNum"
        private const val LIKE_NUM_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.likeNum"
        private const val SCORE_TIPS_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.ScoreTips"
        private const val SCORE_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.Score"
        private const val RELEASE_TIME_KEY: String = "com.dorvevex.song.andaclud.mvp.activity.ReleaseTime"

        /**
         * Starts the activity from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
         * The activity argument is only checked for null. isH5 is always written as false, so
         * initView skips the uri parsing for these launches.
         */
        fun go(activity: Activity?,
               musicId: Long,
               autoPlay: Boolean,
               userNickName: String,
               userHeadPortrait: String,
               frontCover: String,
               playNum: String,
               likeNum: String,
               score: String,
               scoreTips: String,
               releaseTime: String) {
            if (activity != null) {
                val intent = Intent(
                        BaseApp.getContext(),
                        CompetitionPlayMusicActivity::class.java)
                        .putExtra(MUSIC_ID_KEY, musicId)
                        .putExtra(AUTO_PLAY_KEY, autoPlay)
                        .putExtra(USER_NICK_NAME_KEY, userNickName)
                        .putExtra(USER_NICK_HEAD_PORTRAIT_KEY, userHeadPortrait)
                        .putExtra(FRONT_COVER_KEY, frontCover)
                        .putExtra(PLAY_NUM_KEY, playNum)
                        .putExtra(LIKE_NUM_KEY, likeNum)
                        .putExtra(SCORE_TIPS_KEY, scoreTips)
                        .putExtra(SCORE_KEY, score)
                        .putExtra(RELEASE_TIME_KEY, releaseTime)
                        .putExtra(isH5, false)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                BaseApp.getContext().startActivity(intent)
            }
        }

        /**
         * Missing extras fall back to 0L for the id, false for autoplay, "" for names, urls and
         * time, and "0" for counts and scores.
         */
        fun getMusicId(activity: CompetitionPlayMusicActivity): Long = activity.intent.getLongExtra(MUSIC_ID_KEY, 0L)

        fun getAutoPlay(activity: CompetitionPlayMusicActivity): Boolean = activity.intent.getBooleanExtra(AUTO_PLAY_KEY, false)

        fun getNickName(activity: CompetitionPlayMusicActivity): String = activity.intent.getStringExtra(USER_NICK_NAME_KEY)
                ?: ""

        fun getUserHeadPortrait(activity: CompetitionPlayMusicActivity): String = activity.intent.getStringExtra(USER_NICK_HEAD_PORTRAIT_KEY)
                ?: ""

        fun getFrontCover(activity: CompetitionPlayMusicActivity): String = activity.intent.getStringExtra(FRONT_COVER_KEY) ?: ""

        fun getPlayNum(activity: CompetitionPlayMusicActivity): String = activity.intent.getStringExtra(PLAY_NUM_KEY) ?: "0"

        fun getLikeNum(activity: CompetitionPlayMusicActivity): String = activity.intent.getStringExtra(LIKE_NUM_KEY) ?: "0"

        fun getScoreTips(activity: CompetitionPlayMusicActivity): String = activity.intent.getStringExtra(SCORE_TIPS_KEY) ?: "0"

        fun getScore(activity: CompetitionPlayMusicActivity): String = activity.intent.getStringExtra(SCORE_KEY) ?: "0"

        fun getReleaseTime(activity: CompetitionPlayMusicActivity): String = activity.intent.getStringExtra(RELEASE_TIME_KEY) ?: ""

        /**
         * Defaults to true, so an intent without this extra is treated as an isH5 launch in
         * initView and finish().
         */
        fun isH5(activity: CompetitionPlayMusicActivity): Boolean = activity.intent.getBooleanExtra(isH5, true)
    }

    /**
     * Both storage permissions must be granted before PermissionHelper calls
     * requestPermissionsSuccess, and that is the only path into musicDownload.
     */
    override fun getPermissions(): Array<String> = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)

    override fun requestPermissionsSuccess() {
        musicDownload()
    }

    override fun requestPermissionsFail() {
        Toast.makeText(this, "您必须同意相关权限才可进行相关操作", Toast.LENGTH_LONG).show()
    }

    /**
     * Results are forwarded to the helper made by the last download tap. If none exists yet, the
     * safe call skips it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper?.apply {
            requestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun useDarkStatusBarTextColor(): Boolean {
        return true
    }

    /**
     * PermissionHelper uses this code to recognise its own result among those passed to
     * onRequestPermissionsResult.
     */
    override fun getPermissionsRequestCode(): Int {
        return 10002
    }

    /**
     * position is a musicComment index (the adapter position minus one). The dialog is stored in
     * deleteDialog so deleteComment's success path can dismiss it. The colours are ARGB hex
     * strings.
     */
    private fun showAlertTwoButtonDialog(context: Context, commentId: Long, position: Int) {
        val builder = MongolAlertDialog.Builder(context)
        builder.setMessage("\u1832\u1820 \u1824\u1833\u1824\u182c\u1820\u1828 \u182c\u1820\u1830\u1824\u182c\u1824\u202f\u1824\u1824 ?")
        builder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
        builder.setPositiveButton("\u1832\u1821\u1822\u182e\u1825") { _, _ ->
            deleteComment(commentId, position)
        }
        builder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
        builder.setNegativeButton("\u1826\u182d\u1821\u1822") { dialog, _ ->
            dialog.dismiss()
        }
        deleteDialog = builder.create()
        deleteDialog!!.show()
    }

    private var deleteDialog: MongolAlertDialog? = null
    private var mTalkNums: Int = 0

    /**
     * 删除评论
     */
    fun deleteComment(commentId: Long, position: Int) {
        doPostByList(
                "http://music-app.example/v2/delete_comment",
                SystemMessageDetailBean::class.java,
                arrayOf("comment_id" to commentId.toString()),
                { data, msg ->
                    if (data != null) {
                        musicComment.removeAt(position)
                        //评论数-1
                        tvCommentNumber?.text = "(" + (--mTalkNums).toString() + ")"
                        //刷新数据
                        mAdapter?.notifyDataSetChanged()
                        //删除dialog
                        deleteDialog!!.dismiss()
                        MongolToast.makeText(this, "\u1828\u1822\u182d\u1821\u1828\u1833\u1821 \u182c\u1820\u1830\u1824\u182a\u1820", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    }
                }, { _, msg ->
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
        )
    }

    /**
     * 分享
     */
    private fun share() {
        this@CompetitionPlayMusicActivity.apply {
            val menuList = ArrayList<String>().apply {
                add("\u1838\u1822\u1834\u1820\u1832  \u1822\u1828  \u1828\u1820\u1822\u1835\u1820")
                add("\u1828\u1820\u1822\u1835\u1820  \u1822\u1828  \u1832\u1823\u182d\u1824\u1837\u1822\u182d")
                add("\u1835\u1822\u1837\u1824\u182d\u1832\u1824  \u182c\u1820\u182d\u1824\u1833\u1820\u1830\u1824")
            }
            MenuDialog.Builder(this)
                    .setCancel("\u182a\u1824\u1834\u1820\u182c\u1824")
                    .setList(menuList)
                    .setListener(object : MenuDialog.OnListener {
                        override fun onSelected(dialog: Dialog?, position: Int, data: String?) {
                            if (musicInfoBean == null) return
                            when (position) {
                                0 -> {
                                    val url = "http://music-app.example/share?music_id=" + getMusicId(activity = this@CompetitionPlayMusicActivity) + "&type=1"
                                    val titie = musicInfoBean!!.musicTitle
                                    val desc = getNickName(activity = this@CompetitionPlayMusicActivity)
                                    val wxShareEntity = WXShareEntity.createWebPageInfo(false, url, R.drawable.ic_share_wx, titie, desc)
                                    SocialUtil.socialHelper.shareWX(this@apply, wxShareEntity, object : SocialShareCallback {
                                        override fun shareSuccess(type: Int) {
                                        }

                                        override fun socialError(msg: String) {
                                        }
                                    })
                                }
                                1 -> {
                                    val url = "http://music-app.example/share?music_id=" + getMusicId(activity = this@CompetitionPlayMusicActivity) + "&type=1"
                                    val titie = musicInfoBean!!.musicTitle
                                    val desc = getNickName(activity = this@CompetitionPlayMusicActivity)
                                    val wxShareEntity = WXShareEntity.createWebPageInfo(true, url, R.drawable.ic_share_wx, titie, desc)
                                    SocialUtil.socialHelper.shareWX(this@apply, wxShareEntity, object : SocialShareCallback {
                                        override fun shareSuccess(type: Int) {
                                        }

                                        override fun socialError(msg: String) {
                                        }
                                    })
                                }
                                2 -> {
                                    startActivity(Intent(BaseApp.getContext(), SharePosterActivity::class.java).apply {
                                        putExtra("musicTitle", musicInfoBean!!.musicTitle)
                                        // The poster item reads musicInfoBean.user with !!, so it
                                        // relies on the loaded info carrying a user.
                                        putExtra("mkname", musicInfoBean!!.user!!.nikeName)
                                        putExtra("headimgurl", musicInfoBean!!.user!!.headimgurl)
                                        putExtra("shareUrl", "http://music-app.example/share?music_id=" + getMusicId(activity = this@CompetitionPlayMusicActivity) + "&type=1")
                                    })
                                }
                            }
                        }

                        override fun onCancel(dialog: Dialog?) {
                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.BottomAnimStyle)
                    .show()
        }
    }

}
