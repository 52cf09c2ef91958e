/*
 * Tests the album and collection screens with the SocialScreens functions. loginAs, home, started
 * and open move from screen to screen, while shownAt, row, listTexts and texts read what a list or
 * view shows. Each test logs in as a user already in the store, walks from the home's me tab to
 * the screen under test, and acts on it. It then waits for the screen to show the result and
 * checks what the backend's store holds. The store's photos, uploads, marks, video comments and
 * videos are the server side, and store.mark lookups tell whether a collection or a like exists.
 * closeAll in tearDown ends the screens before the backend stops.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.Intent
import cn.jzvd.Jzvd
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import com.brataro.mvp.ui.ImageActivity
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.SocialScreens.closeAll
import com.dorvevex.song.andaclud.SocialScreens.dialog
import com.dorvevex.song.andaclud.SocialScreens.home
import com.dorvevex.song.andaclud.SocialScreens.listTexts
import com.dorvevex.song.andaclud.SocialScreens.loginAs
import com.dorvevex.song.andaclud.SocialScreens.open
import com.dorvevex.song.andaclud.SocialScreens.row
import com.dorvevex.song.andaclud.SocialScreens.shownAt
import com.dorvevex.song.andaclud.SocialScreens.started
import com.dorvevex.song.andaclud.SocialScreens.texts
import com.dorvevex.song.andaclud.SocialScreens.withText
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.startBackend
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import stub.backend.Store

/** My album, another's album and my collections. */
@RunWith(RobolectricTestRunner::class)
class AlbumAndCollectionJobsTest {
    /**
     * A fresh backend for each test instance, so changes one test makes to the store never reach
     * another.
     */
    private val backend = startBackend()
    private val store = backend.store()

    @After
    fun tearDown() {
        closeAll()
        backend.stop()
    }

    /** The home on its "me" tab, once the user's data has arrived. */
    private fun me(): MainActivity {
        val home = home()
        home.findViewById<View>(R.id.tab_my).performClick()
        // The me tab counts as ready once the logged-in user's nickname appears; texts gives all
        // text shown under a view.
        await { "草原歌手" in texts(home.findViewById(R.id.nickName)) }
        return home
    }

    private fun myAlbum(): AlbumListActivity {
        me().findViewById<View>(R.id.moreAlbum).performClick()
        // started gives the intent the last tap started, and open builds that screen from it.
        return open(started(AlbumListActivity::class.java))
    }

    /**
     * Ids of user 10001's photos, in store order; the album screens must agree with this list.
     */
    private fun myPhotos() = store.photos.filter { it.uid == 10001L }.map { it.imgid }

