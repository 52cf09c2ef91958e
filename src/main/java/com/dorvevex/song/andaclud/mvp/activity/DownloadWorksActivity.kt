/*
 * Shows the user's downloaded works as a swipeable list, and lets the user open a work or delete
 * it. start() reads downMusicList and turns each entry into a MusicBean tagged type 1 or type 2,
 * depending on whether the entry has a singer. It appends each bean to musicList, which backs
 * MusicAdapter. mAdapter is created in initView; the calls on it in start go through ?. and do
 * nothing while it is null. A row's play callback caches a play bean and opens PlayMusicActivity
 * for type 1 or PlayMusicNewActivity for type 2, and a right swipe reveals a delete item that
 * removes the row by index from both lists.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.brataro.mvp.ui.BaseActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.downMusicList
import com.dorvevex.song.andaclud.ext.showMongolLongToast
import com.dorvevex.song.andaclud.ext.openGlideOptimization
import com.dorvevex.song.andaclud.mvp.adapter.MusicAdapter
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicSingerBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicNewBean
import com.dorvevex.song.andaclud.savePlayMusicBeanCache
import com.dorvevex.song.andaclud.savePlayMusicNewBeanCache
import com.dorvevex.song.andaclud.saveDownMusic
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import kotlinx.android.synthetic.main.activity_download_works.*
import java.io.Serializable

/**
 * 描述：下载作品
 */
class DownloadWorksActivity:BaseActivity() {

    /**
     * Rows for the adapter, built in start in the same order as downMusicList, so a row position
     * is also an index into the stored download list.
     */
    private val musicList = ArrayList<MusicBean>()
    private var mAdapter: MusicAdapter? = null

    override fun attachLayoutRes(): Int {
        return R.layout.activity_download_works
    }

    override fun initData() {}

