/*
 * Plays a song or a list of songs and shows the song's details, banner images and a horizontal
 * comment list, with like, collect, comment, reply, follow, report, download, share and record
 * actions. The companion `go()` writes the music id and the placeholder header values into intent
 * extras; a deep-link launch writes them from the URI instead. `start()` asks the presenter for
 * cached and network music info and comments, and the View callbacks below fill the views and hand
 * the song queue to `MusicManager`. Player events drive a `TimerTaskManager` progress task and
 * reload the info and comments when the playing song changes. Like, collect and follow state live
 * in view tags, and comment rows sit one adapter position after their `musicComment` index because
 * of a header view.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast

import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.ext.printLogError
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.ui.BaseMvpActivity
import com.brataro.mvp.utils.StatusBarUtil
import com.brataro.permission.PermissionHelper
import com.brataro.permission.PermissionInterface
import com.flyco.dialog.listener.OnOperItemClickL
import com.flyco.dialog.widget.ActionSheetDialog
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.getDownMsicByMusicId
import com.dorvevex.song.andaclud.getLevelBrandByGrade
import com.dorvevex.song.andaclud.getPlayMusicNewBeanCache
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.saveDownMusic
import com.dorvevex.song.andaclud.savePlayMusicNewBeanCache
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.ext.showMongolShortToast
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.glide.GlideLoader
import com.dorvevex.song.andaclud.mvp.adapter.PlayMusicCommentAdapter
import com.dorvevex.song.andaclud.mvp.contract.PlayMusicContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicNewBean
import com.dorvevex.song.andaclud.mvp.model.bean.SystemMessageDetailBean
import com.dorvevex.song.andaclud.mvp.presenter.PlayMusicPresenter
import com.dorvevex.song.andaclud.ui.SharePosterActivity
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
import com.youth.banner.listener.OnBannerListener

import java.io.FileInputStream

import kotlinx.android.synthetic.main.activity_play_music_new.*

import net.arvin.socialhelper.callback.SocialShareCallback
import net.arvin.socialhelper.entities.WXShareEntity
import net.studymongolian.mongollibrary.MongolAlertDialog
import net.studymongolian.mongollibrary.MongolLabel
import net.studymongolian.mongollibrary.MongolToast

/**
 * Implements the contract View to receive presenter results, `OnPlayerEventListener` to follow
 * playback, and `PermissionInterface` so `PermissionHelper` can ask for storage access before a
 * download.
 */