    @Test
    fun aPhotoPickedFromTheGalleryIsUploadedIntoMyAlbum() {
        loginAs("13800000001")
        val album = myAlbum()
        val grid = album.findViewById<RecyclerView>(R.id.recyclerView)
        // Two photos plus one more cell make three items; the cell at position 2 opens the chooser
        // instead of a photo.
        await { grid.adapter!!.itemCount == 3 }
        shownAt(grid, 2).performClick()
        val choices = find(dialog(), ListView::class.java)!!
        // The second choice of the action sheet starts the gallery picker.
        shadowOf(choices).performItemClick(1)
        val picker = started(ImageGridActivity::class.java)

        val photo = File(album.cacheDir, "picked.png")
        // A real 8x8 PNG is written to the cache dir and handed back as the picker's result, so
        // the uploaded bytes can be compared with the file.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo)
        val picked = arrayListOf(ImageItem().apply { path = photo.path })
        shadowOf(album).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked))
        await { grid.adapter!!.itemCount == 4 }
        assertEquals(3, myPhotos().size)
        // The store must hold an upload of type wall whose bytes equal the picked file's.
        assertTrue(store.uploads.values.any { it.types == "wall" && it.bytes.contentEquals(photo.readBytes()) })
    }

    @Test
    fun aPhotoChosenInDeleteModeLeavesMyAlbum() {
        loginAs("13800000001")
        val album = myAlbum()
        val grid = album.findViewById<RecyclerView>(R.id.recyclerView)
        await { grid.adapter!!.itemCount == 3 }
        // The right bar icon puts the grid into delete mode, where each cell has a delete overlay.
        album.findViewById<View>(R.id.appBarRightIv).performClick()
        shownAt(grid, 0).findViewById<View>(R.id.deleteImageBg).performClick()
        album.findViewById<View>(R.id.confirmDelete).performClick()
        // The confirm dialog's button is found by the confirmDeletion text.
        dialog().withText(album.getString(R.string.confirmDeletion)).performClick()
        await { grid.adapter!!.itemCount == 2 }
        // Position 0 is photo 7002 (the viewer lists 7002 before 7001), so 7001 is the photo left.
        assertEquals(listOf(7001L), myPhotos())
        // Leaving delete mode hides the confirm button.
        assertEquals(View.GONE, album.findViewById<View>(R.id.confirmDelete).visibility)
    }

    @Test
    fun deletingWithNothingChosenSaysSoAndKeepsTheAlbum() {
        loginAs("13800000001")
        val album = myAlbum()
        await { album.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 }
        album.findViewById<View>(R.id.appBarRightIv).performClick()
        album.findViewById<View>(R.id.confirmDelete).performClick()
        dialog().withText(album.getString(R.string.confirmDeletion)).performClick()
        // With nothing chosen the store keeps both photos.
        assertEquals(2, myPhotos().size)
    }

    @Test
    fun aPhotoOfMyAlbumOpensInTheViewer() {
        loginAs("13800000001")
        val album = myAlbum()
        val grid = album.findViewById<RecyclerView>(R.id.recyclerView)
        await { grid.adapter!!.itemCount == 3 }
        shownAt(grid, 1).performClick()
        val viewer = started(ImageActivity::class.java)
        assertEquals(1, viewer.getIntExtra("IMAGE_POSITION_KEY", -1))
        // The viewer gets the tapped position and the full list, 7002 then 7001; comparing from
        // /files/ on leaves out the backend's host and port.
        assertEquals(listOf("img/wall-7002.png", "img/wall-7001.png"), viewer.getStringArrayListExtra("IMAGE_DATA_KEY")!!.map { it.substringAfter("/files/") })
    }

    @Test
    fun aPhotoOnMyPageOpensInTheViewer() {
        loginAs("13800000001")
        // The me page shows the same two photos on its wall, in the same order as the album.
        val wall = me().findViewById<RecyclerView>(R.id.rcv)
        await { wall.adapter!!.itemCount == 2 }
        shownAt(wall, 1).performClick()
        val viewer = started(ImageActivity::class.java)
        assertEquals(1, viewer.getIntExtra("IMAGE_POSITION_KEY", -1))
        assertEquals(listOf("img/wall-7002.png", "img/wall-7001.png"), viewer.getStringArrayListExtra("IMAGE_DATA_KEY")!!.map { it.substringAfter("/files/") })
    }

    @Test
    fun anotherUsersAlbumOpensFromTheirHomepageAndShowsTheirPhotos() {
        loginAs("13800000004")
        val feed = home().findViewById<RecyclerView>(R.id.rv)
        await { "草原歌手" in listTexts(feed) }
        // User 10004 finds user 10001's post in the feed by nickname and taps the name to reach
        // that homepage.
        row(feed, "草原歌手").findViewById<View>(R.id.tv_nick_name).performClick()
        val page = open<OtherPeopleHomepageActivity>(started(OtherPeopleHomepageActivity::class.java))
        // The test waits until the more button is visible, after the homepage data has arrived,
        // before tapping it.
        await { page.findViewById<View>(R.id.more).visibility == View.VISIBLE }
        page.findViewById<View>(R.id.more).performClick()

        val album = open<OtherUserAlbumListActivity>(started(OtherUserAlbumListActivity::class.java))
        val grid = album.findViewById<RecyclerView>(R.id.photoRv)
        await { grid.adapter!!.itemCount == 2 }
        shownAt(grid, 0).performClick()
        val viewer = started(ImageActivity::class.java)
        assertEquals(listOf("img/wall-7002.png", "img/wall-7001.png"), viewer.getStringArrayListExtra("IMAGE_DATA_KEY")!!.map { it.substringAfter("/files/") })
    }

    private fun myCollections(): CollectionActivity {
        val home = me()
        // getChildAt counts the views laid out in the list, not adapter positions, so this is the
        // fourth shown row.
        home.findViewById<RecyclerView>(R.id.rcv_func).getChildAt(3).performClick()
        return open(started(CollectionActivity::class.java))
    }

    @Test
    fun aCollectedWorkPlaysAndIsUncollected() {
        loginAs("13800000001")
        // An extra collection mark for target 1003 is added before the screen loads; 星星在唱歌 must
        // still be listed after the other work is removed.
        store.marks.add(Store.Mark().apply { id = 6100; target = 1003; uid = 10001; statue = 1; time = 1710100000 })
        val screen = myCollections()
        val works = screen.findViewById<RecyclerView>(R.id.rv_works)
        await { "母亲的河" in listTexts(works) }
        row(works, "母亲的河").performClick()
        val player = started(PlayMusicActivity::class.java)
        // The player's extras are searched by value for 1002, the collected work's id, so the key
        // name doesn't matter.
        assertTrue(1002L in player.extras!!.keySet().map { player.extras!!.get(it) })

        row(works, "母亲的河").performLongClick()
        // The long press opens a popup window, and its last child is the remove action.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        menu.getChildAt(menu.childCount - 1).performClick()
        // First the server's mark must be gone, then the list must drop the row.
        await { store.mark(1, 1002, 10001, 1) == null }
        await { "母亲的河" !in listTexts(works) }
        assertTrue("星星在唱歌" in listTexts(works))
    }

    @Test
    fun aCollectedSingersSongOpensItsPlayer() {
        loginAs("13800000001")
        val screen = myCollections()
        screen.findViewById<View>(R.id.tv_music_collection).performClick()
        val songs = screen.findViewById<RecyclerView>(R.id.rv_singer)
        await { "辽阔的草原" in listTexts(songs) }
        row(songs, "辽阔的草原").performClick()
        // Singer songs open PlayMusicNewActivity, while collected works open PlayMusicActivity.
        val player = started(PlayMusicNewActivity::class.java)
        assertTrue(301L in player.extras!!.keySet().map { player.extras!!.get(it) })

        row(songs, "辽阔的草原").performLongClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        menu.getChildAt(menu.childCount - 1).performClick()
        await { store.mark(2, 301, 10001, 1) == null }
        await { "辽阔的草原" !in listTexts(songs) }
        // Removing a song from the collection must leave the work's collection mark for 1002 in
        // place.
        assertTrue(store.mark(1, 1002, 10001, 1) != null)
    }

    @Test
    fun aCollectedVideoIsLikedAndCommentedOn() {
        loginAs("13800000001")
        val screen = myCollections()
        screen.findViewById<View>(R.id.tv_video_collection).performClick()
        val videos = screen.findViewById<RecyclerView>(R.id.rv_video)
        // The wait holds until the first video row has been bound and has its like count view.
        await { shownAt(videos, 0).findViewById<View>(R.id.tv_zans) != null }
        val video = shownAt(videos, 0)
        // The video starts with one like; tapping like must add a mark and show 2.
        assertEquals("1", texts(video.findViewById(R.id.tv_zans)).single())

        video.findViewById<View>(R.id.ll_zan).performClick()
        await { store.mark(3, 501, 10001, 2) != null }
        await { "2" == texts(shownAt(videos, 0).findViewById(R.id.tv_zans)).single() }

        shownAt(videos, 0).findViewById<View>(R.id.ll_comment).performClick()
        // The comment dialog loads the existing comments first; sending a new one must raise the
        // row's comment count to 3.
        await { "想去草原" in listTexts(dialog().findViewById(R.id.rcv_comment)) }
        dialog().findViewById<View>(R.id.rl_comment).performClick()
        dialog().findViewById<EditText>(R.id.commentEt).setText("真好看")
        dialog().findViewById<View>(R.id.sendBtn).performClick()
        await { store.videoComments.any { it.videoId == 501L && it.uid == 10001L && it.comments == "真好看" } }
        await { "3" == texts(shownAt(videos, 0).findViewById(R.id.tv_comments)).single() }
    }

    @Test
    fun playingACollectedVideoCountsThePlay() {
        loginAs("13800000001")
        val screen = myCollections()
        screen.findViewById<View>(R.id.tv_video_collection).performClick()
        val videos = screen.findViewById<RecyclerView>(R.id.rv_video)
        await { shownAt(videos, 0).findViewById<View>(R.id.jzVideoPlayerStandard) != null }
        // The flag is set so the start tap goes straight to playback instead of stopping at the
        // WiFi tip dialog.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true
        shownAt(videos, 0).findViewById<Jzvd>(R.id.jzVideoPlayerStandard).startButton.performClick()
        // One play is expected to bring the video's play count in the store to 41.
        await { store.getVideo(501).plays == 41 }
    }

    /**
     * Depth-first search for the first view of the class, starting with the view itself; null when
     * there is none.
     */
    private fun <T : View> find(view: View, cls: Class<T>): T? = when {
        cls.isInstance(view) -> cls.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), cls) }
        else -> null
    }
}
