/*
 * Tests the player of a user's work, reached as a listener reaches it: log in through the app,
 * open the work from the feed by title and wait until it plays. The tests check the author's photo
 * banner, lyrics and seeking, the floating mini player, likes, collections, comments and replies,
 * comment paging, following, reporting, downloading, sharing and "sing this too". Most checks
 * compare the screen with the records the backend store holds. setUp and tearDown prepare
 * ten-second media and close everything the player left open before stopping the backend.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.startBackend
import com.dorvevex.song.andaclud.ui.SharePosterActivity
import com.lzf.easyfloat.EasyFloat
import com.lzx.starrysky.manager.MusicManager
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.backend.Store
import java.io.File

/** The player of a user's work, opened from the works feed as a listener does. */
@RunWith(RobolectricTestRunner::class)
class PlayMusicJobsTest {
    private val backend = startBackend()
    /**
     * A getter, so each use asks the backend for its store instead of keeping a reference from
     * construction time.
     */
    private val store: Store get() = backend.store()

    @Before
    fun setUp() = tenSecondMedia()

    @After
    fun tearDown() {
        closeAll()
        backend.stop()
    }

    /**
     * Returns the home controller with the player. The float test pauses and resumes home, and the
     * download test uses home's tabs.
     */
    private fun open(phone: String, title: String = "辽阔的草原"): Pair<ActivityController<MainActivity>, PlayMusicActivity> {
        val home = loginThroughTheApp(phone)
        val player = openFromFeed(home.get(), title).playing(title)
        return home to player
    }

    private fun comments(player: PlayMusicActivity) = player.findViewById<RecyclerView>(R.id.rcv_comment)

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Waits 200 ms for the comment dialog before typing. Both lookups take the latest dialog, so
     * no other dialog may open between the click and this call.
     */
    private fun typeAndSend(text: String) {
        idle(200)
        latestDialog().findViewById<EditText>(R.id.commentEt).setText(text)
        latestDialog().findViewById<View>(R.id.sendBtn).performClick()
    }

    @Test
    fun playsAWorkWithItsLyricLineBannerAndSeek() {
        val (_, player) = open("13800000002")
        // the author's photo wall is the banner
        val pager = player.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        // One banner page for each photo the store holds for uid 10001, the work's author.
        assertEquals(store.photos.count { it.uid == 10001L }, pager.adapter!!.count)
        // one second in, the line sung at 1.2 s shows
        idleUntil { player.text(R.id.playingTime) == "00:01" }
        assertEquals("骏马在奔跑", player.text(R.id.lyricLine))
        val seekBar = player.findViewById<SeekBar>(R.id.seekBar)
        // Progress counts milliseconds: max 10000 for ten seconds, so 6000 seeks to six seconds.
        assertEquals(10000, seekBar.max)
        seekBar.progress = 6000
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        idleUntil { player.text(R.id.playingTime) >= "00:06" }
        // playingPosition comes from the music manager itself, so the seek is confirmed beyond the
        // label.
        assertTrue(MusicManager.getInstance().playingPosition >= 6000)
    }

    @Test
    fun theMiniPlayerFloatsOverOtherScreensAndReopensThePlayer() {
        val (home, player) = open("13800000002")
        assertTrue(EasyFloat.appFloatIsShow("musicPlayFloat"))
        // the home screen comes back to the front with the float over it
        home.pause().resume()
        val float = home.get().window.decorView.findViewById<View>(R.id.rlMusicPlayFloatView)
        assertNotNull(float)
        // The float is found in the home screen's window after the resume and is absent from the
        // player's window.
        assertNull(player.window.decorView.findViewById<View>(R.id.rlMusicPlayFloatView))
        float.findViewById<View>(R.id.rl_top).performClick()
        val again = next(home.get(), PlayMusicActivity::class.java)
        await { again.text(R.id.tv_title) == "辽阔的草原" }
    }

    @Test
    fun likeRaisesTheCountAndUnlikeLowersIt() {
        val (_, player) = open("13800000004")
        // This user starts at "2". The like adds a statue 2 mark and the count shows "3"; the
        // unlike takes it back to "2" and leaves no mark at all from this user on work 1001.
        assertEquals("2", player.text(R.id.tv_help_number))
        player.findViewById<View>(R.id.fl_fabulous).performClick()
        await { player.text(R.id.tv_help_number) == "3" }
        assertTrue(store.marks.any { it.uid == 10004L && it.target == 1001L && it.statue == 2 })
        player.findViewById<View>(R.id.fl_fabulous).performClick()
        await { player.text(R.id.tv_help_number) == "2" }
        assertTrue(store.marks.none { it.uid == 10004L && it.target == 1001L })
    }

