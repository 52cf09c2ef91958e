/*
 * Robolectric tests of the "me" page and the screens it leads to: the settings form, the
 * background picture and the level dialog. Each test logs in by phone through the activity
 * package's helpers and checks the results against the stub backend's store. mePage returns only
 * once the page shows the store's nickname for that phone. pickPicture answers the image picker
 * that a screen starts with a real PNG written to the cache directory, so uploads go through with
 * an actual file. tearDown closes the opened screens before stopping the backend.
 */
package com.dorvevex.song.andaclud.mvp.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.getUserInfoCache
import com.dorvevex.song.andaclud.mvp.activity.MyMemeberActivity
import com.dorvevex.song.andaclud.mvp.activity.MyWorkActivity
import com.dorvevex.song.andaclud.mvp.activity.SettingActivity
import com.dorvevex.song.andaclud.mvp.activity.click
import com.dorvevex.song.andaclud.mvp.activity.clickText
import com.dorvevex.song.andaclud.mvp.activity.clickRow
import com.dorvevex.song.andaclud.mvp.activity.logIn
import com.dorvevex.song.andaclud.mvp.activity.closeScreens
import com.dorvevex.song.andaclud.mvp.activity.nextIntent
import com.dorvevex.song.andaclud.mvp.activity.openNext
import com.dorvevex.song.andaclud.mvp.activity.pickItem
import com.dorvevex.song.andaclud.mvp.activity.textOf
import com.dorvevex.song.andaclud.mvp.activity.topDialog
import com.dorvevex.song.andaclud.mvp.activity.type
import com.dorvevex.song.andaclud.startBackend
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import net.studymongolian.mongollibrary.MongolEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The "me" page (MainActivity's last tab) and what it leads to: profile, background, level. */
@RunWith(RobolectricTestRunner::class)
class MyPageJobsTest {
    /**
     * A fresh backend per test instance, stopped in tearDown.
     */
    private val backend = startBackend()
    private val store = backend.store()

    @After
    fun tearDown() {
        // Screens are closed first, then the backend is stopped.
        closeScreens()
        backend.stop()
    }

    /** The home screen of a logged-in user once the "me" page shows them. */
    private fun mePage(phone: String): Activity {
        val home = logIn(phone)
        // !! fails the test if no user in the store has this phone.
        val name = store.getUserByPhone(phone)!!.nikeName
        await { home.textOf(R.id.nickName) == name }
        return home
    }

    /** Answers the image picker the screen opened with a picture file, as picking one would. */
    private fun pickPicture(screen: Activity) {
        // Item 1 of the open dialog must start the picker, as the assertion below checks.
        topDialog().pickItem(1)
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ImageGridActivity::class.java.name, picker.intent.component!!.className)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png")
        // A 40 by 40 bitmap saved as PNG gives the screen a readable image file; the quality value
        // has no effect on PNG, which is lossless.
        file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val item = ImageItem().apply { path = file.absolutePath }
        // Delivers the picker's result with request code 1004 and a one-item list under
        // "extra_result_items".
        shadowOf(screen).receiveResult(picker.intent, 1004, Intent().putExtra("extra_result_items", arrayListOf(item)))
    }

    @Test
    fun theMePageShowsTheUserAndLeadsToTheirScreens() {
        val home = mePage("13800000001")
        assertEquals("AD0001", home.textOf(R.id.tv_account))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.iv_member).visibility)
        // User ...01 shows the third level icon, the same level the level dialog test expects.
        assertEquals(R.mipmap.ic_level_3, shadowOf(home.findViewById<ImageView>(R.id.iv_level_lable).drawable).createdFromResId)
        assertEquals(2, home.findViewById<RecyclerView>(R.id.rcv).adapter!!.itemCount)

        // The first function row leads to the user's works.
        home.findViewById<RecyclerView>(R.id.rcv_func).clickRow(0)
        assertEquals(MyWorkActivity::class.java.name, nextIntent(home).component!!.className)
        home.click(R.id.iv_is_member)
        val member = nextIntent(home)
        assertEquals(MyMemeberActivity::class.java.name, member.component!!.className)
        // The member screen receives the membership end time as a string extra.
        assertEquals("2035-12-31", member.getStringExtra("endTime"))
    }

    @Test
    fun theProfileIsEditedAndSaved() {
        val home = mePage("13800000002")
        home.click(R.id.iv_menu)
        val setting = openNext<SettingActivity>(home)
        setting.click(R.id.iv_logo)
        pickPicture(setting)
        setting.type(R.id.et_name, "新马头琴")
        setting.click(R.id.et_sex)
        // Item 0 of the sex dialog is stored as "1", as the check after saving shows.
        topDialog().pickItem(0)
        setting.click(R.id.et_age)
        val picker = topDialog() as DatePickerDialog
        // DatePicker months count from 0, so month 2 appears as "03" in the text checked below.
        picker.updateDate(1992, 2, 14)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Running the looper lets the date callback fill et_age before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1992-03-14", setting.textOf(R.id.et_age))
        setting.type(R.id.et_address, "二连浩特")
        val sign = setting.findViewById<MongolEditText>(R.id.et_sign_name)
        sign.setText("")
        // An ACTION_UP touch at (1, 1) on the emptied field brings up the in-app keyboard in
        // ime_container.
        sign.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val keyboard = setting.findViewById<View>(R.id.ime_container)
        assertEquals(View.VISIBLE, keyboard.visibility)
        "\u182e\u1823\u1837\u1822".forEach { keyboard.clickText(it.toString()) }
        setting.click(R.id.iv_save)

        // The screen closing after save shows that the save has finished.
        await { setting.isFinishing }
        val user = store.getUserByPhone("13800000002")!!
        assertEquals(listOf("新马头琴", "1", "1992-03-14", "二连浩特", "\u182e\u1823\u1837\u1822"), listOf(user.nikeName, user.sex, user.birthday, user.addr, user.msg))
        // single requires exactly one upload of type "header", and the new avatar URL must contain
        // its path.
        assertTrue(user.headimgurl.contains(store.uploads.values.single { it.types == "header" }.path))
        await { home.textOf(R.id.nickName) == "新马头琴" }
    }

    @Test
    fun savingKeepsTheBirthdayAndAvatarNotTouched() {
        val home = mePage("13800000004")
        val user = store.getUserByPhone("13800000004")!!
        val avatar = user.headimgurl
        home.click(R.id.iv_menu)
        val setting = openNext<SettingActivity>(home)
        setting.type(R.id.et_name, "长调歌手")
        setting.click(R.id.iv_save)
        await { setting.isFinishing }
        assertEquals(listOf("长调歌手", "1988-11-02"), listOf(user.nikeName, user.birthday))
        // endsWith allows the saved URL to carry a prefix in front of the old avatar value.
        assertTrue(user.headimgurl.endsWith(avatar))
        assertTrue(store.uploads.isEmpty())
    }

    @Test
    fun theBackgroundIsChanged() {
        val home = mePage("13800000002")
        // auxiliaryView opens the same picture dialog that pickPicture answers, here on the home
        // screen itself.
        home.click(R.id.auxiliaryView)
        pickPicture(home)
        await { store.getUserByPhone("13800000002")!!.bgurl.isNotEmpty() }
        assertTrue(store.getUserByPhone("13800000002")!!.bgurl.contains(store.uploads.values.single().path))
        // The cached user info must pick up the stored background URL as well.
        await { getUserInfoCache()!!.bgUrl == store.getUserByPhone("13800000002")!!.bgurl }
    }

    @Test
    fun theLevelDialogMarksTheUsersLevel() {
        val home = mePage("13800000001")
        home.click(R.id.iv_level)
        val dialog = topDialog()
        assertTrue(dialog.isShowing)
        val mark = dialog.findViewById<View>(R.id.currentGrade).layoutParams as ConstraintLayout.LayoutParams
        // The mark is pinned to the third grade row, matching the level icon that user ...01 shows
        // on the "me" page.
        assertEquals(R.id.gradeThree, mark.topToTop)
    }
}
