/*
 * Covers the refusals and edge cases of settings: empty feedback, a report with no reason, where a
 * blacklist row leads, and double taps on the blacklist and the privacy switch. Each test sets up
 * accounts with member, and the last call is the acting account. It then drives one screen and
 * reads toast counts or the server's stored value to see what actually happened. Toast counts are
 * taken just before the taps, so toasts from earlier loading are not counted.
 */
package com.garbetix.lkapp.settings

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.login.AccountSteps.member
import com.garbetix.lkapp.login.AccountSteps.next
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.ui.activity.FeedBackActivity
import com.garbetix.lkapp.user.mvp.ui.activity.HitListActivity
import com.garbetix.lkapp.user.mvp.ui.activity.PrivatySettingActivity
import com.garbetix.lkapp.user.mvp.ui.activity.SettingActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserReportActivity
import com.jess.arms.utils.ArmsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The rules of settings and support: what feedback and reports need, and where the blacklist leads. */
@RunWith(LiankaTestRunner::class)
class SettingsRulesTest {
    /**
     * A getter, so the current Robolectric application is fetched at each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Empty feedback is not sent and the screen stays open. */
    @Test
    fun emptyFeedbackIsNotSent() {
        member("13710000155")
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        Screens.waitFor(500)
        // The count is taken before the tap, so the check below shows that no toast at all was
        // shown.
        val toasts = ShadowToast.shownToastCount()
        feedback.getRightText().performClick()
        Screens.waitFor(1000)
        assertFalse(feedback.isFinishing)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    /** A report needs a reason. */
    @Test
    fun aReportNeedsAReason() {
        val reported = member("13710000156")
        member("13710000157")
        val intent = Intent(app, UserReportActivity::class.java).putExtra("userid", reported.toString())
        val report = Robolectric.buildActivity(UserReportActivity::class.java, intent).setup().get()
        // The report is sent with no reason picked.
        report.findViewById<View>(R.id.textView_next)!!.performClick()
        Screens.waitFor(500)
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast())
        assertFalse(report.isFinishing)
    }

    /** A blacklisted user's row opens their profile. */
    @Test
    fun aBlacklistRowOpensTheProfile() {
        val blocked = member("13710000158")
        member("13710000159")
        ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(UserApi::class.java)
            .setBlackStatus(blocked.toString(), 1).blockingFirst()
        val list = Robolectric.buildActivity(HitListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_list)!!
        // The wait is for a view holder at position 0 to exist, because a click needs a row that
        // is laid out.
        assertTrue(until { rows.findViewHolderForAdapterPosition(0) != null })
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toUser = next(list)!!
        assertEquals(UserActivity::class.java.name, toUser.component!!.className)
        // The profile gets the blocked user's id as a string in the same bundle key that
        // UserActivity reads.
        assertEquals(blocked.toString(), toUser.getBundleExtra(Constants.key_activity_intent_bundle)!!.getString("userId"))
    }

    /** A second tap on a blacklist row, before the first answer, takes no other row off the list. */
    @Test
    fun aDoubleTapTakesOffOneRow() {
        val first = member("13710000163", "黑名单乙")
        val second = member("13710000164", "黑名单丙")
        member("13710000165")
        val users = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(UserApi::class.java)
        users.setBlackStatus(first.toString(), 1).blockingFirst()
        users.setBlackStatus(second.toString(), 1).blockingFirst()
        val list = Robolectric.buildActivity(HitListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_list)!!
        // The wait is until position 1 exists, so both blocked users are on screen before the
        // taps.
        assertTrue(until { rows.findViewHolderForAdapterPosition(1) != null })
        val remove = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_state)!!
        val toasts = ShadowToast.shownToastCount()
        // Both taps hit the same row-0 button before the first answer, and each one ends in a
        // toast, hence the count of two below.
        remove.performClick()
        remove.performClick()
        assertTrue(until { ShadowToast.shownToastCount() == toasts + 2 })
        Screens.waitFor(300)
        // Only the first user may be gone. The second user must still be listed, and the list must
        // stay visible rather than falling back to the empty view.
        assertEquals(listOf("黑名单丙"), list.dataList.map { it.nickname })
        assertEquals(View.VISIBLE, rows.visibility)
    }

    /** Two quick taps on the privacy switch leave it as the server has it. */
    @Test
    fun aDoubleTapOnThePrivacySwitchMatchesTheServer() {
        member("13710000166")
        val privacy = Robolectric.buildActivity(PrivatySettingActivity::class.java).setup().get()
        assertTrue(until { privacy.isOpen })
        val toasts = ShadowToast.shownToastCount()
        privacy.findViewById<View>(R.id.setting_switch)!!.performClick()
        privacy.findViewById<View>(R.id.setting_switch)!!.performClick()
        // Each tap yields a toast, so two more toasts mean both answers are in before the screen
        // is compared with the server.
        assertTrue(until { ShadowToast.shownToastCount() == toasts + 2 })
        val saved = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager().obtainRetrofitService(CommonApi::class.java)
            .userSetting("").blockingFirst().data!!.switchShowLike
        assertEquals(saved, privacy.isOpen)
    }

    /** The version row of the settings checks for an update and shows it. */
    @Test
    fun theVersionRowShowsAnUpdate() {
        member("13710000152")
        // The property is read from within the same JVM to offer a newer version. It is cleared in
        // finally, so it cannot reach later tests even if the wait fails.
        System.setProperty("lianka.server.latestVersion", "9.9.9")
        try {
            val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            settings.findViewById<View>(R.id.tv_version)!!.performClick()
            assertTrue(until { settings.pop?.isShowing == true })
        } finally {
            System.clearProperty("lianka.server.latestVersion")
        }
    }
}
