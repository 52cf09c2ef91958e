/*
 * Checks the cases where the membership flow refuses or holds back: a cancelled WeChat payment,
 * fewer than three invitations, and a member with no gift exchanges left. As in
 * MembershipJobsTest, each test gets its own backend, with sticky events cleared and the backend
 * stopped afterwards.
 */
package com.dorvevex.song.andaclud.mvp.activity

import android.view.View
import com.dorvevex.song.andaclud.R
import com.dorvevex.song.andaclud.await
import com.dorvevex.song.andaclud.mvp.activity.MembershipSteps.loginToMyPage
import com.dorvevex.song.andaclud.mvp.activity.MembershipSteps.open
import com.dorvevex.song.andaclud.mvp.activity.MembershipSteps.texts
import com.dorvevex.song.andaclud.startBackend
import com.dorvevex.song.andaclud.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MembershipRulesTest {
    private val backend = startBackend()

    @After
    fun tearDown() {
        EventBus.getDefault().removeAllStickyEvents()
        backend.stop()
    }

    @Test
    fun aCancelledPaymentOnlyClosesTheAnswerPage() {
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // A user-cancel answer starts no success page, unlike errCode 0, but the answer page still
        // finishes.
        entry.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertNull(shadowOf(entry).nextStartedActivity)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun withFewerThanThreeInvitationsTheRedeemButtonIsOff() {
        val main = loginToMyPage("13800000002")
        val plans = open(main, R.id.iv_is_member, OpenMemeberActivity::class.java)
        val invitation = open(plans, R.id.iv_receive_a_member, MyInvitationActivity::class.java)
        // Waiting for both invited names means the button is read after the invitation list has
        // loaded; with two invites it stays disabled.
        await { texts(invitation.findViewById(R.id.commentRv)).containsAll(listOf("星空", "长调")) }
        assertFalse(invitation.findViewById<View>(R.id.iv_member_collection).isEnabled)
    }

    @Test
    fun aMemberWithoutExchangesLeftSeesNoGift() {
        val main = loginToMyPage("13800000001")
        val mine = open(main, R.id.iv_is_member, MyMemeberActivity::class.java)
        // INVISIBLE rather than GONE, so the gift button keeps its place in the layout.
        assertEquals(View.INVISIBLE, mine.findViewById<View>(R.id.iv_receive_gifts).visibility)
    }
}
