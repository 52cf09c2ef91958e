/*
 * Plays one song and shows its details, follow and like state, and its comments. It takes the song
 * id and placeholder details from the launch extras and draws them at once, then asks the
 * presenter for cached and network song info and comments, redrawing as each callback arrives.
 * Binding song info starts playback through MusicManager, and the TimerTaskManager task created in
 * start() drives progress updates between onPlayerStart and the pause, stop, completion or error
 * events. The like, collection, follow and download buttons keep their state in view tags: a click
 * handler reads the tag, changes the icon at once and calls the presenter, and the success or fail
 * callback then sets the final tag and icon. Comments live in the shared musicComment list, shown
 * by a horizontal adapter with one header row, so an adapter position equals the list index plus
 * one.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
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
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.ext.showMongolShortToast
import com.dorvevex.song.andaclud.ext.glideHeadPortraitInto
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.getMusicUrlByMusicIdNew
import com.dorvevex.song.andaclud.saveDownMusic
import com.dorvevex.song.andaclud.getLevelBrandByGrade
import com.dorvevex.song.andaclud.getDownMsicByMusicId
import com.dorvevex.song.andaclud.glide.GlideLoader
import com.dorvevex.song.andaclud.mvp.adapter.PlayMusicCommentAdapter
import com.dorvevex.song.andaclud.mvp.contract.PlayMusicContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.SystemMessageDetailBean
import com.dorvevex.song.andaclud.mvp.presenter.PlayMusicPresenter
import com.dorvevex.song.andaclud.ui.SharePosterActivity
import com.dorvevex.song.andaclud.utils.SPUtil
import com.dorvevex.song.andaclud.utils.ScreenUtil
import com.dorvevex.song.andaclud.utils.SocialUtil
import com.dorvevex.song.andaclud.view.CircleImageView
import com.dorvevex.song.andaclud.view.JudgeNestedScrollView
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
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

import java.io.FileInputStream

import net.arvin.socialhelper.callback.SocialShareCallback
import net.arvin.socialhelper.entities.WXShareEntity
import net.studymongolian.mongollibrary.MongolAlertDialog
import net.studymongolian.mongollibrary.MongolLabel
import net.studymongolian.mongollibrary.MongolTextView
import net.studymongolian.mongollibrary.MongolToast

/**
 * Serves as the presenter's view. It is also a player event listener, added in start() and removed
 * in finish() and onDestroy(), and the PermissionHelper callback target that lets a download go
 * ahead only after storage access is granted.
 */
