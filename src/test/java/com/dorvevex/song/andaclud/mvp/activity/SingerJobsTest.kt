/*
 * Robolectric tests of the singer screens: the singer list and its search, a singer's page with
 * its accompaniment, photo, song and introduction tabs, and likes from a logged-in user. Screens
 * are reached by clicking through from the accompaniment home. openStarted is used where the
 * started screen is then driven, and nextStarted where only its class and extras are checked.
 * Likes are checked both on screen and in the backend store's zans.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.brataro.mvp.ui.ImageActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.startBackend
import net.studymongolian.mongollibrary.MongolEditText
import net.studymongolian.mongollibrary.MongolTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SingerJobsTest {
    /**
     * A new backend for each test instance, stopped after each test.
     */
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    /**
     * Clicks the singer icon in the given root view and returns the singer list that it opens.
     */
    private fun singerList(home: View): SingerOnDemandListActivity {
        home.findViewById<View>(R.id.iv_icon_singer).performClick()
        return openStarted(SingerOnDemandListActivity::class.java)
    }

    @Test
    fun theSingerListSearchesByNameAndOpensASingersPage() {
        val list = singerList(accompanimentHome().window.decorView)
        val singers = list.findViewById<RecyclerView>(R.id.allAccRv)
        await { singers.rows(R.id.tv_desc).size == 3 }
        settle()
        list.findViewById<View>(R.id.searchMET).performClick()
        // The search field opens a dialog, and the word is typed and sent there.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<MongolEditText>(R.id.searchEt).setText("萨")
        dialog.findViewById<View>(R.id.searchBtn).performClick()
        await { singers.rowTexts(R.id.tv_desc) == listOf("萨仁") }

        singers.rows(R.id.tv_desc)[0].performClick()
        val page = openStarted(SingerSongDetailsActivity::class.java)
        val accs = page.findViewById<RecyclerView>(R.id.fabulousRv)
        await { page.findViewById<MongolTextView>(R.id.tv_name).text.toString() == "萨仁" && accs.rows(R.id.tv_acc).size == 2 }
        assertEquals(listOf("星星在唱歌", "远方的蒙古包"), accs.rowTexts(R.id.tv_acc))
        accs.rows(R.id.tv_acc)[1].findViewById<View>(R.id.sing).performClick()
        val sing = nextStarted(AccompanimentRecordingActivity::class.java)
        // The fid is read under the recording screen's full extra key.
        assertEquals(305L, sing.getLongExtra("com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingActivity.MUSIC_FID_KEY", 0))
        accs.rows(R.id.tv_acc)[0].performClick()
        nextStarted(AccompanimentDetailsHomeActivity::class.java)

        page.findViewById<View>(R.id.ll_photo_album).performClick()
        val photos = page.findViewById<RecyclerView>(R.id.photoRv)
        await { photos.rows(R.id.iv_img).size == 1 }
        photos.rows(R.id.iv_img)[0].performClick()
        // The image viewer receives a one-element list holding the photo's full backend URL.
        assertEquals(backend.baseUrl() + "/files/img/singer-202-a.png", nextStarted(ImageActivity::class.java).getStringArrayListExtra("IMAGE_DATA_KEY")!!.single())

        page.findViewById<View>(R.id.ll_music).performClick()
        val songs = page.findViewById<RecyclerView>(R.id.audienceRv)
        await { songs.rowTexts(R.id.tv_acc) == listOf("星星在唱歌") }
        songs.rows(R.id.tv_acc)[0].performClick()
        nextStarted(PlayMusicNewActivity::class.java)

        page.findViewById<View>(R.id.ll_introduction).performClick()
        assertEquals("声音清亮的民歌歌手。", page.findViewById<MongolTextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun aLoggedInUserLikesASinger() {
        logInUser("13800000004")
        val singers = singerList(accompanimentHome().window.decorView).findViewById<RecyclerView>(R.id.allAccRv)
        await { singers.rows(R.id.tv_desc).size == 3 }
        singers.rows(R.id.tv_desc)[0].performClick()
        val page = openStarted(SingerSongDetailsActivity::class.java)
        val likes = page.findViewById<TextView>(R.id.tv_like_number)
        await { likes.text.toString() == "2" }
        page.findViewById<View>(R.id.iv_like).performClick()
        await { likes.text.toString() == "3" }
        assertTrue(backend.store().getSinger(201).zans.contains(10004L))
    }

    /** No screen opens it (SingerOnDemandActivity.go has no caller), so it starts by its own go. */
    @Test
    fun theSingersOnDemandPageListsTheirAccompanimentsAndTakesALike() {
        // Singer 202 starts at 1 like and shows 2 after the click; the second accompaniment row
        // then opens its details page.
        logInUser("13800000004")
        SingerOnDemandActivity.go(RuntimeEnvironment.getApplication(), 202, "萨仁")
        val page = openStarted(SingerOnDemandActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.rcv)
        await { list.rowTexts(R.id.tv_desc) == listOf("星星在唱歌", "远方的蒙古包") }
        assertEquals("萨仁", page.findViewById<MongolTextView>(R.id.tv_name).text.toString())
        val likes = page.findViewById<TextView>(R.id.tv_like_number)
        assertEquals("1", likes.text.toString())
        page.findViewById<View>(R.id.iv_like).performClick()
        await { likes.text.toString() == "2" }
        assertTrue(backend.store().getSinger(202).zans.contains(10004L))
        list.rows(R.id.tv_desc)[1].performClick()
        nextStarted(AccompanimentDetailsHomeActivity::class.java)
    }
}