    override fun initView() {
        rv.setSwipeMenuCreator(swipeMenuCreator)
        rv.setSwipeMenuItemClickListener(mMenuItemClickListener)
        rv.setSwipeItemClickListener(object : SwipeItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                // A plain item tap opens PlayMusicActivity with only the autoPlay flag, and the
                // tapped position is not passed on.
                skip("autoPlay", true as Serializable?, PlayMusicActivity::class.java,false)
            }
        })
        // The first callback gets a row position and opens that row's author homepage with the
        // uid, nickname and logo from its user. It force-unwraps user, which start sets on every
        // bean it builds.
        mAdapter = MusicAdapter(musicList, { position ->
            val uid = musicList[position].user!!.uid
            val nikeName = musicList[position].user!!.nikeName
            val nickLogo = musicList[position].user!!.nickLogo
            OtherPeopleHomepageActivity.goActivity(applicationContext, uid, nikeName, nickLogo)
        })
        { position ->

            musicList[position].let {
                // Type 1 rows carry real user and stats fields, so the same values go into the
                // PlayMusicBean cache and into the PlayMusicActivity call.
                if (it.type == 1){
                    savePlayMusicBeanCache(PlayMusicBean(
                            musicId = it.id,
                            autoPlay = true,
                            userNickName = it.user!!.nikeName,
                            userHeadPortrait = it.user!!.nickLogo,
                            frontCover = it.cover,
                            playNum = it.audienceNum,
                            likeNum = it.likeNum,
                            score = it.score,
                            scoreTips = it.scoreTips,
                            releaseTime = it.date
                    ))

                    PlayMusicActivity.go(this@DownloadWorksActivity, it.id, true, it.user!!.nikeName, it.user!!.nickLogo,
                            it.cover, it.audienceNum, it.likeNum, it.score, it.scoreTips, it.date)
                }else{
                    // Type 2 rows pass only the id through. The other fields are fixed
                    // placeholders, and currentPosition holds the row position.
                    savePlayMusicNewBeanCache(PlayMusicNewBean(
                            musicId = it.id,
                            autoPlay = true,
                            userNickName = "",
                            userHeadPortrait = "",
                            frontCover = "",
                            playNum = "0",
                            likeNum = "0",
                            score = "0",
                            scoreTips = "C",
                            releaseTime = "",
                            currentPosition = position
                    ))

                    // The string arguments match the placeholder values cached just above rather
                    // than the row's own fields.
                    PlayMusicNewActivity.go(this@DownloadWorksActivity, it.id, true, "", "0",
                            "", "0", "0", "0", "C", "", 0, 3)
                }
            }
        }
        mAdapter?.openLoadAnimation()
        rv.openGlideOptimization(this)
        rv.adapter = mAdapter
        rv.layoutManager = LinearLayoutManager(applicationContext)
    }

    override fun start() {
        // Each stored entry becomes exactly one MusicBean. When the list is empty nothing is
        // added, but the empty view below is still set so the adapter has something to show.
        val downMusics = downMusicList
        if (downMusics.isNotEmpty()){
            for (downMusic in downMusics){
                val bean = MusicBean()
                // Entries without a singer use musicId, uid, user and the music* fields and become
                // type 1. Entries with a singer use id, title, cover and the singer's id, avatar
                // and name, and become type 2.
                if (downMusic.singer == null){
                    bean.id = downMusic.musicId
                    bean.user = MusicSingerBean()
                    bean.user!!.uid = downMusic.uid
                    // Only uid is always copied here. When user is null, the nickname and logo
                    // keep MusicSingerBean's defaults.
                    if (downMusic.user != null){
                        bean.user!!.nickLogo = downMusic.user!!.headimgurl
                        bean.user!!.nikeName = downMusic.user!!.nikeName
                    }
                    bean.cover = downMusic.musicCover
                    bean.songName = downMusic.musicTitle
                    bean.audienceNum = downMusic.playNum
                    bean.likeNum = downMusic.likeNum
                    bean.date = downMusic.formatDate
                    bean.type = 1
                }else{
                    bean.id = downMusic.id
                    bean.user = MusicSingerBean()
                    if (downMusic.singer != null){
                        bean.user!!.uid = downMusic.singer!!.id
                        bean.user!!.nickLogo = downMusic.singer!!.avatar
                        bean.user!!.nikeName = downMusic.singer!!.name
                    }
                    bean.cover = downMusic.cover
                    bean.songName = downMusic.title
                    // The play and like counts are turned into text with toString, so 42 becomes
                    // "42". This type has no release date, so date is left blank.
                    bean.audienceNum = downMusic.play_number.toString()
                    bean.likeNum = downMusic.like_number.toString()
                    bean.date = ""
                    bean.type = 2
                }
                musicList.add(bean)
            }
            mAdapter?.notifyDataSetChanged()
        }
        mAdapter?.setEmptyView(View.inflate(applicationContext, R.layout.empty_view3, null))
    }

    /**
     * Gives every row one right-side delete item, as wide as the dp_80 dimension and as tall as
     * the row, with a red selector background and white text.
     */
    private val swipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType ->
        val width = resources.getDimensionPixelSize(R.dimen.dp_80)
        val deleteItem = SwipeMenuItem(applicationContext)
                .setBackground(R.drawable.selector_red_swipe_menu)
                .setText("\u182c\u1820\u1830\u1824\u182c\u1824")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu.addMenuItem(deleteItem)// 在Item右侧添加一个菜单。
    }

    /**
     * Closes the open menu first, then acts only on items from the right side.
     */
    private val mMenuItemClickListener = SwipeMenuItemClickListener { menuBridge, adapterPosition ->
        menuBridge.closeMenu()
        if (menuBridge.direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
            // Removing the row and then notifying that exact position keeps the adapter's view of
            // musicList in step.
            musicList.removeAt(adapterPosition)
            mAdapter?.notifyItemRemoved(adapterPosition)
            // The download list is read afresh, the same index is removed from it, and the result
            // is written back with saveDownMusic, so the stored list keeps matching the rows on
            // screen.
            val downMusics = downMusicList
            // The stored list is only changed when it has entries, so removeAt is never called on
            // an empty list.
            if (downMusics.isNotEmpty()){
                downMusics.removeAt(adapterPosition)
                saveDownMusic(downMusics)
            }
            showMongolLongToast("\u1828\u1822\u182d\u1821\u1828\u1833\u1821 \u182c\u1820\u1830\u1824\u182a\u1820")
        }
    }

}