    @Test
    fun collectAndUncollect() {
        val (_, player) = open("13800000004")
        val collect = player.findViewById<View>(R.id.iv_collection)
        player.findViewById<View>(R.id.fl_collection).performClick()
        // A collection is a statue 1 mark, where a like is statue 2. The collection icon's tag
        // follows it, true then false.
        await { store.marks.any { it.uid == 10004L && it.target == 1001L && it.statue == 1 } }
        await { collect.tag == true }
        player.findViewById<View>(R.id.fl_collection).performClick()
        await { store.marks.none { it.uid == 10004L && it.statue == 1 } }
        await { collect.tag == false }
    }

    @Test
    fun aCommentSentShowsFirstAndOnTheServerAndItsWriterDeletesIt() {
        val (_, player) = open("13800000002")
        player.findViewById<View>(R.id.fl_comment).performClick()
        typeAndSend("真好听")
        await { store.comments.any { it.content == "真好听" && it.uid == 10002L } }
        // The adapter holds 4 items with the label at "(3)", and after deleting, 3 items with
        // "(2)": the label always counts one less than the items. The new comment sits at position
        // 1.
        await { comments(player).adapter!!.itemCount == 4 }
        val row = comments(player).row("真好听")
        assertEquals(1, comments(player).getChildAdapterPosition(row))
        assertEquals("(3)", player.text(R.id.commentCount))
        row.findViewById<View>(R.id.btn_more).performClick()
        // The row's more button opens a dialog whose option is picked by its displayed text.
        latestDialog().tap("\u1832\u1821\u1822\u182e\u1825")
        await { store.comments.none { it.content == "真好听" } }
        await { comments(player).adapter!!.itemCount == 3 }
        assertEquals("(2)", player.text(R.id.commentCount))
    }

    @Test
    fun theAuthorRepliesToACommentAndLikesIt() {
        // The author, uid 10001, opens their own work, so clicking a comment row opens a reply.
        // The reply is stored in comment 5002's writercontent.
        val (_, player) = open("13800000001")
        val list = comments(player)
        await { list.adapter!!.itemCount == 3 }
        list.row("听了好几遍").performClick()
        typeAndSend("谢谢")
        await { store.getComment(5002).writercontent == "谢谢" }
        await { list.row("听了好几遍").shows("谢谢") }
        list.row("听了好几遍").findViewById<View>(R.id.ivFabulous).performClick()
        // The like adds the author's uid to the comment's hits. Its count reads "1", and the other
        // comment's count stays "1".
        await { store.getComment(5002).hits.contains(10001L) }
        await { list.row("听了好几遍").findViewById<View>(R.id.tv_fabulous_number).text() == "1" }
        assertEquals("1", list.row("唱得真好听！").findViewById<View>(R.id.tv_fabulous_number).text())
    }

    @Test
    fun loadingMoreBringsTheNextPageOfComments() {
        // Thirty-five extra comments on work 1001, each with its own talkId and a creation time
        // one second after the last, so their order is fixed.
        repeat(35) {
            store.comments.add(Store.Comment().apply { talkId = 90000L + it; target = 1001; uid = 10003; content = "第${it}条"; createTime = 1700000000L + it })
        }
        val (_, player) = open("13800000002")
        val list = comments(player)
        await { list.adapter!!.itemCount == 11 }
        // scrolling to the end of the comments loads more: the first page of 30 replaces them, the next adds the rest
        list.scrollBy(1000000, 0)
        await { list.adapter!!.itemCount == 31 }
        // Lets the first load's delayed UI work finish before the second scroll asks for more.
        idle(1000)
        list.scrollBy(1000000, 0)
        // The 2 seeded comments plus 35 give 37, plus the one extra item, 38. Likewise 31 was the
        // page of 30 plus that item.
        await { list.adapter!!.itemCount == 38 }
    }

    @Test
    fun followAndUnfollowTheAuthor() {
        val (_, player) = open("13800000004")
        val state = player.findViewById<View>(R.id.iv_state)
        // For this user the tag starts at "3" with no follow record. Following sets it to "1", and
        // unfollowing returns it to "3".
        assertEquals("3", state.tag)
        state.performClick()
        await { store.follows.any { it.uid == 10004L && it.lookid == 10001L } }
        await { state.tag == "1" }
        state.performClick()
        await { store.follows.none { it.uid == 10004L && it.lookid == 10001L } }
        await { state.tag == "3" }
    }

