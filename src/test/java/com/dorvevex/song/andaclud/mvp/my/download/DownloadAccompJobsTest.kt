/*
 * Checks the list of downloaded accompaniments opened from the my tab. Two records saved before
 * MainActivity starts must show by name in save order. Tapping one must start the recording page
 * with its id. Deleting the other through its row controls and a dialog must leave one row and one
 * saved record. withText finds the dialog button to tap by its exact text.
 */
package com.dorvevex.song.andaclud.mvp.my.download

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dorvevex.song.andaclud.MainActivity
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.downAccompanimentRecordList
import com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingActivity
import com.dorvevex.song.andaclud.mvp.activity.nextStarted
import com.dorvevex.song.andaclud.mvp.activity.openStarted
import com.dorvevex.song.andaclud.mvp.activity.rowTexts
import com.dorvevex.song.andaclud.mvp.activity.rows
import com.dorvevex.song.andaclud.mvp.model.bean.DownloadAccompBean
import com.dorvevex.song.andaclud.saveDownAccompanimentRecord
import com.dorvevex.song.andaclud.startBackend
import net.studymongolian.mongollibrary.MongolTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DownloadAccompJobsTest {
    private val backend = startBackend()

    @After
    fun tearDown() = backend.stop()

    /**
     * Searches the view tree depth first and returns the first MongolTextView whose text equals
     * the argument, or null when there is none. Views of other types are never matched, whatever
     * they show.
     */
    private fun View.withText(text: String): View? = when {
        this is MongolTextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun theDownloadedAccompanimentsAreListedSungAndDeleted() {
        // what singing over two accompaniments left behind
        saveDownAccompanimentRecord(DownloadAccompBean(301, "", "辽阔的草原", "巴特尔", "a.wav", "a.lrc", "o.wav"))
        saveDownAccompanimentRecord(DownloadAccompBean(303, "", "星星在唱歌", "萨仁", "b.wav", "b.lrc", "o.wav"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.findViewById<View>(R.id.tab_my).performClick()
        // the entries: works, downloaded accompaniments, downloaded works, collections, about
        main.findViewById<RecyclerView>(R.id.rcv_func).rows(R.id.iv_func_icon)[1].performClick()
        val page = openStarted(DownloadAccompActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.rcv)
        assertEquals(listOf("辽阔的草原", "星星在唱歌"), list.rowTexts(R.id.tv_name))

        list.rows(R.id.tv_name)[1].performClick()
        // The id travels in an extra keyed by the activity's full class name plus MUSIC_FID_KEY. 0
        // is only getLongExtra's fallback, so 303 must come from the tapped row.
        assertEquals(303L, nextStarted(AccompanimentRecordingActivity::class.java)
            .getLongExtra("com.dorvevex.song.andaclud.mvp.activity.AccompanimentRecordingActivity.MUSIC_FID_KEY", 0))

        // Row 0 is the first saved record, id 301. Its delete control is tapped after its edit
        // control.
        list.rows(R.id.tv_name)[0].findViewById<View>(R.id.lin_editor).performClick()
        list.rows(R.id.tv_name)[0].findViewById<View>(R.id.tv_delete).performClick()
        // !! fails the test at once if no view in the dialog carries that exact text.
        ShadowDialog.getLatestDialog().window!!.decorView.withText("\u1832\u1821\u1822\u182e\u1825")!!.performClick()
        await { list.rowTexts(R.id.tv_name) == listOf("星星在唱歌") }
        // The deletion must reach the saved records as well as the list, so only id 303 is left.
        assertEquals(listOf(303L), downAccompanimentRecordList.map { it.accId })
    }
}
