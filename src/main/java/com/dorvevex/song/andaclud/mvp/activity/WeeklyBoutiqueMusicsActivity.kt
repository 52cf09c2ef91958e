/*
 * Plays one music work in the video player and shows its title, play count, like count and a
 * pull-to-refresh list of comments. The activity is the view side of a presenter contract: taps
 * call mPresenter methods, and the presenter answers through the override callbacks. Those
 * callbacks update musicInfoBean or the shared musicComment list, then notify mAdapter. The music
 * id and cover come from the launching intent, which go fills in. Like and share stay disabled
 * until loadInfoSuccess has stored the music info.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.brataro.mvp.ui.BaseMvpActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.getMusicUrlByMusicId
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.ext.showMongolShortToast
import com.dorvevex.song.andaclud.mvp.adapter.GoodAndReplyAdapter
import com.dorvevex.song.andaclud.mvp.contract.WeeklyBoutiqueMusicsContract
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean
import com.dorvevex.song.andaclud.mvp.presenter.WeeklyBoutiqueMusicsPresenter
import com.dorvevex.song.andaclud.utils.SocialUtil
import com.dorvevex.song.andaclud.view.dialog.CommentDialog
import com.dorvevex.song.andaclud.view.dialog.ShareDialog
import kotlinx.android.synthetic.main.activity_weekly_boutique_musics.*
import net.arvin.socialhelper.callback.SocialShareCallback
import net.arvin.socialhelper.entities.WXShareEntity

class WeeklyBoutiqueMusicsActivity : BaseMvpActivity<WeeklyBoutiqueMusicsContract.View, WeeklyBoutiqueMusicsContract.Presenter>(),WeeklyBoutiqueMusicsContract.View{

    private var mAdapter: GoodAndReplyAdapter? = null

    private var musicInfoBean:MusicInfoBean?= null
    /**
     * The adapter is built on this same list instance, so rows change by mutating it and notifying
     * mAdapter, and adapter indexes are indexes into this list.
     */
    private var musicComment = arrayListOf<MusicCommentBean>()
    private val commentMusicDialog: CommentDialog by lazy {
        CommentDialog(this)
    }
    /**
     * The reply dialog is a separate instance from the comment dialog; its talkIndex carries the
     * tapped row's index from the reply click to this dialog's submit handler.
     */
    private val replyCommentDialog: CommentDialog by lazy { CommentDialog(this) }

    override fun createPresenter(): WeeklyBoutiqueMusicsContract.Presenter = WeeklyBoutiqueMusicsPresenter()

    override fun initData() {
        setAppBarTitle(R.string.weeklyBoutiqueMusics)
    }

    override fun start() {
        // Submitting does nothing until musicInfoBean is loaded; empty text only shows a toast and
        // leaves the dialog open.
        commentMusicDialog.setOnClickSubmint {
            if(musicInfoBean!=null){
                if(it.isNullOrEmpty()){
                    showMongolShortToast(R.string.pleaseEnterAComment)
                }else{
                    mPresenter?.commentMusic(musicInfoBean!!.musicId,it.toString())
                    commentMusicDialog.dismiss()
                }
            }

        }

        replyCommentDialog.setOnClickSubmint {
            if (it.isNotEmpty()) {
                // Both the row index and that comment's talkId go to the presenter, so
                // replyCommentSuccess can update the right row.
                mPresenter?.replyComment(replyCommentDialog.talkIndex, musicComment[replyCommentDialog.talkIndex].talkId, it.toString())
            }
        }

        // The poster comes from the cover string in the intent, so it shows before any server data
        // arrives.
        Glide.with(applicationContext).load(getMusicCover(this)).into(videoStd.posterImageView)

        mPresenter?.loadMusicInfo(getMusicId(this))

        // The stream URL is derived from the id alone, so playback starts alongside loadMusicInfo
        // rather than after it.
        videoStd.setUp(getMusicUrlByMusicId(getMusicId(this)), "")
        videoStd.startVideo()

        iv_fabulous.setOnClickListener {
            // The icon flips at once, before the server answers, and likeOrUnLikeMusicFail puts it
            // back. The button is only enabled from loadInfoSuccess, which is what keeps
            // musicInfoBean set here.
            if(musicInfoBean!!.islike ==1){

                Glide.with(applicationContext)
                        .load(R.mipmap.ic_operat_fabulous).into(iv_fabulous)
                mPresenter?.unLikeMusic(getMusicId(this))
            }else{
                Glide.with(applicationContext)
                        .load(R.mipmap.ic_operat_fabuloused).into(iv_fabulous)
                mPresenter?.likeMusic(getMusicId(this))
            }
        }

        iv_share.setOnClickListener{
            weChatShare()
        }

        // Enabled once the music info has been loaded
        iv_fabulous.isEnabled = false
        iv_share.isEnabled = false

        iv_comment.setOnClickListener {
            commentMusicDialog.show()
        }

        initCommentModule()

        commentSrl.setOnLoadMoreListener {
            mPresenter?.loadMoreMusicComments(getMusicId(this))
        }
        commentSrl.setOnRefreshListener {
            mPresenter?.loadNewMusicComments(getMusicId(this))
        }
        // autoRefresh fires the refresh listener, so the first page of comments is fetched through
        // loadNewMusicComments.
        commentSrl.autoRefresh()

    }


    private fun initCommentModule() {
        // The four callbacks receive an adapter index into musicComment. In order, they handle an
        // avatar tap that opens the commenter's homepage, a reply tap, a like and an unlike.
        mAdapter = GoodAndReplyAdapter(musicComment,
                "Sample Studio",
                {index->



                    OtherPeopleHomepageActivity.goActivity(applicationContext,musicComment[index].uid, musicComment[index].uname,musicComment[index].headimgurl)


                },
                {index->
                    // only the work's author answers a comment
                    if (musicInfoBean != null && musicInfoBean!!.uid == getUserInfoCache()?.uid) {
                        replyCommentDialog.talkIndex = index
                        replyCommentDialog.show()
                    }
                },
                {index->
                    mPresenter?.likeComment(index,musicComment.get(index).talkId)

                },
                {index->
                    mPresenter?.unLikeComment(index,musicComment.get(index).talkId)
                }


        )
        mAdapter?.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3, null))
        mAdapter?.openLoadAnimation()

        rcv_comment.adapter = mAdapter
        val manager = LinearLayoutManager(applicationContext)
        // Comments scroll sideways, not vertically.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rcv_comment.layoutManager = manager
    }

    override fun loadInfoSuccess(data: MusicInfoBean) {
        worksName.text = data.musicTitle
        playCountTv.text = data.playNum
        lickCountTv.text = data.likeNum

        musicInfoBean = data
        // The adapter receives the work owner's nickname, and the full redraw applies it to rows
        // already shown.
        mAdapter?.userNickName = data.mkname
        mAdapter?.notifyDataSetChanged()

        if(data.islike==1){
            Glide.with(applicationContext)
                    .load(R.mipmap.ic_operat_fabuloused).into(iv_fabulous)
        }else{
            Glide.with(applicationContext)
                    .load(R.mipmap.ic_operat_fabulous).into(iv_fabulous)
        }
        iv_fabulous.isEnabled = true
        iv_share.isEnabled = true
    }

    override fun commentMusicSuccess(data: MusicCommentBean) {
        // A new comment goes to the front of the list. The counter shows the number of comments
        // currently in the list.
        musicComment.add(0,data)
        tv_comment_number?.let {
            tv_comment_number.text = "("+musicComment.size+")"
        }
        mAdapter?.notifyDataSetChanged()

    }

    override fun replyCommentSuccess(index: Int, data: String) {
        // writercontent holds the author's reply text; only that row is redrawn.
        musicComment[index].writercontent = data
        mAdapter?.notifyItemChanged(index)
    }

    override fun commentMusicFail(msg: String) {
        showMongolShortToast(msg)
    }

    override fun loadNewCommentSuccess(data: ArrayList<MusicCommentBean>) {
        commentSrl.finishRefresh(true)
        // A refresh replaces the contents. Clearing and refilling the same list keeps the instance
        // that mAdapter holds.
        musicComment.clear()
        musicComment.addAll(data)
        mAdapter?.notifyDataSetChanged()

        tv_comment_number?.let {
            tv_comment_number.text = "("+musicComment.size+")"
        }
    }

    override fun loadNewCommentFail(msg: String) {
        commentSrl.finishRefresh(false)
        showMongolShortToast(msg)
    }

    override fun loadMoreCommentSuccess(data: ArrayList<MusicCommentBean>) {
        // The call ends the load-more after an 800 ms delay as a success. An empty page marks no
        // more data, which stops further load-more requests.
        commentSrl.finishLoadMore(800, true, data.isEmpty())
        musicComment.addAll(data)
        mAdapter?.notifyDataSetChanged()
        tv_comment_number?.let {
            tv_comment_number.text = "("+musicComment.size+")"
        }
    }

    override fun loadMoreCommentFail(msg: String) {
        commentSrl.finishLoadMore(false)
        showMongolShortToast(msg)
    }

    override fun likeOrUnLikeMusicSuccess(isLike: Boolean) {
        // likeNum is kept as a string, so it is parsed, moved by one and stored back; for example,
        // "12" becomes "13" on a like and "11" on an unlike.
        musicInfoBean!!.likeNum = if(isLike) (musicInfoBean!!.likeNum.toInt()+1).toString() else (musicInfoBean!!.likeNum.toInt()-1).toString()
        musicInfoBean!!.islike = if (isLike) 1 else 0

        lickCountTv.text = musicInfoBean!!.likeNum
    }

    // Restores the previous icon
    override fun likeOrUnLikeMusicFail(isLike: Boolean) {
        // When isLike is true, a like failed, so the not-liked icon returns; when it is false, the
        // liked icon returns.
        if(isLike){
            Glide.with(applicationContext)
                    .load(R.mipmap.ic_operat_fabulous).into(iv_fabulous)
        }else{
            Glide.with(applicationContext)
                    .load(R.mipmap.ic_operat_fabuloused).into(iv_fabulous)
        }
    }

    /**
     * isin marks whether the user liked the comment and hit is its like count; for example, a like
     * turns hit 4 into 5.
     */
    override fun likeOrUnLikeCommentSuccess(isLike: Boolean, index: Int) {
        if(isLike){
            musicComment[index].isin = 1
            musicComment[index].hit++
        }else{
            musicComment[index].isin = 0
            musicComment[index].hit--
        }
        mAdapter?.notifyItemChanged(index)
    }

    override fun likeOrUnLikeCommentFail(isLike: Boolean, index: Int) {
        // The data is left unchanged, and the redraw shows the row from musicComment again.
        mAdapter?.notifyItemChanged(index)
    }


    private fun weChatShare() {

        // Nothing happens before the music info loads, because the shared title comes from
        // musicInfoBean.
        if(musicInfoBean!=null){
            val callback = object : SocialShareCallback {
                override fun shareSuccess(type: Int) {
                    showMongolShortToast(R.string.share_success)
                }

                override fun socialError(msg: String?) {
                    showMongolShortToast(msg ?: "")
                }
            }
            // The two dialog actions differ only in the first argument to createWebPageInfo. Both
            // build the page link by appending the music id.
            ShareDialog(this,{
                val entity = WXShareEntity.createWebPageInfo(
                        false,
                        "http://share.example/share" + getMusicId(this),
                        R.drawable.ic_share_wx,
                        getString(R.string.weeklyBoutiqueMusics),
                        musicInfoBean!!.musicTitle)
                SocialUtil.socialHelper.shareWX(this, entity, callback)
            },{
                val entity = WXShareEntity.createWebPageInfo(
                        true,
                        "http://share.example/share" + getMusicId(this),
                        R.drawable.ic_share_wx,
                        getString(R.string.weeklyBoutiqueMusics),
                        musicInfoBean!!.musicTitle)
                SocialUtil.socialHelper.shareWX(this, entity, callback)
            }
            ).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are passed on to socialHelper so the share flow can report back through
        // the callback.
        SocialUtil.socialHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The social helper is cleared when the activity is destroyed.
        SocialUtil.socialHelper.clear()
    }

    override fun onBackPressed() {
        // Jzvd.backPress returning true means the player used the back press itself, so the
        // activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // All players are released whenever the activity pauses, which stops playback.
        Jzvd.releaseAllVideos()
    }

    override fun attachLayoutRes(): Int = R.layout.activity_weekly_boutique_musics

    companion object {

        private const val MUSIC_ID_KEY = "musicId"
        private const val MUSIC_COVER_KEY = "musicCover"

        fun go(context: Context?,musciId: Long,musicCover:String) {
            context?.let {
                // The NEW_TASK flag lets a non-activity context start this screen; a null context
                // starts nothing.
                context.startActivity(Intent(context, WeeklyBoutiqueMusicsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(MUSIC_ID_KEY, musciId)
                .putExtra(MUSIC_COVER_KEY, musicCover))
            }
        }


        /**
         * A missing id reads as 0L, which then feeds the URL and every presenter call.
         */
        fun getMusicId(activity: WeeklyBoutiqueMusicsActivity): Long = activity.intent.getLongExtra(MUSIC_ID_KEY, 0L)
        fun getMusicCover(activity: WeeklyBoutiqueMusicsActivity): String = activity.intent.getStringExtra(MUSIC_COVER_KEY)
    }

}