class PlayMusicActivity: BaseMvpActivity<PlayMusicContract.View, PlayMusicContract.Presenter>(), PlayMusicContract.View,
    OnPlayerEventListener, PermissionInterface {
    override fun createPresenter(): PlayMusicContract.Presenter {
        return PlayMusicPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_play_music
    }

    /**
     * Request code for the storage permission request that requestPermission() starts before each
     * download.
     */
    override fun getPermissionsRequestCode(): Int {
        return 10002
    }

    override fun useImmersedActivity(): Boolean {
        return true
    }

    override fun useDarkStatusBarTextColor(): Boolean {
        return true
    }

    /**
     * Image sources for the banner. setMusicIntroductionData seeds it with the front cover from
     * the extras, bindMusicInfoForView replaces it with the song's banner list when that list is
     * non-empty, and the banner click handler indexes it by the clicked position.
     */
    private var mBannersData: MutableList<String> = mutableListOf()

    /**
     * Dialog for a new comment on the song. Its submit handler posts through the presenter, and
     * commentMusicSuccess inserts the server's result.
     */
    private val commentMusicDialog: CommentDialog by lazy { CommentDialog(this) }
    /**
     * Separate dialog for the uploader's replies. Its talkIndex must hold the musicComment index
     * being answered before show() is called.
     */
    private val replyCommentDialog : CommentDialog by lazy { CommentDialog(this) }
    /**
     * Stays null until the first bindMusicInfoForView call. Handlers that need song fields check
     * it first and then use !!.
     */
    internal var musicInfoBean: MusicInfoBean?=null

    /**
     * Handed to the adapter at construction. This class only changes it in place (clear, addAll,
     * add, removeAt) and never reassigns it, then notifies the adapter.
     */
    private var musicComment = arrayListOf<MusicCommentBean>()

    /**
     * Created once in initCommentModule. Calls made through ?. before then do nothing.
     */
    private var mAdapter: PlayMusicCommentAdapter?= null
    /**
     * Built on first use by invoking the provider's result. The image picked in onActivityResult
     * and the report callbacks both go to this one instance.
     */
    private val reportDialog: ReportDialog by lazy { ReportDialogProvider(this)() }
    /**
     * Set only in start(). finish(), onDestroy() and every player event use it, so they need
     * start() to have run first.
     */
    private lateinit var mTimerTask: TimerTaskManager

    /**
     * Count label inside the comment header. It stays null until initCommentModule inflates the
     * header, so earlier updates through ?. are dropped.
     */
    private var tvCommentNumber: MongolLabel?=null

    /**
     * Comment total. It comes from talk_nums on each info load and from the server after posting a
     * comment, and deleteComment lowers it by one.
     */
    private var mTalkNums: Int = 0

    /**
     * Main-looper handler that posts the delayed hiding of the play button.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Holds the most recent delete confirmation. deleteComment dismisses it through !! when a
     * deletion succeeds.
     */
    private var deleteDialog: MongolAlertDialog? = null

    private var header: View? = null

    private var musicUrl = ""
    private var activity: Activity? = null

    /**
     * Replaced on every download tap. onRequestPermissionsResult forwards the system result to it,
     * and it answers through requestPermissionsSuccess or requestPermissionsFail.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * Lyrics parsed in downLyricSuccess. The value is null until then.
     */
    internal var lrcEntity: LrcEntity? = null
    /**
     * Banner height in pixels, recorded by mExchangeTitleBar after the first layout pass. It is 0
     * before that pass.
     */
    internal var imageHeight: Int = 0


    /**
     * Fills the views from the launch extras alone. The screen therefore shows the caller's
     * placeholder values until cached or network song info is bound.
     */
    override fun initData() {
        activity = this
        //设置沉侵式头部
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_actionbar_view))
        // Generic title for now. bindMusicInfoForView overwrites tv_title with the song title.
        findViewById<TextView>(R.id.tv_title).setText(R.string.play_music)
        setMusicIntroductionData()
    }

    override fun initView() {
        super.initView()

        // Any intent without the isH5 extra counts as isH5, because the getter defaults to true,
        // while go() always writes false. In the isH5 case the song id is read from the intent
        // data's "musciId" query parameter, and a missing parameter gives id 0.
        if(isH5(this)){

            val url = intent.data
            val uid = (url?.getQueryParameter("musciId") ?: "0")
            val musicId = uid.toLong()
            // Written back into this activity's own intent, so getAutoPlay and getMusicId later
            // read these values just as they would for a launch through go(). Link launches always
            // auto play.
            intent.putExtra(AUTO_PLAY_KEY, true)
            intent.putExtra(MUSIC_ID_KEY, musicId)
        }

        // With auto play on, playback starts without a tap, so the button shows the playing icon
        // from the start. playMusic sets the same icon again when it starts the song.
        if (getAutoPlay(this)) {
            //B.根据音乐状态设置播放按钮状态
            findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_play_transparent)
        }
        //滚动到顶部
        findViewById<JudgeNestedScrollView>(R.id.jnsv).scrollTo(0, 0)
        //3.播放音乐
        findViewById<ImageView>(R.id.ib_play).setOnClickListener { playMedia() }
        //4.记录轮播图高度
        mExchangeTitleBar()
        //5.获取轮播图数据
        initBannerModule()
        //6.获取评论数据
        initCommentModule()
        //7.监听评论框输入事件
        commentMusicDialog.setOnClickSubmint {
            // Taps made before song info loads are ignored. An empty text only shows a toast and
            // leaves the dialog open.
            if (musicInfoBean!=null) {
                if (it == null || it.isEmpty()) {
                    showMongolShortToast(R.string.pleaseEnterAComment)
                } else {
                    // The dialog closes right away without waiting for the server. The new comment
                    // appears only when commentMusicSuccess inserts it.
                    mPresenter?.commentMusic(1L, musicInfoBean!!.musicId, it.toString())
                    commentMusicDialog.dismiss()
                }
            }
        }
        replyCommentDialog.setOnClickSubmint {
            if (musicInfoBean!=null) {
                if (it == null || it.isEmpty()) {
                    showMongolShortToast(R.string.pleaseEnterAComment)
                } else {
                    // -1 means show() was reached without the reply click handler first storing
                    // which comment is answered. That handler stores the adapter position minus
                    // one.
                    if (replyCommentDialog.talkIndex == -1){
                        throw IllegalArgumentException("是不是忘了给replyCommentDialog.talkIndex赋值")
                    }
                    // The list index is passed along so replyCommentSuccess can write the reply
                    // text into the same entry.
                    mPresenter?.replyComment(replyCommentDialog.talkIndex, musicComment[replyCommentDialog.talkIndex].talkId, it.toString())
                    replyCommentDialog.dismiss()
                }
            }
        }
        //8.点赞
        findViewById<FrameLayout>(R.id.fl_fabulous).setOnClickListener {
            // The tag is null until bindMusicInfoForView sets it, and such taps return early. A
            // true tag means the song is liked, so the tap unlikes it. The icon switches before
            // the server replies.
            if (findViewById<AppCompatImageView>(R.id.iv_fabulous).tag as? Boolean ?: return@setOnClickListener) {
                findViewById<AppCompatImageView>(R.id.iv_fabulous)
                    .setBackgroundResource(R.mipmap.ic_operat_fabulous)
                // The icon already shows the requested state. likeOrUnLikeMusicSuccess or
                // likeOrUnLikeMusicFail settles both icon and tag once the server answers.
                mPresenter?.unLikeMusic(1L, getMusicId(this))
            } else {
                findViewById<AppCompatImageView>(R.id.iv_fabulous)
                    .setBackgroundResource(R.mipmap.ic_operat_fabuloused)
                mPresenter?.likeMusic(1L, getMusicId(this))
            }
        }
        //9.分享
        findViewById<FrameLayout>(R.id.fl_share).setOnClickListener {
            share()
        }
        //10.评论
        findViewById<FrameLayout>(R.id.fl_comment).setOnClickListener {
            commentMusicDialog.show()
        }
        //11.收藏
        findViewById<FrameLayout>(R.id.fl_collection).setOnClickListener {
            // Same scheme as the like button: a Boolean tag set by bindMusicInfoForView, an icon
            // changed at once, and the final state set by collectionOrCollectionSuccess or
            // collectionOrCollectionFail.
            if (findViewById<AppCompatImageView>(R.id.iv_collection).tag as? Boolean ?: return@setOnClickListener) {
                findViewById<AppCompatImageView>(R.id.iv_collection)
                    .setBackgroundResource(R.mipmap.ic_operat_collections)
                mPresenter?.unCollectionMusic(1L, getMusicId(this))
            } else {
                findViewById<AppCompatImageView>(R.id.iv_collection)
                    .setBackgroundResource(R.mipmap.ic_operat_collectioned)
                mPresenter?.collectionMusic(1L, getMusicId(this))
            }
        }
        //12.下载
        findViewById<FrameLayout>(R.id.fl_download).setOnClickListener {
            // Downloads always pass through the storage permission request first. musicDownload
            // runs only from requestPermissionsSuccess.
            requestPermission()
        }
        //13.关注
        findViewById<AppCompatImageView>(R.id.iv_state).setOnClickListener {
            if (musicInfoBean != null) {
                // The tag is the follow type string stored by bindMusicInfoForView or
                // attentionOrUnAttentionSuccess. "1" and "2" lead to an unfollow, "3" to a follow,
                // and any other value does nothing.
                when (it.tag) {
                    "1", "2" -> {
                        mPresenter?.unAttention(musicInfoBean!!.uid)
                    }
                    "3" -> {
                        mPresenter?.attention(musicInfoBean!!.uid)
                    }
                }
            }
        }
        //14.个人作品界面
        findViewById<CircleImageView>(R.id.iv_nick_logo).setOnClickListener { goOtherUserHomepage() }
        //15.个人作品界面
        findViewById<MongolTextView>(R.id.tv_nick_name).setOnClickListener { goOtherUserHomepage() }

        //关闭当前界面
        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }

        //跟唱
        findViewById<AppCompatImageView>(R.id.iv_sing_too).setOnClickListener {
            // Stops the current song and opens a recording screen chosen by the song's fields.
            // finish() runs on every branch, the toast branch included.
            if (musicInfoBean != null){
                MusicManager.getInstance().stopMusic()
                // When ispure is 0, the accompaniment record decides the route. An id of 0L uses
                // the one-argument go, any other id passes fid twice plus 1L, and a null record
                // only shows a toast.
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

        //seekbar
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Seeks only when the finger is lifted. The bar's progress value is passed to seekTo
            // without any scaling.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                MusicManager.getInstance().seekTo(seekBar.progress.toLong())
            }
        })

        // Pull-to-refresh is turned off, so the comment list can only grow through load-more
        // pages.
        findViewById<SmartRefreshHorizontal>(R.id.commentSrl).setEnableRefresh(false)
        //监听列表加载更多数据
        findViewById<SmartRefreshHorizontal>(R.id.commentSrl).setOnLoadMoreListener {
            // The presenter tracks the page. Its answer arrives in loadMoreCommentSuccess or
            // loadMoreCommentFail.
            mPresenter?.loadMoreComment(getMusicId(this))
        }
    }

    /**
     * A fresh helper is made for each tap. It reads the permissions from getPermissions() and
     * reports back through the PermissionInterface callbacks.
     */
    private fun requestPermission(){
        permissionHelper = PermissionHelper(this, this)
        permissionHelper?.requestPermissions()
    }

    /**
     * Unregisters from the player and removes the progress task before the activity closes, so
     * neither touches this screen afterwards.
     */
    override fun finish() {
        MusicManager.getInstance().removePlayerEventListener(this)
        mTimerTask.removeUpdateProgressTask()
        // A screen launched in the isH5 case opens MainActivity on the way out.
        if (isH5(this)){
            val launcherIntent = Intent(this,MainActivity::class.java)
            startActivity(launcherIntent)
        }
        super.finish()
    }

    /**
     * Opens the uploader's homepage using the bean's uid, mkname and headimgurl. It does nothing
     * before song info is bound.
     */
    private fun goOtherUserHomepage() {
        if (musicInfoBean != null) {
            OtherPeopleHomepageActivity.goActivity(
                applicationContext,
                musicInfoBean!!.uid,
                musicInfoBean!!.mkname,
                musicInfoBean!!.headimgurl
            )
        }
    }

    override fun start() {
        // Cache loads are requested before network loads, so cached data can draw first and the
        // network result then replaces it. Each successful info load calls bindMusicInfoForView
        // and with it playMusic.
        mPresenter?.loadCacheComment(getMusicId(this))
        mPresenter?.loadCacheMusicInfo(getMusicId(this), 1L)
        mPresenter?.loadNetWordComment(1L, getMusicId(this))
        mPresenter?.loadNetWordMusicInfo(getMusicId(this), 1L)
        findViewById<ImageView>(R.id.report).setOnClickListener {
            reportDialog.show()
        }
        // The progress task must exist before the listener is added, because onPlayerStart and the
        // other events call mTimerTask.
        mTimerTask = TimerTaskManager()
        mTimerTask.setUpdateProgressTask(ProgressRunnable(this))
        MusicManager.getInstance().addPlayerEventListener(this)
    }

    private fun playMusic(musicUrl: String) {
        // SongInfo is built from the intent extras: the id, the cover and the nickname as artist.
        // The URL is resolved by getMusicUrlByMusicIdNew from the id and the given url.
        val songInfo = SongInfo()
        songInfo.songId = getMusicId(this).toString()
        songInfo.songUrl = getMusicUrlByMusicIdNew(getMusicId(this), musicUrl)
        songInfo.songCover = getFrontCover(this)
        songInfo.artist = getNickName(this)
        songInfo.type = "1"
        val mediaSessionConnection = MediaSessionConnection.getInstance()
        // If the media session is not connected, it connects first and plays from the connect
        // listener. Otherwise playback is posted 500 ms later. In both paths nothing plays unless
        // auto play is set.
        if (!mediaSessionConnection.isConnected) {
            //音频service
            MediaSessionConnection.getInstance().connect()
            //连接播放器
            MediaSessionConnection.getInstance().setConnectListener {
                // Runs once the connection is ready. Like the delayed branch below, it updates the
                // progress task and button, starts the song and then offers the floating window.
                if (getAutoPlay(this)){
                    //A.根据音乐播放状态,启动更新当前播放时间进度task
                    if (MusicManager.getInstance().nowPlayingSongId.equals(
                            getMusicId(this).toString()
                        )
                    ) {
                        // The progress task starts here only if the player already reports this
                        // song's id. Otherwise onPlayerStart starts it when playback begins.
                        mTimerTask.startToUpdateProgress()
                    }
                    //B.根据歌曲播放状态,更新播放ui状态
                    findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_play_transparent)
                    //开始播放
                    MusicManager.getInstance().playMusicByInfo(songInfo)
                    // Called after each auto-play start, so the floating player window appears
                    // once the song is playing.
                    checkPermission()
                }
            }
        }else {
            if (getAutoPlay(this)){
                // The 500 ms delay gives the player time to settle before the same steps as the
                // connect branch run.
                Handler().postDelayed({
                    //A.根据音乐播放状态,启动更新当前播放时间进度task
                    if (MusicManager.getInstance().nowPlayingSongId.equals(
                            getMusicId(this).toString()
                        )
                    ) {
                        mTimerTask.startToUpdateProgress()
                    }
                    //B.根据歌曲播放状态,更新播放ui状态
                    findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_play_transparent)
                    //开始播放
                    MusicManager.getInstance().playMusicByInfo(songInfo)
                    checkPermission()
                },500)
            }
        }
    }

    /**
     * Runs after storage permission is granted. Without song info it does nothing.
     */
    private fun musicDownload() {
        if (musicInfoBean !=null){
            // A true tag means no saved download exists for this song; bindMusicInfoForView sets
            // it. A false tag shows the repeat-download toast instead.
            if (findViewById<FrameLayout>(R.id.fl_download).tag as Boolean) {
                // The dialog downloads the song's voice URL and hands back a local path along with
                // itself.
                DownMusicDialog(
                    this,
                    musicInfoBean!!.voice,
                    { url, dialog ->
                        musicInfoBean!!.localDataUrl = url
                        // Stores the bean with its new local path, so getDownMsicByMusicId finds
                        // it and the next bind marks the song as downloaded.
                        saveDownMusic(musicInfoBean!!)
                        showMongolLongToast(R.string.saveSuccess)
                        dialog.dismiss()
                        // Marks the song as downloaded right away, so a second tap shows the
                        // repeat-download toast without waiting for a rebind.
                        findViewById<FrameLayout>(R.id.fl_download).tag = false
                        findViewById<AppCompatImageView>(R.id.iv_download)
                            .setImageResource(R.mipmap.ic_operat_downloaded)
                    }).show()
            } else {
                showMongolLongToast(getString(R.string.repeatDownTips))
            }
        }
    }

    //评论
    private fun initCommentModule() {
        // Every adapter callback receives the adapter position. The header takes position 0, so
        // the list index is position minus one. For example, the first comment at position 1 is
        // musicComment[0].
        mAdapter =
            PlayMusicCommentAdapter(
                musicComment,
                getNickName(this),
                {
                    OtherPeopleHomepageActivity.goActivity(
                        applicationContext,
                        musicComment[it - 1].uid,
                        musicComment[it - 1].uname,
                        musicComment[it - 1].headimgurl
                    )
                },
                {
                    // Only the uploader may reply. The cached user's uid must equal the song's
                    // uid; otherwise the tap does nothing.
                    val user = getUserInfoCache()
                    if (user != null){
                        if (musicInfoBean !=null && musicInfoBean!!.uid==user.uid){
                            // Stores the list index the reply belongs to. The reply submit handler
                            // depends on this being set before show().
                            replyCommentDialog.talkIndex = it-1
                            replyCommentDialog.show()
                        }
                    }
                },
                { showAlertTwoButtonDialog(this, musicComment[it - 1].talkId,it-1)},
                {mPresenter?.likeComment(it, musicComment[it-1].talkId)},
                {mPresenter?.unLikeComment(it, musicComment[it-1].talkId)}
                                              )
        // Shown while musicComment is empty.
        mAdapter!!.setEmptyView(
            View.inflate(
                applicationContext,
                R.layout.empty_view3,
                null
            )
        )
        mAdapter!!.openLoadAnimation()
        //设置评论适配器
        findViewById<RecyclerView>(R.id.rcv_comment).adapter = mAdapter
        //初始化评论LinearLayoutManager
        val layoutManager = LinearLayoutManager(applicationContext)
        // Comments scroll sideways, which matches the horizontal refresh layout around the list.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rcv_comment).layoutManager = layoutManager
        header = LayoutInflater.from(applicationContext)
            .inflate(R.layout.layout_ui_play_comment_header_view, null)
        // Adding the header shifts every comment row by one. This is why the callbacks subtract
        // one and the reply success adds one.
        mAdapter!!.addHeaderView(header)
        // The header wraps its width and fills the list's height to fit the horizontal layout.
        mAdapter!!.headerLayout?.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        tvCommentNumber = header?.findViewById<MongolLabel>(R.id.commentCount)
        // The list is still empty here, so the label starts as "(0)" until talk_nums arrives with
        // the song info.
        tvCommentNumber?.text = "(${musicComment.size})"
    }

    /**
     * Toggles playback by the player's current state. The icon set shows the state after the tap:
     * the pause icon when pausing and the play icon when resuming.
     */
    private fun playMedia() {
        if(MusicManager.getInstance().isPlaying){
            findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_pause_transparent)
            MusicManager.getInstance().pauseMusic()
        }else{
            findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_play_transparent)
            MusicManager.getInstance().playMusic()
        }
        // Each tap posts another hide. Earlier posts are not removed, so after quick taps the
        // button can disappear less than 3 s after the last one.
        mAutomaticDisappearance()
    }

    private fun mAutomaticDisappearance(){
        // The banner click handler makes the button visible again.
        handler.postDelayed({
            findViewById<ImageView>(R.id.ib_play).visibility = View.INVISIBLE
        }, 3000)
    }

    /**
     * 轮播图绘制完成后记录其高度
     */
    private fun mExchangeTitleBar() {
        // Banner height is known only after layout. The listener removes itself on its first call,
        // so imageHeight is recorded once.
        val banner = findViewById<Banner>(R.id.banner)
        banner.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                banner.viewTreeObserver.removeOnGlobalLayoutListener(this)
                imageHeight = banner.height
            }
        })
    }

    private fun mAndroidNativeShare() {
        if (musicInfoBean != null) {
            ShareDialog(this, {
                val entity = WXShareEntity.createWebPageInfo(
                    false,
                    "http://songs.example/share" + getMusicId(this),
                    R.drawable.ic_share_wx,
                    musicInfoBean!!.musicTitle,
                    getNickName(this))
                SocialUtil.socialHelper.shareWX(this, entity, object : SocialShareCallback {
                    override fun shareSuccess(type: Int) {
                    }
                    override fun socialError(msg: String) {
                    }
                })
            }, {
                val entity = WXShareEntity.createWebPageInfo(
                    true,
                    "http://songs.example/share" + getMusicId(this),
                    R.drawable.ic_share_wx,
                    musicInfoBean!!.musicTitle,
                    getNickName(this))
                SocialUtil.socialHelper.shareWX(this, entity, object : SocialShareCallback {
                    override fun shareSuccess(type: Int) {
                    }
                    override fun socialError(msg: String) {
                    }
                })
            }).show()
        }
    }

    /**
     * 初始化Banner数据和样式
     */
    private fun initBannerModule() {
        //设置内置样式
        findViewById<Banner>(R.id.banner).setImages(mBannersData)
        findViewById<Banner>(R.id.banner).setBannerStyle(0)
        //设置指示器位置（当banner模式中有指示器时）
        findViewById<Banner>(R.id.banner).setIndicatorGravity(6)
        //设置图片加载器
        findViewById<Banner>(R.id.banner).setImageLoader(GlideLoader())
        //设置动画效果
        findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.Default)
        //是否自动轮播
        findViewById<Banner>(R.id.banner).isAutoPlay(true)
        //设置轮播时间间隔
        findViewById<Banner>(R.id.banner).setDelayTime(7800)
        //设置点击事件
        findViewById<Banner>(R.id.banner).setOnBannerListener(OnBannerListener { position ->
            val banner = mBannersData[position]
            // A click shows the play button only when the entry at the clicked position is a
            // non-empty string, then schedules it to hide again after 3 s.
            if (!TextUtils.isEmpty(banner)) {
                findViewById<ImageView>(R.id.ib_play).visibility = View.VISIBLE
                //自动消失
                mAutomaticDisappearance()
            }
        })
        //执行轮播
        findViewById<Banner>(R.id.banner).start()
    }


    private fun share(){
        val menuList = java.util.ArrayList<String>()
        // The order of the three entries fixes the positions that onSelected checks: 0, 1 and 2.
        menuList.add("\u1838\u1822\u1834\u1820\u1832  \u1822\u1828  \u1828\u1820\u1822\u1835\u1820")
        menuList.add("\u1828\u1820\u1822\u1835\u1820  \u1822\u1828  \u1832\u1823\u182d\u1824\u1837\u1822\u182d")
        menuList.add("\u1835\u1822\u1837\u1824\u182d\u1832\u1824  \u182c\u1820\u182d\u1824\u1833\u1820\u1830\u1824")
        MenuDialog.Builder(this)
            .setCancel("\u182a\u1824\u1834\u1820\u182c\u1824")
            .setList(menuList)
            .setListener(object : MenuDialog.OnListener {
                override fun onSelected(dialog: Dialog?, position: Int, text: String?) {
                    // Every option needs the song title or uploader, so choices made before song
                    // info loads are ignored.
                    if (musicInfoBean == null) return
                    // Positions 0 and 1 share the same page link and differ only in the first
                    // argument to createWebPageInfo: false for 0 and true for 1.
                    if (position == 0){
                        var url = "http://songs.example/share?music_id=${getMusicId(this@PlayMusicActivity)}&type=1"
                        var entity  = WXShareEntity.createWebPageInfo(
                            false,
                            url,
                            R.drawable.ic_share_wx,
                            musicInfoBean!!.musicTitle,
                            getNickName(this@PlayMusicActivity))
                        SocialUtil.socialHelper.shareWX(this@PlayMusicActivity, entity, object : SocialShareCallback {
                            override fun shareSuccess(type: Int) {
                                //分享成功
                            }
                            override fun socialError(msg: String) {
                                //分享错误
                            }
                        })
                    }else if (position == 1){
                        var url = "http://songs.example/share?music_id=${getMusicId(this@PlayMusicActivity)}&type=1"
                        var entity  = WXShareEntity.createWebPageInfo(
                            true,
                            url,
                            R.drawable.ic_share_wx,
                            musicInfoBean!!.musicTitle,
                            getNickName(this@PlayMusicActivity))
                        SocialUtil.socialHelper.shareWX(this@PlayMusicActivity, entity, object : SocialShareCallback {
                            override fun shareSuccess(type: Int) {
                                //分享成功
                            }
                            override fun socialError(msg: String) {
                                //分享错误
                            }
                        })
                    }else if (position == 2){
                        // Position 2 opens the poster screen instead of sharing directly, passing
                        // the title, uploader name and avatar, and the share link.
                        val intent = Intent(BaseApp.getContext(), SharePosterActivity::class.java)
                        intent.putExtra("musicTitle",musicInfoBean!!.musicTitle)
                        // Prefers the nested user's nickname and avatar, and falls back to the
                        // bean's own mkname and headimgurl when user is null.
                        intent.putExtra("mkname",musicInfoBean!!.user?.nikeName ?: musicInfoBean!!.mkname)
                        intent.putExtra("headimgurl",musicInfoBean!!.user?.headimgurl ?: musicInfoBean!!.headimgurl)
                        intent.putExtra("shareUrl","http://songs.example/share?music_id=${getMusicId(this@PlayMusicActivity)}&type=1")
                        startActivity(intent)
                    }
                }

                override fun onCancel(dialog: Dialog?) {}
            })
            .setGravity(Gravity.BOTTOM)
            .setAnimStyle(R.style.BottomAnimStyle)
            .show()
    }

    //绑定音乐信息数据
    private fun bindMusicInfoForView(data: MusicInfoBean) {
        // Stored first, because the click handlers check musicInfoBean before they act on the tags
        // set further down.
        musicInfoBean = data
        // The follow button is hidden when the locally stored uid equals the uploader's uid, so
        // users cannot follow themselves.
        if (SPUtil.getString(this, "uid", "") == musicInfoBean?.uid.toString()){
            //不显示关注按钮，和音乐上传人的id相同
            findViewById<AppCompatImageView>(R.id.iv_state).visibility = View.GONE
        }
        // Starts the playback path for this song's voice URL. This happens on every bind, from
        // cache and from network alike.
        playMusic(data.voice)
        //设置用户身份(普遍用户或者会员用户)
        if(data.user != null){
            // identify 1 hides the member badge and 2 shows it. Any other value leaves the badge
            // as the layout has it.
            if(data.user!!.identify == 1L){
                findViewById<AppCompatImageView>(R.id.iv_member).visibility = View.INVISIBLE
            }else if(data.user!!.identify == 2L){
                findViewById<AppCompatImageView>(R.id.iv_member).visibility = View.VISIBLE
            }
            //setHeader
            data.user!!.headimgurl.glideHeadPortraitInto(applicationContext,findViewById<CircleImageView>(R.id.iv_nick_logo))
            findViewById<MongolTextView>(R.id.tv_nick_name).text = data.user!!.nikeName
            // userlevel is converted to Int and mapped by getLevelBrandByGrade to a drawable
            // resource.
            findViewById<ImageView>(R.id.iv_level).setImageDrawable(ContextCompat.getDrawable(applicationContext, getLevelBrandByGrade(data.user!!.userlevel.toInt())))
        }
        findViewById<TextView>(R.id.tv_audience_number).text = data.playNum
        findViewById<TextView>(R.id.tv_help_number).text = data.likeNum
        findViewById<TextView>(R.id.tv_terminal_type).text = data.mobileType
        findViewById<TextView>(R.id.tv_title).text = data.musicTitle
        findViewById<TextView>(R.id.tv_recording_time).text = data.formatDate
        findViewById<RelativeLayout>(R.id.rl_module_one).setOnClickListener{
            OtherPeopleHomepageActivity.goActivity(applicationContext, data.uid, data.mkname, data.headimgurl)
        }
        // An empty banner list keeps the front cover from the extras. A non-empty one replaces
        // mBannersData and restarts the banner with the new images.
        if(data.banner.isNotEmpty()){
            mBannersData.clear()
            mBannersData.addAll(data.banner)
            findViewById<Banner>(R.id.banner).setImages(data.banner)
            findViewById<Banner>(R.id.banner).start()
        }
        if(data.islike == 1){
            findViewById<AppCompatImageView>(R.id.iv_fabulous).setBackgroundResource(R.mipmap.ic_operat_fabuloused)
        }else{
            findViewById<AppCompatImageView>(R.id.iv_fabulous).setBackgroundResource(R.mipmap.ic_operat_fabulous)
        }
        // The tag holds the liked state as a Boolean. The click handler reads it with "as?
        // Boolean" and ignores taps until it has been set here.
        findViewById<AppCompatImageView>(R.id.iv_fabulous).tag = data.islike == 1
        // Same icon-plus-Boolean-tag pairing as the like button above, for is_collect.
        if(data.is_collect == 1){
            findViewById<AppCompatImageView>(R.id.iv_collection).setBackgroundResource(R.mipmap.ic_operat_collectioned)
        }else{
            findViewById<AppCompatImageView>(R.id.iv_collection).setBackgroundResource(R.mipmap.ic_operat_collections)
        }
        findViewById<AppCompatImageView>(R.id.iv_collection).tag = data.is_collect == 1
        // Types "1", "2" and "3" each get their own follow icon. Any other type hides the button.
        if (data.type == "1"){
            findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.mipmap.ic_follow_in)
        }else if(data.type == "2"){
            findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.mipmap.ic_follow_each_other)
        }else if(data.type == "3"){
            findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.mipmap.ic_follow)
        }else{
            findViewById<AppCompatImageView>(R.id.iv_state).visibility = View.GONE
        }
        // The string type is kept as the tag, so the follow click handler and
        // attentionOrUnAttentionSuccess compare against "1", "2" and "3".
        findViewById<AppCompatImageView>(R.id.iv_state).tag = data.type
        // With no saved download record the tag is true, meaning download is allowed. With a
        // record it is false and the downloaded icon shows.
        if(getDownMsicByMusicId(data.musicId) == null){
            findViewById<FrameLayout>(R.id.fl_download).tag = true
            findViewById<AppCompatImageView>(R.id.iv_download)
                .setImageResource(R.mipmap.ic_operat_download)
        }else{
            findViewById<FrameLayout>(R.id.fl_download).tag = false
            findViewById<AppCompatImageView>(R.id.iv_download)
                .setImageResource(R.mipmap.ic_operat_downloaded)
        }
    }

    //绑定评论数据
    private fun bindMusicCommentForView(data: ArrayList<MusicCommentBean>) {
        // Replaces the contents in place, so the adapter's list reference stays valid.
        musicComment.clear()
        musicComment.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Cached info goes through the same steps as network info: the count label, then the full
     * bind.
     */
    override fun loadCacheMusicInfoSuccess(data: MusicInfoBean) {
        mTalkNums = data.talk_nums
        tvCommentNumber?.text = "(${data.talk_nums})"
        bindMusicInfoForView(data)
    }

    override fun loadCacheCacheCommentSuccess(data: ArrayList<MusicCommentBean>) {
        bindMusicCommentForView(data)
    }

    override fun loadNetWorkMusicInfoOneFail(msg: String) {
        TODO("not implemented")
    }

    override fun loadNetWorkMusicInfoOneSuccess(data: MusicInfoBean) {
        TODO("not implemented")
    }

    override fun loadNetWorkMusicInfoSuccess(data: MusicInfoBean) {
        mTalkNums = data.talk_nums
        tvCommentNumber?.text = "(${data.talk_nums})"
        bindMusicInfoForView(data)
    }
    /**
     * Shows the error, then still runs the playback path even though no song info arrived.
     */
    override fun loadNetWorkMusicInfoFail(msg: String) {
        showError(msg)
        playMusic("")
    }

    override fun loadNetWorkCommentSuccess(data: ArrayList<MusicCommentBean>) {
        bindMusicCommentForView(data)
    }

    override fun loadNetWorkCommentFail(msg: String) {
        showError(msg)
    }

    override fun likeOrUnLikeMusicSuccess(isLike: Boolean) {
        // likeNum is a numeric string moved by one in the direction of the confirmed action. For
        // example, "12" becomes "13" after a like and "11" after an unlike.
        musicInfoBean!!.likeNum =
            if (isLike) {
                findViewById<AppCompatImageView>(R.id.iv_fabulous).setBackgroundResource(R.mipmap.ic_operat_fabuloused)
                (musicInfoBean!!.likeNum.toInt() + 1).toString()
            } else {
                findViewById<AppCompatImageView>(R.id.iv_fabulous).setBackgroundResource(R.mipmap.ic_operat_fabulous)
                (musicInfoBean!!.likeNum.toInt() - 1).toString()
            }
        findViewById<TextView>(R.id.tv_help_number).text = musicInfoBean?.likeNum ?: "0"
        findViewById<AppCompatImageView>(R.id.iv_fabulous).tag = isLike
    }

    /**
     * isLike is the action that failed, so icon and tag go back to the opposite state, the one the
     * view had before the tap.
     */
    override fun likeOrUnLikeMusicFail(isLike: Boolean) {
        if(isLike){
            findViewById<AppCompatImageView>(R.id.iv_fabulous).setBackgroundResource(R.mipmap.ic_operat_fabulous)
        }else{
            findViewById<AppCompatImageView>(R.id.iv_fabulous).setBackgroundResource(R.mipmap.ic_operat_fabuloused)
        }
        findViewById<AppCompatImageView>(R.id.iv_fabulous).tag = !isLike
    }

    /**
     * index is the adapter position, so the entry is index minus one. A like at position 3 sets
     * isin to 1 and raises hit on musicComment[2].
     */
    override fun likeOrUnLikeCommentSuccess(isLike: Boolean, index: Int) {
        if(isLike){
            musicComment[index - 1].isin = 1
            musicComment[index - 1].hit += 1
        }else{
            musicComment[index - 1].isin = 0
            musicComment[index - 1].hit -= 1
        }
        mAdapter?.notifyItemChanged(index)
    }

    /**
     * The model is left untouched. Redrawing the row lets the adapter show the stored isin and hit
     * again.
     */
    override fun likeOrUnLikeCommentFail(isLike: Boolean, index: Int) {
        mAdapter?.notifyItemChanged(index)
    }

    /**
     * Sets icon and tag to the confirmed collection state.
     */
    override fun collectionOrCollectionSuccess(isCollection: Boolean) {
        if(isCollection){
            findViewById<AppCompatImageView>(R.id.iv_collection).setBackgroundResource(R.mipmap.ic_operat_collectioned)
        }else{
            findViewById<AppCompatImageView>(R.id.iv_collection).setBackgroundResource(R.mipmap.ic_operat_collections)
        }
        findViewById<AppCompatImageView>(R.id.iv_collection).tag = isCollection
    }

    /**
     * isCollection is the action that failed, so both go back to the opposite state.
     */
    override fun collectionOrCollectionFail(isCollection: Boolean) {
        if(isCollection){
            findViewById<AppCompatImageView>(R.id.iv_collection).setBackgroundResource(R.mipmap.ic_operat_collections)
        }else{
            findViewById<AppCompatImageView>(R.id.iv_collection).setBackgroundResource(R.mipmap.ic_operat_collectioned)
        }
        findViewById<AppCompatImageView>(R.id.iv_collection).tag = !isCollection
    }

    override fun attentionOrUnAttentionSuccess(isAttention: Boolean, msg: String,type: Int) {
        loadingSuccess(msg)
        // The tag holds the new type as a string, so the following checks and the next follow tap
        // match on "1", "2" or "3". Any other type hides the button.
        findViewById<AppCompatImageView>(R.id.iv_state).tag = type.toString()
        if (findViewById<AppCompatImageView>(R.id.iv_state).tag == "1"){
            findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.mipmap.ic_follow_in)
        }else if(findViewById<AppCompatImageView>(R.id.iv_state).tag == "2"){
            findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.mipmap.ic_follow_each_other)
        }else if(findViewById<AppCompatImageView>(R.id.iv_state).tag == "3"){
            findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.mipmap.ic_follow)
        }else{
            findViewById<AppCompatImageView>(R.id.iv_state).visibility = View.GONE
        }
    }

    override fun attentionOrUnAttentionFail(isAttention: Boolean, msg: String) {
        loadingFail(msg)
    }

    /**
     * The new comment goes to index 0, which makes it the first row after the header. The count
     * comes from the server, not from the list size.
     */
    override fun commentMusicSuccess(data: MusicCommentBean,talkNums: Int) {
        mTalkNums = talkNums
        musicComment.add(0,data)
        tvCommentNumber?.text = "($talkNums)"
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * index is a list index (talkIndex), so the row to redraw is index plus one. A reply to
     * musicComment[2] redraws position 3.
     */
    override fun replyCommentSuccess(index: Int,data: String) {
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

    override fun onBuffering() {
    }

    /**
     * Starts the progress updates whenever playback starts. This also covers the case where
     * playMusic found another song playing.
     */
    override fun onPlayerStart() {
        mTimerTask.startToUpdateProgress()
    }

    /**
     * Stops progress updates and shows the paused icon.
     */
    override fun onPlayerPause() {
        mTimerTask.stopToUpdateProgress()
        findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_pause_transparent)
    }

    /**
     * A stop also resets the seek bar and both time labels to zero.
     */
    override fun onPlayerStop() {
        mTimerTask.stopToUpdateProgress()
        findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_pause_transparent)
        findViewById<SeekBar>(R.id.seekBar).progress = 0
        findViewById<TextView>(R.id.playingTime).text = "00:00"
        findViewById<TextView>(R.id.totalTime).text = "00:00"
    }

    override fun onMusicSwitch(songInfo: SongInfo) {
    }

    override fun onPlayCompletion(songInfo: SongInfo?) {
        mTimerTask.stopToUpdateProgress()
        findViewById<ImageView>(R.id.ib_play).setBackgroundResource(R.mipmap.ic_pause_transparent)
    }

    /**
     * Progress updates stop. The error is only logged, and the play button is left as it is.
     */
    override fun onError(errorCode: Int, errorMsg: String) {
        mTimerTask.stopToUpdateProgress()
        printLogError("播放错误->errorCode:$errorCode\terrorMsg:$errorMsg")
    }

    /**
     * Placeholder values come from the go() extras. The terminal type shows a loading text until
     * bindMusicInfoForView fills it in.
     */
    private fun setMusicIntroductionData() {
        getUserHeadPortrait(this).glideHeadPortraitInto(applicationContext,findViewById<CircleImageView>(R.id.iv_nick_logo))
        findViewById<MongolTextView>(R.id.tv_nick_name).text = getNickName(this)
        findViewById<TextView>(R.id.tv_audience_number).text = getPlayNum(this)
        findViewById<TextView>(R.id.tv_help_number).text = getLikeNum(this)
        findViewById<TextView>(R.id.tv_sorce).text = getScore(this)
        findViewById<TextView>(R.id.tv_sorce_tip).text = getScoreTips(this)
        findViewById<TextView>(R.id.tv_recording_time).text = getReleaseTime(this)
        findViewById<TextView>(R.id.tv_terminal_type).setText(R.string.loading)
        // The cover becomes the first banner image, and it stays the only one if the song has no
        // banner list.
        mBannersData.add(getFrontCover(this))
    }

    /**
     * Offers camera or album for a report image. Both choices pick a single image without
     * cropping.
     */
    fun showChooseImageDialog(v: View) {
        val stringItems = arrayOf(getString(R.string.chooseImage1), getString(R.string.chooseImage2))
        val dialog = ActionSheetDialog(this, stringItems, v)
        dialog.isTitleShow(false)
        dialog.setOnOperItemClickL(OnOperItemClickL { parent, view, position, id ->
            /** 单选 */
            ImagePicker.getInstance().multiMode = false
            /** 是否裁剪 */
            ImagePicker.getInstance().isCrop = false
            // Both choices use request code 100, the code onActivityResult checks. Position 0 asks
            // the picker to open the camera directly.
            when (position) {
                0 -> { // 拍照
                    val intent =
                        Intent(this@PlayMusicActivity, ImageGridActivity::class.java)
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true) // 是否是直接打开相机
                    startActivityForResult(intent, 100)
                }
                1 -> { // 相册选择
                    val intent =
                        Intent(this@PlayMusicActivity, ImageGridActivity::class.java)
                    startActivityForResult(intent, 100)
                }
            }
            dialog.dismiss()
        })
        dialog.cancelText(getString(R.string.cancel))
        dialog.show()
    }

    override fun downLyricSuccess(lyricUrl: String) {
        // lyricUrl is read as a local file path and parsed in full into lrcEntity.
        lrcEntity = LrcEntity.parseStream(FileInputStream(lyricUrl))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //分享回调
        SocialUtil.socialHelper.onActivityResult(requestCode, resultCode, data)
        // Only a picker result with request code 100 reaches the report dialog, and only the first
        // picked image is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                reportDialog.updateImage(images[0].path)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops progress and removes the player listener again, along with clearing the social
        // helper's state.
        mTimerTask.stopToUpdateProgress()
        MusicManager.getInstance().removePlayerEventListener(this)
        SocialUtil.socialHelper.clear()
    }

    override fun loadMoreCommentSuccess(data: ArrayList<MusicCommentBean>,currentPage: Int) {
        // Ends the load-more footer after 800 ms as a success. An empty page marks that no more
        // data follows.
        findViewById<SmartRefreshHorizontal>(R.id.commentSrl).finishLoadMore(800,true,data.isEmpty())
        // Page 1 replaces the list only when it brings entries. An empty first page keeps whatever
        // cache or the first network load showed. Later pages append.
        if (currentPage==1){
            if (data.size>0){
                musicComment.clear()
            }
        }
        musicComment.addAll(data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadMoreCommentFail(msg: String) {
        findViewById<SmartRefreshHorizontal>(R.id.commentSrl).finishLoadMore(false)
        showError(msg)
    }

    /**
     * Storage read and write access, needed before musicDownload writes the song locally.
     */
    override fun getPermissions(): Array<String> {
        return arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so the helper can call requestPermissionsSuccess or
        // requestPermissionsFail.
        permissionHelper?.requestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun requestPermissionsSuccess(){
        // Permission granted: the download flow continues.
        musicDownload()
    }

    override fun requestPermissionsFail() {
        Toast.makeText(this,"您必须同意相关权限才可进行相关操作",Toast.LENGTH_LONG).show()
    }

    /**
     * With overlay permission, any old floats are closed and a new one is shown. Without it, a
     * dialog is shown whose confirm button calls showAppFloat directly.
     */
    internal fun checkPermission(){
        /** RequestPermissions（权限请求框）方式的悬浮窗权限判断  */
        if (PermissionUtils.checkPermission(this)) {
            // 如果存在音乐播放悬浮球,则隐藏
            if (EasyFloat.appFloatIsShow("musicPlayFloat")) EasyFloat.dismissAppFloat(
                "musicPlayFloat"
            )
            // 隐藏录音浮球
            EasyFloat.dismissAppFloat("singerMusicPlayFloat")
            // Runs only after both older floats were dismissed, so a single "musicPlayFloat"
            // window exists.
            showAppFloat()
        } else {
            AlertDialog.Builder(this)
                .setMessage("使用浮窗功能，需要您授权悬浮窗权限。")
                .setPositiveButton("去开启") { _, _ ->
                    showAppFloat()
                }
                .setNegativeButton("取消") { _, _ -> }
                .show()
        }
    }

    /** 显示悬浮按钮，设置了Activity的过滤规则 */
    private fun showAppFloat() {
        // Uses the tag "musicPlayFloat", which checkPermission and the close button dismiss. The y
        // position is three quarters of the window height, so a 1920 px window gives 1440.
        EasyFloat.with(this)
            .setTag("musicPlayFloat")
            .setShowPattern(ShowPattern.FOREGROUND)
            .setLocation(-2, ScreenUtil.getWindowHeight(this) * 3/4)
            .setDragEnable(false)
            .setAppFloatAnimator(null)
            .setFilter(PlayMusicActivity::class.java)
            .setFilter(PlayMusicNewActivity::class.java)
            .setFilter(LoginActivity::class.java)
            .setFilter(AccompanimentRecordingActivity::class.java)
            .setLayout(R.layout.float_app_scale, object : OnInvokeView {
                override fun invoke(view: View) {
                    // The top area's click goes through ShowAppFloatClickListener, which wraps an
                    // invoker holding this activity.
                    view.findViewById<View>(R.id.rl_top).setOnClickListener(ShowAppFloatClickListener(ShowAppFloatInvoker(this@PlayMusicActivity)))
                    view.findViewById<ImageButton>(R.id.ib_music_pause).setOnClickListener {
                        // Toggles playback by the player's state. This button's icons are swapped
                        // relative to the screen's own play button.
                        if(MusicManager.getInstance().isPlaying){
                            it.setBackgroundResource(R.mipmap.ic_play_transparent)
                            MusicManager.getInstance().pauseMusic()
                        }else{
                            it.setBackgroundResource(R.mipmap.ic_pause_transparent)
                            MusicManager.getInstance().playMusic()
                        }
                    }
                    // 关闭悬浮窗
                    view.findViewById<ImageButton>(R.id.ib_colse_music_faloat).setOnClickListener {
                        // Closing the float also stops the music.
                        MusicManager.getInstance().stopMusic()
                        EasyFloat.dismissAppFloat("musicPlayFloat")
                    }
                }
            })
            .show()
    }

    /**
     * commentId identifies the comment on the server. position is the musicComment index, already
     * reduced by one by the adapter callback.
     */
    private fun showAlertTwoButtonDialog(context: Context, commentId: Long,position: Int) {

        val builder = MongolAlertDialog.Builder(context).apply {
            setMessage("\u1832\u1820 \u1824\u1833\u1824\u182c\u1820\u1828 \u182c\u1820\u1830\u1824\u182c\u1824\u202f\u1824\u1824 ?")
            setPositiveButtonTextColor(Color.parseColor("#e4e44545"))
            // Only the positive button deletes. The negative button just closes the dialog.
            setPositiveButton("\u1832\u1821\u1822\u182e\u1825") { _, _ ->
                deleteComment(commentId,position)
            }
            setNegativeButtonTextColor(Color.parseColor("#ffb0b0b0"))
            setNegativeButton("\u1826\u182d\u1821\u1822") { _, _ ->

            }
        }
        // Kept in the field so deleteComment can dismiss it after a successful delete.
        deleteDialog = builder.create()
        deleteDialog!!.show()
    }

    /**
     * Posts comment_id, then updates list and count when the server returns a result. A null
     * result or a failure shows the server message instead.
     */
    fun deleteComment(commentId: Long,position: Int){
        val url = "http://songs.example/v2/delete_comment"
        url.doPostByList(SystemMessageDetailBean::class.java, arrayOf("comment_id" to commentId.toString()), { result: java.util.ArrayList<SystemMessageDetailBean>?, msg: String
            ->
            if (result!= null){
                // Removes by list index. notifyDataSetChanged below redraws all rows, so the shift
                // of later rows is shown as well.
                musicComment.removeAt(position)
                // The prefix decrement lowers mTalkNums before the text is built, so a count of 5
                // shows "(4)".
                tvCommentNumber?.text = "(${--mTalkNums})"
                mAdapter?.notifyDataSetChanged()
                // deleteDialog must have been created by showAlertTwoButtonDialog before this
                // point, because it is used with !!.
                deleteDialog!!.dismiss()
                MongolToast.makeText(this,"\u1828\u1822\u182d\u1821\u1828\u1833\u1821 \u182c\u1820\u1830\u1824\u182a\u1820",Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
            }
        }, { code: Int, msg: String ->
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
        })
    }

    companion object {

        /**
         * Extra keys carry the prefix of this activity's package, so they cannot clash with other
         * extras.
         */
        private const val MUSIC_ID_KEY = "com.dorvevex.song.andaclud.mvp.activity.MusicId"

        private const val AUTO_PLAY_KEY = "com.dorvevex.song.andaclud.mvp.activity.AutoPlay"

        private const val USER_NICK_NAME_KEY = "com.dorvevex.song.andaclud.mvp.activity.userNickName"

        private const val USER_NICK_HEAD_PORTRAIT_KEY = "com.dorvevex.song.andaclud.mvp.activity.userHeadPortrait"

        private const val FRONT_COVER_KEY = "com.dorvevex.song.andaclud.mvp.activity.frontCover"

        private const val PLAY_NUM_KEY = "com.dorvevex.song.andaclud.mvp.activity.playNum"

        private const val LIKE_NUM_KEY = "com.dorvevex.song.andaclud.mvp.activity.likeNum"

        private const val SCORE_TIPS_KEY = "com.dorvevex.song.andaclud.mvp.activity.ScoreTips"

        private const val SCORE_KEY = "com.dorvevex.song.andaclud.mvp.activity.Score"

        private const val RELEASE_TIME_KEY = "com.dorvevex.song.andaclud.mvp.activity.ReleaseTime"

        /**
         * Key for the isH5 flag. isH5() defaults to true when this extra is absent.
         */
        private const val isH5 = "com.dorvevex.song.andaclud.mvp.activity.isH5"

        /** 跳转播放音乐界面 */
        fun go(activity: Activity?,musicId: Long,autoPlay: Boolean,userNickName: String,userHeadPortrait: String,frontCover: String,playNum: String,likeNum: String,score: String,scoreTips: String,releaseTime: String){
            // A null caller starts nothing. The caller is otherwise unused, because the start goes
            // through the application context.
            if (activity!=null) {
                // Every detail shown before loading travels as an extra, and isH5 is always false
                // for this route.
                val intent = Intent(BaseApp.getContext(), PlayMusicActivity::class.java)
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
                        .putExtra(isH5,false)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Starting from the application context rather than an activity requires
                // FLAG_ACTIVITY_NEW_TASK, which is added above.
                BaseApp.getContext().startActivity(intent)
            }
        }

        /**
         * A missing id gives 0. An isH5 launch writes the id parsed from the link in initView
         * before any later reads.
         */
        fun getMusicId(activity: PlayMusicActivity): Long {
            return activity.intent.getLongExtra(MUSIC_ID_KEY,0)
        }

        /**
         * Defaults to false, except that isH5 launches write true in initView.
         */
        fun getAutoPlay(activity: PlayMusicActivity): Boolean {
            return activity.intent.getBooleanExtra(AUTO_PLAY_KEY,false)
        }

        fun getNickName(activity: PlayMusicActivity): String {
            return activity.intent.getStringExtra(USER_NICK_NAME_KEY) ?: ""
        }

        fun getUserHeadPortrait(activity: PlayMusicActivity): String {
            return activity.intent.getStringExtra(USER_NICK_HEAD_PORTRAIT_KEY) ?: ""
        }

        fun getFrontCover(activity: PlayMusicActivity): String {
            return activity.intent.getStringExtra(FRONT_COVER_KEY) ?: ""
        }

        /**
         * Count-like fields default to "0" and text fields default to an empty string when the
         * extra is missing.
         */
        fun getPlayNum(activity: PlayMusicActivity): String {
            return activity.intent.getStringExtra(PLAY_NUM_KEY) ?: "0"
        }

        fun getLikeNum(activity: PlayMusicActivity): String {
            return activity.intent.getStringExtra(LIKE_NUM_KEY) ?: "0"
        }

        fun getScoreTips(activity: PlayMusicActivity): String {
            return activity.intent.getStringExtra(SCORE_TIPS_KEY) ?: "0"
        }

        fun getScore(activity: PlayMusicActivity): String {
            return activity.intent.getStringExtra(SCORE_KEY) ?: "0"
        }

        fun getReleaseTime(activity: PlayMusicActivity): String {
            return activity.intent.getStringExtra(RELEASE_TIME_KEY) ?: ""
        }

        /**
         * Defaults to true, so only intents built by go(), which write false, count as not isH5.
         */
        fun isH5(activity: PlayMusicActivity) : Boolean{
            return activity.intent.getBooleanExtra(isH5,true)
        }
    }
}