    @Test
    fun reportAWorkWithTextAndAPicture() {
        val (_, player) = open("13800000002")
        player.findViewById<View>(R.id.report).performClick()
        val report = latestDialog()
        report.findViewById<EditText>(R.id.reportContextEt).setText("内容不当")
        report.findViewById<View>(R.id.reportImage).performClick()
        val sheet = latestDialog()
        // Clicks item 1 of the sheet's list, which starts the image grid for a result.
        sheet.window!!.decorView.find(ListView::class.java)!!.performItemClick(null, 1, 1)
        val pick = shadowOf(player).nextStartedActivityForResult
        assertEquals(ImageGridActivity::class.java.name, pick.intent.component!!.className)
        val picture = File(player.cacheDir, "evidence.png")
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        val picked = arrayListOf(ImageItem().apply { path = picture.absolutePath })
        // Hands the picked file back as the image picker does, using its result code and extra
        // key.
        shadowOf(player).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
            Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked))
        report.findViewById<View>(R.id.releaseBtn).performClick()
        await { store.reports.isNotEmpty() }
        val sent = store.reports[0]
        assertEquals("内容不当", sent.content)
        assertEquals(1001L, sent.musicId)
        // The report's image path ends with a key of the store's uploads, so the picture was
        // uploaded before the report went out.
        assertTrue(store.uploads.keys.any { sent.img.endsWith(it) })
    }

    @Test
    fun aDownloadedWorkIsListedInDownloadedWorks() {
        val (home, player) = open("13800000002")
        val main = home.get()
        player.findViewById<View>(R.id.fl_download).performClick()
        // Granting first means any permission check the app makes afterwards succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The request is answered by hand with request code 10002; 0 is PERMISSION_GRANTED for
        // both permissions.
        player.onRequestPermissionsResult(10002, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(0, 0))
        // The download button's tag turning false is the point after which the downloaded list is
        // read.
        await { player.findViewById<View>(R.id.fl_download).tag == false }
        main.findViewById<View>(R.id.tab_my).performClick()
        // The third row of the me-page function list opens the downloaded works screen.
        main.findViewById<RecyclerView>(R.id.rcv_func).rowAt(2).performClick()
        val downloads = next(main, DownloadWorksActivity::class.java)
        val row = downloads.findViewById<RecyclerView>(R.id.rv).row("辽阔的草原")
        row.findViewById<View>(R.id.ll_music).performClick()
        val replay = next(downloads, PlayMusicActivity::class.java)
        await { replay.text(R.id.tv_title) == "辽阔的草原" }
    }

    @Test
    fun shareToWeChatAndAsAPosterWithItsQrCode() {
        val (_, player) = open("13800000002")
        player.findViewById<View>(R.id.fl_share).performClick()
        // The share sheet's option is picked by its displayed text; this option closes the sheet
        // without starting a screen.
        latestDialog().tap("\u1838\u1822\u1834\u1820\u1832  \u1822\u1828  \u1828\u1820\u1822\u1835\u1820")
        assertTrue(!latestDialog().isShowing)
        player.findViewById<View>(R.id.fl_share).performClick()
        // This option starts the poster screen built from the work's title and singer.
        latestDialog().tap("\u1835\u1822\u1837\u1824\u182d\u1832\u1824  \u182c\u1820\u182d\u1824\u1833\u1820\u1830\u1824")
        val poster = next(player, SharePosterActivity::class.java)
        assertEquals("辽阔的草原", poster.text(R.id.tv_song_name))
        assertEquals("草原歌手", poster.text(R.id.tv_singer_name))
        val code = (poster.findViewById<android.widget.ImageView>(R.id.iv_code).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        // The QR code bitmap must be at least 430 pixels wide.
        assertTrue(code.width >= 430)
        // Granted before the poster is shared, so any storage check on that path succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        poster.findViewById<View>(R.id.ll_weixin).performClick()
        idle()
        // The toast is compared with the exact text the app shows after sharing.
        assertEquals("\u1828\u1822\u182d\u1821\u1828\u1833\u1821 \u182c\u1824\u182a\u1822\u1836\u1820\u182f\u1834\u1820\u182a\u1820", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun singThisTooStopsThePlayerAndOpensTheRecorderOnItsAccompaniment() {
        val (_, player) = open("13800000002")
        player.findViewById<View>(R.id.iv_sing_too).performClick()
        assertTrue(player.isFinishing)
        assertTrue(!MusicManager.getInstance().isPlaying)
        val recorder = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AccompanimentRecordingActivity::class.java.name, recorder.component!!.className)
        // Matched by value among all extras, so the key name doesn't matter; 301 is the
        // accompaniment the recorder opens.
        assertTrue(recorder.extras!!.keySet().map { recorder.extras!!.get(it) }.contains(301L))
    }
}
