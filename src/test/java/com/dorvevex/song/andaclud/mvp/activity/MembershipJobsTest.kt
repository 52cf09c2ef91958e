/*
 * Covers the membership screens: buying a plan, the member page, payment history, redeeming a free
 * membership by invitations, and saving an invitation poster. Each test logs in through
 * MembershipSteps, opens screens one by one from the intents the previous ones started, and checks
 * both the screen and the backend store the running app uses. tearDown clears sticky EventBus
 * events and stops the per-test backend.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.mvp.activity.MembershipSteps.loginToMyPage
import com.dorvevex.song.andaclud.mvp.activity.MembershipSteps.next
import com.dorvevex.song.andaclud.mvp.activity.MembershipSteps.open
import com.dorvevex.song.andaclud.mvp.activity.MembershipSteps.texts
import com.dorvevex.song.andaclud.startBackend
import com.dorvevex.song.andaclud.ui.MoreProductJumpLinkAty
import com.dorvevex.song.andaclud.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.backend.Store
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MembershipJobsTest {
    private val backend = startBackend()
    /**
     * Taken once per test instance. Tests seed it through invited before logging in and read it
     * again after the screens act.
     */
    private val store = backend.store()

    @After
    fun tearDown() {
        EventBus.getDefault().removeAllStickyEvents()
        backend.stop()
    }

    /** The user has invited one more friend, who signed up with their code. */
    private fun invited(uid: Long, friend: Long) {
        // Each invite gets a fresh id from the store and the store's current time. Tests call this
        // before logging in, so the records are there when the screens first ask the backend.
        store.invites.add(Store.Invite().apply { id = store.nextId(); this.uid = uid; inviteId = friend; time = Store.now() })
    }

    /** 8.1–8.3: a plan is chosen and paid; WeChat is not there, so the order stays unpaid until WeChat answers paid. */
    @Test
    fun payingForAPlanStaysUnpaidUntilWeChatAnswersPaid() {
        val main = loginToMyPage("13800000002")
        val plans = open(main, R.id.iv_is_member, OpenMemeberActivity::class.java)
        val grid = plans.findViewById<RecyclerView>(R.id.rv_type)
        await { texts(grid).containsAll(listOf("月度会员", "季度会员", "年度会员")) }
        // The agreement link's start is read from the plans screen's shadow right after its click,
        // before any other start can queue.
        val agreement = shadowOf(plans).let { plans.findViewById<View>(R.id.tv_member_description).performClick(); it.nextStartedActivity }
        assertEquals(MoreProductJumpLinkAty::class.java.name, agreement.component!!.className)

        // Child 1 is the second plan in the grid. The order below records it as planId "2" with
        // money "40".
        grid.getChildAt(1).performClick()
        val pay = open(plans, R.id.iv_open_member, MemeberPayActivity::class.java)
        pay.findViewById<View>(R.id.iv_go_pay).performClick()
        await { store.orders.isNotEmpty() }
        val order = store.orders[0]
        // The order is created unpaid and the pay screen starts nothing, because no WeChat answer
        // has come in.
        assertEquals(listOf("2", "40", "unpaid"), listOf(order.planId, order.money, order.status))
        assertNull(shadowOf(pay).nextStartedActivity)
        // The user's identify stays "1" while the order is unpaid; the redeem test sees it become
        // "2".
        assertEquals("1", store.getUserByPhone("13800000002").identify)

        // only a paid answer from WeChat, handed in here, opens the success page
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // errCode 0 is the WeChat SDK's success code (ERR_OK), the only answer here that leads on
        // to the success page.
        entry.onResp(PayResp().apply { errCode = 0 })
        val success = next(entry, PaySuccessActivity::class.java)
        // The answer page finishes itself after starting the success page.
        assertTrue(entry.isFinishing)
        assertEquals(View.VISIBLE, success.findViewById<View>(R.id.iv_pay_success_desc).visibility)
        // The paid path shows the success description and hides the sing-now button, the reverse
        // of the free contest sign-up.
        assertEquals(View.GONE, success.findViewById<View>(R.id.iv_k_song_now).visibility)
    }

    /** 8.4: a member sees their period, claims the gift by courier and can renew. */
    @Test
    fun aMemberSeesTheirPeriodClaimsTheGiftAndRenews() {
        invited(10001, 10003)
        invited(10001, 10004)
        val main = loginToMyPage("13800000001")
        val mine = open(main, R.id.iv_is_member, MyMemeberActivity::class.java)
        // The member period is shown as the start and end dates joined by two spaces, a dash and
        // two spaces.
        assertEquals("2024-01-01  -  2035-12-31", mine.findViewById<android.widget.TextView>(R.id.tv_time).text.toString())

        mine.findViewById<View>(R.id.iv_receive_gifts).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_receive_courier_name).setText("巴特尔")
        dialog.findViewById<EditText>(R.id.et_receive_courier_phone).setText("13900000000")
        dialog.findViewById<EditText>(R.id.et_receive_courier_Address).setText("呼和浩特市新城区")
        dialog.findViewById<View>(R.id.release_btn).performClick()
        // The dialog closes only after the submit completes; the store's courier fields and the
        // toast are checked after that.
        await { !dialog.isShowing }
        val user = store.getUserByPhone("13800000001")
        assertEquals(listOf("巴特尔", "13900000000", "呼和浩特市新城区"), listOf(user.courierName, user.courierPhone, user.courierAddress))
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        open(mine, R.id.iv_membership_renewal, OpenMemeberActivity::class.java)
        // Renewal opens the plans screen and finishes the member page, so going back does not
        // return to it.
        assertTrue(mine.isFinishing)
    }

    /** 8.5: the payment history lists what the member paid. */
    @Test
    fun aMemberSeesTheirPaymentHistory() {
        val main = loginToMyPage("13800000001")
        val mine = open(main, R.id.iv_is_member, MyMemeberActivity::class.java)
        val history = open(mine, R.id.appBarRighttv, TransactionRecordActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.allAccRv)
        // texts gathers every TextView in the list, so the amount and the date match whichever
        // rows hold them.
        await { texts(list).containsAll(listOf("¥128", "2035-12-31")) }
    }

    /** 8.6: with three friends invited, the user copies their code and redeems a free membership. */
    @Test
    fun threeInvitationsRedeemAFreeMembership() {
        // MembershipRulesTest shows this user with two invited friends and the redeem button off;
        // this one extra invite brings the count to three.
        invited(10002, 10001)
        val main = loginToMyPage("13800000002")
        val plans = open(main, R.id.iv_is_member, OpenMemeberActivity::class.java)
        val invitation = open(plans, R.id.iv_receive_a_member, MyInvitationActivity::class.java)
        await { texts(invitation.findViewById(R.id.commentRv)).containsAll(listOf("草原歌手", "星空", "长调")) }

        invitation.findViewById<View>(R.id.iv_fuzhi).performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied invite code is read back from the system clipboard's first item.
        assertEquals("AD0002", clipboard.primaryClip!!.getItemAt(0).text.toString())

        assertTrue(invitation.findViewById<View>(R.id.iv_member_collection).isEnabled)
        invitation.findViewById<View>(R.id.iv_member_collection).performClick()
        // The redeem call answers asynchronously, and next would fail on a missing intent, so the
        // test first waits until a start is queued.
        await { shadowOf(invitation).peekNextStartedActivity() != null }
        next(invitation, MemberCollectionSuccessActivity::class.java)
        // Redeeming raises the user's identify from "1" to "2" in the store.
        assertEquals("2", store.getUserByPhone("13800000002").identify)
    }

    /** 8.7: the user swipes to the second poster and saves it to the album. */
    @Test
    fun theSecondPosterIsSavedToTheAlbum() {
        val main = loginToMyPage("13800000002")
        val plans = open(main, R.id.iv_is_member, OpenMemeberActivity::class.java)
        val invitation = open(plans, R.id.iv_receive_a_member, MyInvitationActivity::class.java)
        val poster = open(invitation, R.id.iv_poster_interface, InviteFriendsPosterInterfaceActivity::class.java)
        // Idling runs the poster screen's posted work before the page is switched.
        shadowOf(Looper.getMainLooper()).idle()
        poster.findViewById<ViewPager>(R.id.fvp_pagers).currentItem = 1
        // After switching to page 1 the second indicator's width is 40, the value checked for the
        // current page.
        assertEquals(40, poster.findViewById<View>(R.id.tv_indicator2).layoutParams.width)

        poster.findViewById<View>(R.id.iv_save_into_the_album).performClick()
        // the system asks for storage and the user allows it
        val asked = shadowOf(poster).lastRequestedPermission
        // Robolectric shows no permission dialog, so the test answers the last request itself with
        // its own code and permissions, all granted.
        poster.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "myPoster.png")
        // The poster must be written as a non-empty file in the public pictures folder, and at
        // least one toast must have been shown.
        assertTrue(saved.length() > 0)
        assertTrue(ShadowToast.shownToastCount() > 0)
    }
}