class PlayMusicNewActivity : BaseMvpActivity<PlayMusicContract.View, PlayMusicContract.Presenter>(), PlayMusicContract.View,
    OnPlayerEventListener, PermissionInterface {

    override fun createPresenter(): PlayMusicContract.Presenter {
        return PlayMusicPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_play_music_new
    }

    /**
     * 是否使用深色状态栏文字颜色
     */
    override fun useDarkStatusBarTextColor(): Boolean {
        return true
    }

    /**
     * 是否需要浸透式
     */
    override fun useImmersedActivity(): Boolean {
        return true
    }

    /**
     * Queue handed to `MusicManager.playMusic`; `playMusic()` clears and rebuilds it each time it
     * runs.
     */
    internal var songInfos: MutableList<SongInfo> = mutableListOf()
    /**
     * Header view of the comment list; because it takes adapter position 0, every comment row's
     * adapter position is its `musicComment` index plus one.
     */
    private var header: View? = null
    private var musicUrl: String = ""
    /**
     * Created in `start()`; `finish()` and `onDestroy()` both use it, so they rely on `start()`
     * having run first.
     */
    private lateinit var mTimerTask: TimerTaskManager
    /**
     * Label inside the comment header that shows the comment count in parentheses.
     */
    private var tvCommentNumber: MongolLabel? = null
    /**
     * Parsed lyrics, set by `downLyricSuccess`; internal so other code in the module can read it.
     */
    internal var lrcEntity: LrcEntity? = null
    /**
     * Banner height, measured once after the first layout; it is the scroll distance over which
     * the title bar fades in.
     */
    internal var imageHeight = 0
    /**
     * Null until a network info load succeeds (the cache callback does not set it); many handlers
     * check it or dereference it with `!!`.
     */
    internal var musicInfoBean: MusicInfoBean? = null
    /**
     * Start index in the queue, first read from the intent; the floating window click overwrites
     * it with the player's current index.
     */
    internal var currentPosition = 0
    /**
     * Server comment count, set by the info loads and `commentMusicSuccess` and decremented when a
     * comment is deleted.
     */
    private var mTalkNums = 0
    /**
     * Self reference assigned in `initData`, so the floating window's click listener can finish
     * this screen.
     */
    private lateinit var activity: Activity

    /**
     * Built lazily on first use; used for top-level comments on the music.
     */
    private val commentMusicDialog: CommentDialog by lazy {
        CommentDialog(this)
    }
    /**
     * Separate dialog for replies; before it is shown, its `talkIndex` must hold the
     * `musicComment` index of the comment being answered.
     */
    private val replyCommentDialog: CommentDialog by lazy {
        CommentDialog(this)
    }
    /**
     * Created by invoking the object that `ReportDialogFactory` returns; `onActivityResult` also
     * passes the picked image path into it.
     */
    private val reportDialog: ReportDialog by lazy {
        ReportDialogFactory(this)()
    }


    /**
     * Main-looper handler that hides the large play button after a delay.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Banner image URLs; it starts with the front cover from the intent, and non-empty server
     * banners replace it.
     */
    private val mBannersData: ArrayList<String> = arrayListOf()
    /**
     * Backing list that the adapter holds by reference, so it is only changed in place, and every
     * change is followed by an adapter notify.
     */
    private var musicComment: ArrayList<MusicCommentBean> = arrayListOf()
    private var mAdapter: PlayMusicCommentAdapter? = null
    /**
     * Replaced on each download tap and kept so `onRequestPermissionsResult` can forward the grant
     * result to it.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * Fills the header from intent extras so the screen shows something before any data loads; the
     * action bar gets status bar padding because the activity is immersive.
     */
    override fun initData() {
        activity = this
        StatusBarUtil.setPaddingSmart(this, rl_actionbar_view)
        tv_title.setText(R.string.play_music)
        setMusicIntroductionData()
    }


    override fun initView() {
        super.initView()
        // Read before the deep-link branch below, which does not change this value.
        currentPosition = getCurrentPosition()
        // `isH5()` defaults to true when the extra is missing, so any launch not made through
        // `go()` takes this path. The id comes from the URI query and is written back as extras,
        // so `getMusicId()` and `getAutoPlay()` behave as they do for `go()` launches. A missing
        // parameter gives "0"; a non-numeric one makes `toLong()` throw `NumberFormatException`.
        if (isH5()) {
            val musciId: String = intent.data?.getQueryParameter("musciId") ?: "0"
            val musicIds = musciId.toLong()
            intent.putExtra(AUTO_PLAY_KEY, true)
            intent.putExtra(MUSIC_ID_KEY, musicIds)
        }
        // With autoplay, show the playing icons at once; `playMedia()` uses these same resources
        // for the playing state.
        if (getAutoPlay()) {
            ib_play.setBackgroundResource(R.mipmap.ic_play_transparent)
            iv_control_play.setBackgroundResource(R.drawable.icon_play)
        }
        jnsv.scrollTo(0, 0)
        ib_play.setOnClickListener {
            playMedia()
        }
        iv_control_play.setOnClickListener {
            playMedia()
        }
        iv_previous.setOnClickListener {
            MusicManager.getInstance().skipToPrevious()
        }
        iv_next.setOnClickListener {
            MusicManager.getInstance().skipToNext()
        }
        mExchangeTitleBar()
        initBannerModule()
        initCommentModule()
        // Ignores taps until music info has loaded. Empty text shows a toast and keeps the dialog
        // open.
        commentMusicDialog.setOnClickSubmint { editable ->
            if (musicInfoBean != null) {
                if (editable.isNullOrEmpty()) {
                    showMongolShortToast(R.string.pleaseEnterAComment)
                    return@setOnClickSubmint
                }
                // The dialog closes as soon as the request is sent; the result arrives later in
                // `commentMusicSuccess` or `commentMusicFail`.
                mPresenter?.commentMusic(2, musicInfoBean!!.id, editable.toString())
                commentMusicDialog.dismiss()
            }
        }

        replyCommentDialog.setOnClickSubmint { editable ->
            if (musicInfoBean != null) {
                if (editable.isNullOrEmpty()) {
                    showMongolShortToast(R.string.pleaseEnterAComment)
                    return@setOnClickSubmint
                }
                // -1 means no comment was chosen. The adapter's reply callback sets this to
                // position - 1 before it shows the dialog.
                if (replyCommentDialog.talkIndex == -1) {
                    throw IllegalArgumentException("是不是忘了给replyCommentDialog.talkIndex赋值")
                }
                // The list index is passed along so `replyCommentSuccess` can update the same row.
                mPresenter?.replyComment(
                    replyCommentDialog.talkIndex,
                    musicComment[replyCommentDialog.talkIndex].talkId,
                    editable.toString()
                )
                replyCommentDialog.dismiss()
            }
        }

        // The tag holds the Boolean like state set when info binds; until then the cast yields
        // null and the tap is ignored. The icon flips at once, `likeOrUnLikeMusicFail` flips it
        // back, and the success callback updates the tag and the counts.
        fl_fabulous.setOnClickListener {
            val isLike: Boolean = iv_fabulous.tag as? Boolean ?: return@setOnClickListener
            if (isLike) {
                iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabulous)
                mPresenter?.unLikeMusic(2, getMusicId())
            } else {
                iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabuloused)
                mPresenter?.likeMusic(2, getMusicId())
            }
        }

        fl_share.setOnClickListener {
            share()
        }

        fl_comment.setOnClickListener {
            commentMusicDialog.show()
        }

        // Same pattern as the like button: the tag holds the Boolean collect state, the icon flips
        // at once, and the fail callback reverts it.
        fl_collection.setOnClickListener {
            val isCollection: Boolean = iv_collection.tag as? Boolean ?: return@setOnClickListener
            if (isCollection) {
                iv_collection.setBackgroundResource(R.mipmap.ic_operat_collections)
                mPresenter?.unCollectionMusic(2, getMusicId())
            } else {
                iv_collection.setBackgroundResource(R.mipmap.ic_operat_collectioned)
                mPresenter?.collectionMusic(2, getMusicId())
            }
        }

        // Storage permission comes first; `requestPermissionsSuccess` then calls
        // `musicDownload()`.
        fl_download.setOnClickListener {
            requestPermission()
        }

        // The tag holds the relation type string from the music info. "3" means the user is not
        // following, so a tap follows. Any other value, including a missing tag (which becomes
        // ""), opens a sheet with unfollow and report.
        iv_state.setOnClickListener {
            val tag = it.tag ?: ""
            if (tag == "3") {
                mPresenter?.attention(musicInfoBean!!.uid)
            } else {
                val ss: Array<String> = arrayOf(
                    getString(R.string.unAttention),
                    getString(R.string.menu_report)
                )
                val dialog = ActionSheetDialog(this, ss, it)
                dialog.isTitleShow(false)
                // Sheet position 0 unfollows the uploader, and position 1 opens the report dialog.
                dialog.setOnOperItemClickL { parent, view, position, id ->
                    if (position == 0) {
                        mPresenter?.unAttention(musicInfoBean!!.uid)
                    } else if (position == 1) {
                        reportDialog.show()
                    }
                    dialog.dismiss()
                }
                dialog.cancelText(getString(R.string.cancel))
                dialog.show()
            }
        }
        iv_nick_logo.setOnClickListener {
            goOtherUserHomepage()
        }

        tv_nick_name.setOnClickListener {
            goOtherUserHomepage()
        }

        iv_close.setOnClickListener {
            finish()
        }

        // Stops playback and opens a recording screen. When `ispure` is 0 and `fid` is 0, it
        // passes this music id. When `ispure` is 0 and `fid` is non-zero, it uses the other
        // overload with `fid` twice and `1L`. Otherwise it opens `SingingSoundRecordingActivity`.
        // Taps before info loads do nothing.
        iv_sing_too.setOnClickListener {
            if (musicInfoBean != null) {
                MusicManager.getInstance().stopMusic()
                if (musicInfoBean?.ispure == 0) {
                    if (musicInfoBean!!.fid == 0L) {
                        AccompanimentRecordingActivity.go(
                            applicationContext,
                            getMusicId()
                        )
                    } else {
                        AccompanimentRecordingActivity.go(
                            applicationContext,musicInfoBean!!.fid,musicInfoBean!!.fid,1L
                        )
                    }

                } else {
                    SingingSoundRecordingActivity.go(applicationContext)
                }
                finish()
            }
        }
        // Seeks only when the thumb is released, so dragging does not send a stream of seeks. The
        // bar's progress goes straight to `seekTo`, so its range must use the player's position
        // units.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                //如果释放进度条
                MusicManager.getInstance().seekTo((seekBar?.progress ?: 0).toLong())
            }
        })

        // Pull-to-refresh is off; only load-more requests pages, and their results go to
        // `loadMoreCommentSuccess` or `loadMoreCommentFail`.
        commentSrl.setEnableRefresh(false)
        commentSrl.setOnLoadMoreListener {
            mPresenter?.loadMoreComment(getMusicId())
        }
    }

    /**
     * Grant results come back through `onRequestPermissionsResult`, which forwards them to the
     * helper; the helper then calls `requestPermissionsSuccess` or `requestPermissionsFail`.
     */
    private fun requestPermission() {
        permissionHelper = PermissionHelper(this, this)
        permissionHelper?.requestPermissions()
    }


    /**
     * Unregisters the player listener and removes the progress task before closing. A deep-link
     * launch also opens `MainActivity`, so closing this screen lands in the app.
     */
    override fun finish() {
        MusicManager.getInstance().removePlayerEventListener(this)
        mTimerTask.removeUpdateProgressTask()
        if (isH5()) {
            startActivity(Intent(this,MainActivity::class.java))
        }
        super.finish()
    }

    /**
     * Does nothing until music info has loaded.
     */
    private fun goOtherUserHomepage() {
        musicInfoBean?.apply {
            OtherPeopleHomepageActivity.goActivity(
                applicationContext,
                uid,
                mkname,
                headimgurl
            )
        }
    }

    /**
     * Requests cached comments and info first, then the network copies. The progress task is
     * created with `LyricSyncRunnable(this)` and the player listener is registered, which the
     * listener callbacks and `finish()` depend on.
     */
    override fun start() {
        mPresenter?.loadCacheComment(getMusicId())
        mPresenter?.loadCacheMusicInfo(getMusicId(), 2)
        mPresenter?.loadNetWordComment(2, getMusicId())
        mPresenter?.loadNetWordMusicInfo(getMusicId(), 2)
        report.setOnClickListener {
            reportDialog.show()
        }
        mTimerTask = TimerTaskManager()
        mTimerTask.setUpdateProgressTask(LyricSyncRunnable(this))
        MusicManager.getInstance().addPlayerEventListener(this)
    }

    /**
     * Needs `musicInfoBean` to be set, since every branch dereferences it. Types 2 and 3 queue
     * this song alone; type 1 queues every entry of `all_music` in order; any other type leaves
     * the queue empty. The parameter is not read.
     */
    private fun playMusic(musicUrl: String) {
        songInfos.clear()
        if (getType() == 2 || getType() == 3) {
            songInfos.add(
                SongInfo().apply {
                    songId = musicInfoBean!!.id.toString()
                    songUrl = musicInfoBean!!.original_song
                    songCover = musicInfoBean!!.cover
                    artist = musicInfoBean!!.singer!!.name
                    type = "2"
                }
            )
        } else if (getType() == 1) {
            // 0..size-1 covers each index; an empty list gives an empty range and adds nothing.
            for (i in 0..musicInfoBean!!.all_music!!.size - 1) {
                songInfos.add(
                    SongInfo().apply {
                        songId = musicInfoBean!!.all_music!![i].id.toString()
                        songUrl = musicInfoBean!!.all_music!![i].original_song
                        songCover = musicInfoBean!!.all_music!![i].cover
                        artist = musicInfoBean!!.singer!!.name
                        type = "2"
                    }
                )
            }
        }
        // If the media session is not connected, it connects first and defers playback to the
        // connect listener; otherwise playback is scheduled at once. Both paths play only when
        // autoplay is set.
        if (!MediaSessionConnection.getInstance().isConnected()) {
            MediaSessionConnection.getInstance().connect()
            MediaSessionConnection.getInstance().setConnectListener {
                if (getAutoPlay()) {
                    // `Handler()` without arguments binds to the current thread's looper. After
                    // 500 ms, progress updates start right away if the player already reports this
                    // song as current. The queue then plays from `currentPosition`, and the
                    // floating window is offered.
                    Handler().postDelayed({
                        val songHasPlay = MusicManager.getInstance().getNowPlayingSongId()
                        if (songHasPlay.equals(getMusicId().toString())) {
                            mTimerTask.startToUpdateProgress()
                        }
                        ib_play.setBackgroundResource(R.mipmap.ic_play_transparent)
                        iv_control_play.setBackgroundResource(R.drawable.icon_play)
                        MusicManager.getInstance().playMusic(songInfos, currentPosition)
                        checkPermission()
                    }, 500)
                }
            }
        } else {
            if (getAutoPlay()) {
                // Same delayed start as the connect-listener branch above, used when the session
                // is already connected.
                Handler().postDelayed({
                    val songHasPlay = MusicManager.getInstance().getNowPlayingSongId()
                    if (songHasPlay.equals(getMusicId().toString())) {
                        mTimerTask.startToUpdateProgress()
                    }
                    ib_play.setBackgroundResource(R.mipmap.ic_play_transparent)
                    iv_control_play.setBackgroundResource(R.drawable.icon_play)
                    MusicManager.getInstance().playMusic(songInfos,currentPosition)
                    checkPermission()
                }, 500)
            }
        }
    }

    /**
     * Runs only after info has loaded, when the bind code has set the download tag. A true tag
     * means no saved download exists. The dialog downloads `original_song`; its callback stores
     * the local path on the bean, saves the record, and sets the tag to false so later taps show
     * the repeat-download tip.
     */
    private fun musicDownload() {
        musicInfoBean?.let {
            val isDownload: Boolean = fl_download.tag as Boolean
            if (isDownload) {
                DownMusicDialog(
                    this,
                    musicInfoBean!!.original_song,
                    { localUrl, downMusicDialog ->
                        musicInfoBean!!.localDataUrl = localUrl
                        saveDownMusic(musicInfoBean!!)
                        showMongolLongToast(R.string.saveSuccess)
                        downMusicDialog.dismiss()
                        fl_download.tag = false
                        iv_download.setImageResource(R.mipmap.ic_operat_downloaded)
                    }).show()
            } else {
                showMongolLongToast(getString(R.string.repeatDownTips))
            }
        }
    }

    /**
     * Placeholder values from the intent; the terminal type shows "loading" until info arrives.
     * The front cover becomes the first banner image.
     */
    private fun setMusicIntroductionData() {
        val userHeadPortrait = getUserHeadPortrait()
        userHeadPortrait.glideHeadPortraitInto(applicationContext, iv_nick_logo)
        tv_nick_name.text = getNickName()
        tv_audience_number.text = getPlayNum()
        tv_help_number.text = getLikeNum()
        tv_sorce.text = getScore()
        tv_sorce_tip.text = getScoreTips()
        tv_recording_time.text = getReleaseTime()
        tv_terminal_type.setText(R.string.loading)
        mBannersData.add(getFrontCover())
    }

    /**
     * Kept so `deleteComment` can dismiss it once the server confirms.
     */
    private var deleteDialog: MongolAlertDialog? = null
    /**
     * Every adapter callback gets an adapter position, and the header holds position 0, so each
     * callback subtracts 1 to index `musicComment`. For example, tapping the first comment gives
     * 1, which reads `musicComment[0]`. The like and unlike callbacks pass the raw position on,
     * and `likeOrUnLikeCommentSuccess` subtracts 1 itself.
     */
    private fun initCommentModule() {
        mAdapter = PlayMusicCommentAdapter(musicComment,
            getNickName(),
            { id ->
                OtherPeopleHomepageActivity.goActivity(
                    applicationContext,
                    musicComment[id - 1].uid,
                    musicComment[id - 1].uname,
                    musicComment[id - 1].headimgurl
                )
            }, { position ->
                val userInfo = getUserInfoCache()
                // Replying is offered only when the cached user is the music's uploader (their
                // uids match).
                userInfo?.let { user ->
                    musicInfoBean?.let { music ->
                        if (music.uid == user.uid) {
                            replyCommentDialog.talkIndex = position - 1
                            replyCommentDialog.show()
                        }
                    }
                }
            }, {
                // Passes the list index so the delete can remove that entry.
                showAlertTwoButtonDialog(this, musicComment[it - 1].talkId, it - 1)
            }, {
                mPresenter?.likeComment(it, musicComment[it - 1].talkId)
            }, {
                mPresenter?.unLikeComment(it, musicComment[it - 1].talkId)
            })

        mAdapter?.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3, null))
        mAdapter?.openLoadAnimation()
        rcv_comment.adapter = mAdapter
        // Comments scroll horizontally.
        rcv_comment.layoutManager = LinearLayoutManager(applicationContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // Inflated with no parent, so its layout params are set after `addHeaderView`: wrap width
        // and full height, to fit the horizontal list.
        header = LayoutInflater.from(applicationContext)
            .inflate(R.layout.layout_ui_play_comment_header_view, null)
        mAdapter?.addHeaderView(header)
        mAdapter?.headerLayout?.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        tvCommentNumber = header?.findViewById(R.id.tv_comment_number)
        // The list is still empty here, so this shows "(0)" until an info load sets the server
        // count.
        tvCommentNumber?.text = "(${musicComment.size})"
    }

    /**
     * Toggles playback and swaps both play buttons' icons to match, then schedules the large
     * button to hide.
     */
    private fun playMedia() {
        if (MusicManager.getInstance().isPlaying()) {
            ib_play.setBackgroundResource(R.mipmap.ic_pause_transparent)
            iv_control_play.setBackgroundResource(R.drawable.icon_pause)
            MusicManager.getInstance().pauseMusic()
        } else {
            ib_play.setBackgroundResource(R.mipmap.ic_play_transparent)
            iv_control_play.setBackgroundResource(R.drawable.icon_play)
            MusicManager.getInstance().playMusic()
        }
        mAutomaticDisappearance()
    }

    /**
     * Hides the large play button 3000 ms later. Each call posts another runnable and none are
     * removed, so the earliest pending one decides when it hides.
     */
    private fun mAutomaticDisappearance() {
        handler.postDelayed({
            ib_play.visibility = View.INVISIBLE
        }, 3000)
    }

    /**
     * Waits for the first layout to measure the banner, then removes the listener so this runs
     * once. The title bar alpha rises linearly to 255 over the banner height: with height 600 and
     * scrollY 150, 255*150/600 = 63 after integer division. A height of 0 makes `scrollY >=
     * imageHeight` always true, so the division never runs.
     */
    private fun mExchangeTitleBar() {
        banner.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                banner.viewTreeObserver.removeOnGlobalLayoutListener(this)
                imageHeight = banner.height
                // 标题栏背景随滑动渐变
                jnsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                    val alpha = if (scrollY >= imageHeight) 255 else 255 * scrollY / imageHeight
                    rl_actionbar_view.background?.alpha = alpha
                })
            }
        })
    }


    /**
     * Starts with the placeholder cover and cycles images every 7800 ms. Tapping an image with a
     * non-empty URL shows the large play button, which hides again 3 s later.
     */
    private fun initBannerModule() {
        banner!!.setImages(mBannersData)
        banner!!.setBannerStyle(0)
        banner!!.setIndicatorGravity(6)
        banner!!.setImageLoader(GlideLoader())
        banner!!.setBannerAnimation(Transformer.Default)
        banner!!.isAutoPlay(true)
        banner!!.setDelayTime(7800)
        banner!!.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                val url = mBannersData[position]
                if (!TextUtils.isEmpty(url)) {
                    ib_play.visibility = View.VISIBLE
                    mAutomaticDisappearance()
                }
            }
        })
        banner!!.start()
    }


    private fun mAndroidNativeShare() {
        musicInfoBean?.let {
            ShareDialog(this, {
                val shareUrl =
                    "http://music-share.example/share" + getMusicId()
                val data = WXShareEntity.createWebPageInfo(
                    false,
                    shareUrl, R.drawable.ic_share_wx,
                    musicInfoBean!!.musicTitle, getNickName()
                )
                SocialUtil.socialHelper.shareWX(this, data, object : SocialShareCallback {
                    override fun shareSuccess(type: Int) {
                    }

                    override fun socialError(msg: String?) {
                    }
                })
            }, {
                val shareUrl =
                    "http://music-share.example/share" + getMusicId()
                val data = WXShareEntity.createWebPageInfo(
                    true,
                    shareUrl, R.drawable.ic_share_wx,
                    musicInfoBean!!.musicTitle, getNickName()
                )
                SocialUtil.socialHelper.shareWX(this, data, object : SocialShareCallback {
                    override fun shareSuccess(type: Int) {
                    }

                    override fun socialError(msg: String?) {
                    }
                })
            }).show()
        }
    }

    /**
     * `musicInfoBean` is assigned before `playMusic`, because `playMusic` reads the bean. The rest
     * fills the views, the tags and the download state the same way as
     * `loadNetWorkMusicInfoOneSuccess`.
     */
    private fun bindMusicInfoForView(data: MusicInfoBean) {
        musicInfoBean = data
        playMusic(data.original_song)
        iv_like_num.text = musicInfoBean?.like_number.toString()
        iv_play_num.text = musicInfoBean?.play_number.toString()
        data.headimgurl.glideHeadPortraitInto(applicationContext, iv_nick_logo)
        tv_nick_name.text = data.mkname
        tv_audience_number.text = data.playNum
        tv_help_number.text = data.likeNum
        tv_terminal_type.text = data.mobileType
        tv_title.text = data.title
        tv_recording_time.text = data.formatDate
        rl_module_one.setOnClickListener {
            OtherPeopleHomepageActivity.goActivity(
                applicationContext, data.uid, data.mkname, data.headimgurl
            )
        }
        // `userlevel` is parsed with `toInt()`, which throws on non-numeric text.
        iv_level.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext, getLevelBrandByGrade(data.userlevel.toInt())
            )
        )
        // Server banners replace the placeholder only when non-empty; otherwise the front cover
        // from the intent stays.
        if (data.banner.isNotEmpty()) {
            mBannersData.clear()
            mBannersData.addAll(data.banner)
            banner.setImages(data.banner)
            banner.start()
        }
        if (data.islike == 1) {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabuloused)
        } else {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabulous)
        }
        // Boolean tag that the like button's click handler reads.
        iv_fabulous.tag = data.islike == 1
        if (data.is_collect == 1) {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collectioned)
        } else {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collections)
        }
        iv_collection.tag = data.is_collect == 1
        // "1", "2" and "3" pick the follow icons. Any other type hides `iv_state`; the type string
        // is stored as its tag in every case.
        if (data.type == "1") {
            iv_state.setImageResource(R.mipmap.ic_follow_in)
        } else if (data.type == "2") {
            iv_state.setImageResource(R.mipmap.ic_follow_each_other)
        } else if (data.type == "3") {
            iv_state.setImageResource(R.mipmap.ic_follow)
        } else {
            iv_state.visibility = View.GONE
        }
        iv_state.tag = data.type
        // The tag is true when no saved download exists for this music, which lets `musicDownload`
        // proceed.
        if (getDownMsicByMusicId(data.musicId) == null) {
            fl_download.tag = true
            iv_download.setImageResource(R.mipmap.ic_operat_download)
        } else {
            fl_download.tag = false
            iv_download.setImageResource(R.mipmap.ic_operat_downloaded)

        }
    }

    /**
     * Replaces the contents in place so the adapter's reference to the same list stays valid.
     */
    private fun bindMusicCommentForView(data: ArrayList<MusicCommentBean>) {
        musicComment.clear()
        musicComment.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Updates only the count; it does not set `musicInfoBean`, so playback waits for the network
     * load.
     */
    override fun loadCacheMusicInfoSuccess(data: MusicInfoBean) {
        tvCommentNumber?.text = "(${data.talk_nums})"
    }

    override fun loadCacheCacheCommentSuccess(data: ArrayList<MusicCommentBean>) {
        bindMusicCommentForView(data)
    }

    /**
     * Used after the player switches songs. It fills the same views as `bindMusicInfoForView` but
     * never calls `playMusic`, so the running queue is left as it is.
     */
    override fun loadNetWorkMusicInfoOneSuccess(data: MusicInfoBean) {
        mTalkNums = data.talk_nums
        tvCommentNumber?.text = "(${data.talk_nums})"
        musicInfoBean = data
        iv_like_num.text = musicInfoBean?.like_number.toString()
        iv_play_num.text = musicInfoBean?.play_number.toString()
        data.headimgurl.glideHeadPortraitInto(applicationContext, iv_nick_logo)
        tv_nick_name.text = data.mkname
        tv_audience_number.text = data.playNum
        tv_help_number.text = data.likeNum
        tv_terminal_type.text = data.mobileType
        tv_title.text = data.title
        tv_recording_time.text = data.formatDate
        rl_module_one.setOnClickListener {
            OtherPeopleHomepageActivity.goActivity(
                applicationContext, data.uid, data.mkname, data.headimgurl
            )
        }
        iv_level.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext, getLevelBrandByGrade(data.userlevel.toInt())
            )
        )
        if (data.banner.isNotEmpty()) {
            mBannersData.clear()
            mBannersData.addAll(data.banner)
            banner.setImages(data.banner)
            banner.start()
        }
        if (data.islike == 1) {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabuloused)
        } else {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabulous)
        }
        iv_fabulous.tag = data.islike == 1
        if (data.is_collect == 1) {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collectioned)
        } else {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collections)
        }
        iv_collection.tag = data.is_collect == 1
        if (data.type == "1") {
            iv_state.setImageResource(R.mipmap.ic_follow_in)
        } else if (data.type == "2") {
            iv_state.setImageResource(R.mipmap.ic_follow_each_other)
        } else if (data.type == "3") {
            iv_state.setImageResource(R.mipmap.ic_follow)
        } else {
            iv_state.visibility = View.GONE
        }
        iv_state.tag = data.type
        if (getDownMsicByMusicId(data.musicId) == null) {
            fl_download.tag = true
            iv_download.setImageResource(R.mipmap.ic_operat_download)
        } else {
            fl_download.tag = false
            iv_download.setImageResource(R.mipmap.ic_operat_downloaded)
        }
    }

    /**
     * On failure, the queue is rebuilt from the previously loaded info.
     */
    override fun loadNetWorkMusicInfoOneFail(msg: String) {
        showError(msg)
        playMusic("")
    }

    /**
     * Initial network load: stores the count, then binds the views and starts the queue.
     */
    override fun loadNetWorkMusicInfoSuccess(data: MusicInfoBean) {
        mTalkNums = data.talk_nums
        tvCommentNumber?.text = "(${data.talk_nums})"
        bindMusicInfoForView(data)
    }

    /**
     * `playMusic` dereferences `musicInfoBean`, so it runs only when earlier info exists.
     */
    override fun loadNetWorkMusicInfoFail(msg: String) {
        showError(msg)
        if (musicInfoBean != null) playMusic("")
    }

    override fun loadNetWorkCommentSuccess(data: ArrayList<MusicCommentBean>) {
        bindMusicCommentForView(data)
    }

    override fun loadNetWorkCommentFail(msg: String) {
        showError(msg)
    }

    /**
     * `like_number` is a string, so it is parsed, adjusted by one, and stored back; for example,
     * "12" becomes "13" on like. `tv_help_number` shows the separate `likeNum` field. The tag is
     * set to the confirmed state.
     */
    override fun likeOrUnLikeMusicSuccess(isLike: Boolean) {
        musicInfoBean!!.like_number = if (isLike) {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabuloused)
            (musicInfoBean!!.like_number.toInt() + 1).toString()
        } else {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabulous)
            (musicInfoBean!!.like_number.toInt() - 1).toString()
        }
        tv_help_number.text = musicInfoBean?.likeNum ?: "0"
        iv_fabulous.tag = isLike
        iv_like_num.text = musicInfoBean?.like_number
    }

    /**
     * Reverts the icon flipped in the click handler and sets the tag back to the state before the
     * tap.
     */
    override fun likeOrUnLikeMusicFail(isLike: Boolean) {
        if (isLike) {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabulous)
        } else {
            iv_fabulous.setBackgroundResource(R.mipmap.ic_operat_fabuloused)
        }
        iv_fabulous.tag = !isLike
    }

    /**
     * `index` is an adapter position, so the row is `index - 1`. `isin` records the user's like
     * and `hit` moves by one; the notify uses the adapter position.
     */
    override fun likeOrUnLikeCommentSuccess(isLike: Boolean, index: Int) {
        if (isLike) {
            musicComment[index - 1].isin = 1
            musicComment[index - 1].hit += 1
        } else {
            musicComment[index - 1].isin = 0
            musicComment[index - 1].hit -= 1
        }
        mAdapter?.notifyItemChanged(index)
    }

    /**
     * Redraws the row from unchanged data, which drops any state the adapter changed when it was
     * tapped.
     */
    override fun likeOrUnLikeCommentFail(isLike: Boolean, index: Int) {
        mAdapter?.notifyItemChanged(index)
    }

    override fun collectionOrCollectionSuccess(isCollection: Boolean) {
        if (isCollection) {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collectioned)
        } else {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collections)
        }
        iv_collection.tag = isCollection
    }

    /**
     * Reverts the collect icon and tag to the state before the tap.
     */
    override fun collectionOrCollectionFail(isCollection: Boolean) {
        if (isCollection) {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collections)
        } else {
            iv_collection.setBackgroundResource(R.mipmap.ic_operat_collectioned)
        }
        iv_collection.tag = !isCollection
    }

    /**
     * After following, the mutual icon shows when the bean's type is "2", otherwise the follow-in
     * icon, and the tag takes the bean's type. After unfollowing, the tag becomes "3", so the next
     * tap follows again.
     */
    override fun attentionOrUnAttentionSuccess(isAttention: Boolean, msg: String, type: Int) {
        loadingSuccess(msg)
        musicInfoBean?.let {
            if (isAttention) {
                if (it.type == "2") {
                    iv_state.setImageResource(R.mipmap.ic_follow_each_other)
                } else {
                    iv_state.setImageResource(R.mipmap.ic_follow_in)
                }
                iv_state.tag = musicInfoBean!!.type
            } else {
                iv_state.setImageResource(R.mipmap.ic_follow)
                iv_state.tag = "3"

            }
        }
    }

    override fun attentionOrUnAttentionFail(isAttention: Boolean, msg: String) {
        loadingFail(msg)
    }

    /**
     * The new comment goes to the front of the list, which is adapter position 1 after the header.
     */
    override fun commentMusicSuccess(data: MusicCommentBean, talkNums: Int) {
        mTalkNums = talkNums
        musicComment.add(0, data)
        tvCommentNumber?.text = "($talkNums)"
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * `index` is a list index, so the adapter row is `index + 1`.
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

    override fun reportSuccess(msg: String) {
        loadingSuccess(msg)
        reportDialog.dismiss()
    }

    override fun reportFail(msg: String) {
        loadingFail(msg)
    }

    /**
     * Id of the last song reported by the player; it starts empty, so the first switch always
     * reloads.
     */
    private var songId = ""
    /**
     * Runs only on a real change. It saves the player's current index into the cached
     * `PlayMusicNewBean`, then reloads comments and info for the new song without rebuilding the
     * queue. `songId.toLong()` throws if the id is not numeric.
     */
    override fun onMusicSwitch(songInfo: SongInfo) {
        if (songId != songInfo.songId) {
            val data: PlayMusicNewBean = getPlayMusicNewBeanCache()
            data.currentPosition = MusicManager.getInstance().getNowPlayingIndex()
            savePlayMusicNewBeanCache(data)
            mPresenter?.loadNetWordComment(2, songInfo.songId.toLong())
            mPresenter?.loadNetWordMusicInfoOne(songInfo.songId.toLong(), 2)
        }
        songId = songInfo.songId
    }

    /**
     * Progress updates run only while the player is playing.
     */
    override fun onPlayerStart() {
        mTimerTask.startToUpdateProgress()
    }

    override fun onPlayerPause() {
        mTimerTask.stopToUpdateProgress()
        ib_play.setBackgroundResource(R.mipmap.ic_pause_transparent)
        iv_control_play.setBackgroundResource(R.drawable.icon_pause)
    }

    /**
     * Resets the seek bar and both time labels as well as stopping progress.
     */
    override fun onPlayerStop() {
        mTimerTask.stopToUpdateProgress()
        ib_play.setBackgroundResource(R.mipmap.ic_pause_transparent)
        iv_control_play.setBackgroundResource(R.drawable.icon_pause)
        seekBar.progress = 0
        playingTime.text = "00:00"
        totalTime.text = "00:00"
    }

    override fun onBuffering() {
    }

    /**
     * Stops progress and shows the paused icons.
     */
    override fun onPlayCompletion(songInfo: SongInfo?) {
        mTimerTask.stopToUpdateProgress()
        ib_play.setBackgroundResource(R.mipmap.ic_pause_transparent)
        iv_control_play.setBackgroundResource(R.drawable.icon_pause)
    }

    /**
     * Stops progress and logs the error code and message.
     */
    override fun onError(errorCode: Int, errorMsg: String) {
        mTimerTask.stopToUpdateProgress()
        ("播放错误->errorCode:" + errorCode + "\terrorMsg:" + errorMsg).printLogError()
    }

    /**
     * Single select and no crop. Position 0 opens the camera directly and position 1 opens the
     * gallery. Both use request code 100, which `onActivityResult` checks.
     */
    internal  fun showChooseImageDialog(view:View) {
        val ss: Array<String> = arrayOf(
            getString(R.string.chooseImage1), getString(R.string.chooseImage2)
        )
        val dialog = ActionSheetDialog(this, ss, view)
        dialog.isTitleShow(false)
        dialog.setOnOperItemClickL(object : OnOperItemClickL {
            override fun onOperItemClick(
                parent: AdapterView<*>?, view: View, position: Int, id: Long
            ) {
                val imagePicker = ImagePicker.getInstance()
                imagePicker.isMultiMode = false
                imagePicker.isCrop = false
                when (position) {
                    0 -> {//相机
                        val intent1 =
                            Intent(this@PlayMusicNewActivity, ImageGridActivity::class.java)
                        intent1.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true) // 是否是直接打开相机
                        startActivityForResult(intent1, 100)
                    }
                    1 -> {//相册
                        val intent = Intent(
                            this@PlayMusicNewActivity,
                            ImageGridActivity::class.java
                        )
                        startActivityForResult(intent, 100)
                    }
                }
                dialog.dismiss()
            }
        })
        dialog.cancelText(getString(R.string.cancel))
        dialog.show()
    }


    /**
     * Parses the lyric file at the given path; `FileInputStream` throws if the file does not
     * exist.
     */
    override fun downLyricSuccess(lyricUr: String) {
        lrcEntity = LrcEntity.parseStream(FileInputStream(lyricUr))
    }

    /**
     * Forwards to the social helper first so share results reach it. Then, for an image picker
     * result with request code 100, the first picked image's path goes to the report dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SocialUtil.socialHelper.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                val images =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images != null) {
                    reportDialog.updateImage(images[0].path)
                }
            }
        }
    }

    /**
     * Unregisters the listener and stops progress, as `finish()` does, and clears the social
     * helper.
     */
    override fun onDestroy() {
        super.onDestroy()
        MusicManager.getInstance().removePlayerEventListener(this)
        mTimerTask.stopToUpdateProgress()
        SocialUtil.socialHelper.clear()
    }

    /**
     * Ends the load-more animation after 800 ms and marks no more data when the page is empty. A
     * non-empty page 1 replaces the list; an empty page 1 keeps the current comments.
     */
    override fun loadMoreCommentSuccess(data: ArrayList<MusicCommentBean>, currentPage: Int) {
        commentSrl.finishLoadMore(800, true, data.isEmpty())
        if (currentPage == 1 && data.size > 0) {
            musicComment.clear()
        }
        musicComment.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadMoreCommentFail(msg: String) {
        commentSrl.finishLoadMore(false)
        showError(msg)
    }

    /**
     * With overlay permission, it dismisses any "musicPlayFloat" window and an existing
     * "singerMusicPlayFloat" window, so only one new floating window is shown. Without the
     * permission, a dialog explains the need, and its positive button still calls
     * `showAppFloat()`.
     */
    internal fun checkPermission() {
        if (PermissionUtils.checkPermission((this))) {
            EasyFloat.dismissAppFloat("musicPlayFloat")
            if (EasyFloat.appFloatIsShow("singerMusicPlayFloat")) {
                EasyFloat.dismissAppFloat("singerMusicPlayFloat")
            }
            showAppFloat()
        } else {
            AlertDialog.Builder(this)
                .setMessage("使用浮窗功能，需要您授权悬浮窗权限。")
                .setPositiveButton("去开启") { dialog, which ->
                    showAppFloat()
                }
                .setNegativeButton("取消") { dialog, which -> }
                .show()
        }


    }

    /**
     * The tag matches the one `checkPermission` dismisses, and the window shows only while the app
     * is in the foreground. The y offset is three quarters of the window height, for example 1440
     * on a 1920 px screen. The filters list the screens where it stays hidden. A click runs
     * `AppFloatClickListener`, records the player's current index, and finishes this screen.
     */
    internal fun showAppFloat() {
        EasyFloat.with(this)
            .setTag("singerMusicPlayFloat")
            .setShowPattern(ShowPattern.FOREGROUND)
            .setLocation(-2, ScreenUtil.getWindowHeight(this) * 3 / 4)
            .setDragEnable(false) //不可拖动
            .setAppFloatAnimator(null)
            .setFilter(PlayMusicNewActivity::class.java)
            .setFilter(PlayMusicActivity::class.java)
            .setFilter(LoginActivity::class.java)
            .setFilter(AccompanimentRecordingActivity::class.java)
            .setLayout(R.layout.float_app_scale, object : OnInvokeView {
                override fun invoke(view: View) {
                    view.setOnClickListener {
                        AppFloatClickListener(this@PlayMusicNewActivity).onClick(it)
                        currentPosition = MusicManager.getInstance().getNowPlayingIndex()
                        activity.finish()
                    }
                }
            })
            .show()
    }

    /**
     * Storage access is needed to save the downloaded song.
     */
    override fun getPermissions(): Array<String> {
        return arrayOf(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * `PermissionHelper` compares this code against the forwarded result.
     */
    override fun getPermissionsRequestCode(): Int {
        return 10002 // 自己定义请求码
    }

    override fun requestPermissionsSuccess() {
        musicDownload()
    }

    override fun requestPermissionsFail() {
        Toast.makeText(this, "您必须同意相关权限才可进行相关操作", Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forward the helper never learns the grant result, and the download never
        // starts.
        permissionHelper?.requestPermissionsResult(requestCode, permissions, grantResults)
    }
    /**
     * 二键对话框
     */
    private fun showAlertTwoButtonDialog(context: Context,commentId:Long,position:Int) {
        // Confirmation dialog for deleting a comment. Its positive button calls `deleteComment`
        // with the list index. The dialog is stored in `deleteDialog` so the delete callback can
        // close it.
        val alertDialogBuilder = MongolAlertDialog.Builder(context)
        alertDialogBuilder.setMessage("\u1832\u1820 \u1824\u1833\u1824\u182c\u1820\u1828 \u182c\u1820\u1830\u1824\u182c\u1824\u202f\u1824\u1824 ?")

        // 设置Positive按钮资料
        alertDialogBuilder.setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
        alertDialogBuilder.setPositiveButton("\u1832\u1821\u1822\u182e\u1825",
                DialogInterface.OnClickListener { dialog, id ->
                   deleteComment(commentId,position)
                })
        // 设置Negative按钮资料
        alertDialogBuilder.setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
        alertDialogBuilder.setNegativeButton("\u1826\u182d\u1821\u1822",
                DialogInterface.OnClickListener { dialog, id ->
                })

        // 建立并显示Dialog
        deleteDialog = alertDialogBuilder.create()
        deleteDialog!!.show()
    }

    /**
     * Posts the delete request directly rather than through the presenter. A non-null list counts
     * as success: the entry at the list index is removed and the count is pre-decremented, so 5
     * shows as "(4)". The dialog is dismissed only on success; every failure shows the server
     * message.
     */
    fun deleteComment(commentId: Long, position: Int) {
        doPostByList<SystemMessageDetailBean>(
                "http://music-share.example/v2/delete_comment",
                arrayOf("comment_id" to commentId.toString()),
                { list, msg ->
                    if (list != null) {
                        musicComment.removeAt(position)
                        // The count shown is derived from mTalkNums, which the info loads and
                        // commentMusicSuccess set.
                        tvCommentNumber?.text = "(${--mTalkNums})"
                        mAdapter?.notifyDataSetChanged()
                        deleteDialog!!.dismiss()
                        MongolToast.makeText(this, "\u1828\u1822\u182d\u1821\u1828\u1833\u1821 \u182c\u1820\u1830\u1824\u182a\u1820", 0).show()
                    } else {
                        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
                    }
                }, { code, msg ->
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Offers three choices: positions 0 and 1 share a web page through WeChat, differing only in
     * the first flag, and position 2 opens the poster screen with title, singer and avatar. All
     * three dereference `musicInfoBean` and its `singer`, so they need loaded info.
     */
    private fun share() {
        val activities: MutableList<String> = java.util.ArrayList()
        activities.add("\u1838\u1822\u1834\u1820\u1832  \u1822\u1828  \u1828\u1820\u1822\u1835\u1820")
        activities.add("\u1828\u1820\u1822\u1835\u1820  \u1822\u1828  \u1832\u1823\u182d\u1824\u1837\u1822\u182d")
        activities.add("\u1835\u1822\u1837\u1824\u182d\u1832\u1824  \u182c\u1820\u182d\u1824\u1833\u1820\u1830\u1824")
        MenuDialog.Builder(this as FragmentActivity)
                .setCancel("\u182a\u1824\u1834\u1820\u182c\u1824")
                .setList(activities)
                .setListener(object : MenuDialog.OnListener {
                    override fun onSelected(
                            dialog: Dialog?,
                            position: Int,
                            text: String?
                    ) {
                        when (position) {
                            0 -> {
                                val shareUrl =
                                        "http://music-share.example/share?music_id=${getMusicId()}&type=2"
                                val data = WXShareEntity.createWebPageInfo(
                                        false,
                                        shareUrl,
                                        R.drawable.ic_share_wx,
                                        musicInfoBean!!.title,
                                        musicInfoBean!!.singer!!.name
                                )
                                SocialUtil.socialHelper.shareWX(this@PlayMusicNewActivity, data, object : SocialShareCallback {
                                    override fun shareSuccess(type: Int) {
                                    }

                                    override fun socialError(msg: String?) {
                                    }
                                })
                            }
                            1 -> {
                                val shareUrl =
                                        "http://music-share.example/share?music_id=${getMusicId()}&type=2"
                                val data = WXShareEntity.createWebPageInfo(
                                        true,
                                        shareUrl,
                                        R.drawable.ic_share_wx,
                                        musicInfoBean!!.title,
                                        musicInfoBean!!.singer!!.name
                                )
                                SocialUtil.socialHelper.shareWX(this@PlayMusicNewActivity, data, object : SocialShareCallback {
                                    override fun shareSuccess(type: Int) {
                                    }

                                    override fun socialError(msg: String?) {
                                    }
                                })
                            }
                            2 -> {
                                //分享海报
                                val intent = Intent(BaseApp.getContext(), SharePosterActivity::class.java)
                                intent.putExtra("musicTitle", musicInfoBean!!.title)
                                intent.putExtra("mkname", musicInfoBean!!.singer!!.name)
                                intent.putExtra("headimgurl", musicInfoBean!!.singer!!.avatar)
                                intent.putExtra("shareUrl",
                                        "http://music-share.example/share?music_id=${getMusicId()}&type=2")
                                startActivity(intent)
                            }
                        }
                    }

                    override fun onCancel(dialog: Dialog?) {}
                })
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .show()
    }


    /**
     * Extra keys carry the package prefix so they do not clash with other extras on the same
     * intent.
     */
    companion object {
        private const val MUSIC_ID_KEY = "com.dorvevex.song.andaclud.mvp.activity.MusicId"
        private const val AUTO_PLAY_KEY = "com.dorvevex.song.andaclud.mvp.activity.AutoPlay"
        private const val USER_NICK_NAME_KEY = "com.dorvevex.song.andaclud.mvp.activity.userNickName"
        private const val USER_NICK_HEAD_PORTRAIT_KEY =
                "com.dorvevex.song.andaclud.mvp.activity.userHeadPortrait"
        private const val FRONT_COVER_KEY = "com.dorvevex.song.andaclud.mvp.activity.frontCover"
        private const val PLAY_NUM_KEY = "com.dorvevex.song.andaclud.mvp.activity.playNum"
        private const val LIKE_NUM_KEY = "com.dorvevex.song.andaclud.mvp.activity.likeNum"
        private const val SCORE_TIPS_KEY = "com.dorvevex.song.andaclud.mvp.activity.ScoreTips"
        private const val SCORE_KEY = "com.dorvevex.song.andaclud.mvp.activity.Score"
        private const val RELEASE_TIME_KEY = "com.dorvevex.song.andaclud.mvp.activity.ReleaseTime"
        /**
         * Shares its name with the `isH5()` extension; inside that function the bare name refers
         * to this key constant.
         */
        private const val isH5 = "com.dorvevex.song.andaclud.mvp.activity.isH5"
        private const val CURRENT_POSITION = "com.dorvevex.song.andaclud.mvp.activity.currentPosition"
        private const val TYPE = "com.dorvevex.song.andaclud.mvp.activity.type"

        /**
         * Does nothing when `activity` is null. It starts through the application context, which
         * Android requires to carry `FLAG_ACTIVITY_NEW_TASK`. `isH5` is written as false
         * explicitly because `isH5()` defaults to true.
         */
        fun go(
                activity: Activity?,
                musicId: Long, autoPlay: Boolean,
                userNickName: String,
                userHeadPortrait: String,
                frontCover: String,
                playNum: String,
                likeNum: String,
                score: String,
                scoreTips: String,
                releaseTime: String,
                currentPosition: Int,
                type: Int
        ) {
            if (activity != null) {
                val intent = Intent(BaseApp.getContext(), PlayMusicNewActivity::class.java)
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
                        .putExtra(CURRENT_POSITION, currentPosition)
                        .putExtra(TYPE, type)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                BaseApp.getContext().startActivity(intent)
            }
        }

        /**
         * These getters read the launch extras, and each supplies a default when an extra is
         * missing.
         */
        fun PlayMusicNewActivity.getCurrentPosition() = intent.getIntExtra(CURRENT_POSITION, 0)

        fun PlayMusicNewActivity.getType() = intent.getIntExtra(TYPE, 0)

        fun PlayMusicNewActivity.getMusicId() = intent.getLongExtra(MUSIC_ID_KEY, 0L)

        fun PlayMusicNewActivity.getAutoPlay() = intent.getBooleanExtra(AUTO_PLAY_KEY, false)

        fun PlayMusicNewActivity.getNickName() = intent.getStringExtra(USER_NICK_NAME_KEY)
                ?: ""

        fun PlayMusicNewActivity.getUserHeadPortrait() =
                intent.getStringExtra(USER_NICK_HEAD_PORTRAIT_KEY) ?: ""

        fun PlayMusicNewActivity.getFrontCover() = intent.getStringExtra(FRONT_COVER_KEY) ?: ""

        fun PlayMusicNewActivity.getPlayNum() = intent.getStringExtra(PLAY_NUM_KEY) ?: "0"

        fun PlayMusicNewActivity.getLikeNum() = intent.getStringExtra(LIKE_NUM_KEY) ?: "0"

        fun PlayMusicNewActivity.getScoreTips() = intent.getStringExtra(SCORE_TIPS_KEY) ?: "0"

        fun PlayMusicNewActivity.getScore() = intent.getStringExtra(SCORE_KEY) ?: "0"

        fun PlayMusicNewActivity.getReleaseTime() = intent.getStringExtra(RELEASE_TIME_KEY) ?: ""

        /**
         * Defaults to true, so a deep-link intent without this extra is treated as an H5 launch.
         */
        fun PlayMusicNewActivity.isH5() = intent.getBooleanExtra(isH5, true)
    }
}
