/*
 * Exercises the settings hub, the privacy switch, the blacklist, feedback and user reports end to
 * end. Accounts come from AccountSteps.member, and the last member call is the account that acts.
 * The server's side is checked straight through Retrofit services from the app's
 * repositoryManager, not only through the screens. Screen transitions are read with
 * next(activity), and toasts are read through ShadowToast. The report tests also seed a gallery
 * and grant the storage and camera permissions, so the picture picker opens without a prompt.
 */
package com.garbetix.lkapp.settings

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.login.AccountSteps
import com.garbetix.lkapp.login.AccountSteps.member
import com.garbetix.lkapp.login.AccountSteps.next
import com.garbetix.lkapp.square.Gallery
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.ui.activity.FeedBackActivity
import com.garbetix.lkapp.user.mvp.ui.activity.HitListActivity
import com.garbetix.lkapp.user.mvp.ui.activity.PrivatySettingActivity
import com.garbetix.lkapp.user.mvp.ui.activity.SettingActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserDealActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserReportActivity
import com.jess.arms.utils.ArmsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings and support. */
@RunWith(LiankaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsJobsTest {
    /**
     * A getter, so the application is looked up again at every access instead of being held in a
     * field.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Gives direct access to the same Retrofit services the screens use. The tests use it to seed
     * state and to read back what the server saved.
     */
    private val repository get() = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager()

    /** The settings hub shows the version, clears the cache and opens its sub-pages. */
    @Test
    fun theSettingsHubClearsTheCacheAndOpensItsPages() {
        member("13710000052")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The version row must start with "V", before any version number.
        assertTrue(settings.findViewById<TextView>(R.id.version_text)!!.text.startsWith("V"))
        Screens.tap(settings, R.id.tv_clear)
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "清除成功" })
        Screens.tap(settings, R.id.tv_deal)
        assertEquals(UserDealActivity::class.java.name, next(settings)!!.component!!.className)
        Screens.tap(settings, R.id.tv_hit_list)
        assertEquals(HitListActivity::class.java.name, next(settings)!!.component!!.className)
    }

    /** The privacy switch (show my likes) is turned off and stays off. */
    @Test
    fun thePrivacySwitchIsSaved() {
        member("13710000053")
        val privacy = Robolectric.buildActivity(PrivatySettingActivity::class.java).setup().get()
        // The test first waits for the loaded setting to read as on, so the tap below turns it off
        // instead of racing the initial load.
        assertTrue(until { privacy.isOpen })
        privacy.findViewById<ImageView>(R.id.setting_switch)!!.performClick()
        assertTrue(until { !privacy.isOpen })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // A fresh screen must load the saved value, which shows that the change was stored and not
        // only kept in the first screen.
        val again = Robolectric.buildActivity(PrivatySettingActivity::class.java).setup().get()
        Screens.waitFor(1000)
        assertFalse(again.isOpen)
        assertFalse(repository.obtainRetrofitService(CommonApi::class.java).userSetting("").blockingFirst().data!!.switchShowLike)
    }

    /** A blocked user is listed in the blacklist and taken off it. */
    @Test
    fun aBlockedUserIsTakenOffTheBlacklist() {
        val blocked = member("13710000540", "黑名单甲")
        member("13710000054")
        // A status of 1 puts the user on the blacklist before the list screen opens.
        repository.obtainRetrofitService(UserApi::class.java).setBlackStatus(blocked.toString(), 1).blockingFirst()
        val list = Robolectric.buildActivity(HitListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_list)!!
        assertTrue(until { rows.childCount > 0 && AccountSteps.findText(rows, "黑名单甲") != null })
        // Row 0 is the only row, so its remove button takes the list down to empty and shows the
        // no_data view.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_state)!!.performClick()
        assertTrue(until { list.findViewById<View>(R.id.no_data)!!.visibility == View.VISIBLE })
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(repository.obtainRetrofitService(UserApi::class.java).hitList("").blockingFirst().data!!.list.isEmpty())
    }

    /** Written feedback is sent and the screen closes. */
    @Test
    fun feedbackIsSent() {
        member("13710000055")
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        feedback.findViewById<EditText>(R.id.edt_content)!!.setText("希望增加夜间模式")
        // The feedback form is sent from the title bar's right-hand text button.
        feedback.getRightText().performClick()
        assertTrue(until { feedback.isFinishing })
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    /** A user is reported with a reason and a screenshot from the gallery. */
    @Test
    fun aUserIsReportedWithAScreenshot() {
        val reported = member("13710000560")
        member("13710000056")
        // Creates a test photo and places it in the gallery the picker reads.
        val shot = AccountSteps.photo("shot56", 30.0)
        AccountSteps.galleryHolds(shot)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = android.content.Intent(app, UserReportActivity::class.java).putExtra("userid", reported.toString())
        val report = Robolectric.buildActivity(UserReportActivity::class.java, intent).setup().get()
        Screens.waitFor(500)
        // Picks a report reason, without which the report is refused.
        report.findViewById<View>(R.id.text_2)!!.performClick()
        // The first cell of the image list is the add button that opens the picker sheet.
        report.findViewById<RecyclerView>(R.id.img_list)!!.findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.add_iv_img)!!.performClick()
        Screens.waitFor(500)
        val dialog = ShadowDialog.getLatestDialog()
        val grid = dialog.findViewById<RecyclerView>(R.id.rv_list)!!
        // Selects the picture at grid position 1.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.checkmark_view)!!.performClick()
        Screens.waitFor(200)
        dialog.findViewById<View>(R.id.max_ok)!!.performClick()
        Screens.waitFor(200)
        assertEquals(1, report.dataList.size)
        report.findViewById<View>(R.id.textView_next)!!.performClick()
        // A longer timeout is used because the report waits for the screenshot to be sent.
        assertTrue(until(20000) { report.isFinishing })
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
    }

    /** Scrolling the picture sheet down and back keeps its count, so a second screenshot (of at most 4) is taken. */
    @Test
    fun scrollingThePictureSheetKeepsTheCount() {
        // Fills the gallery with 40 pictures, so scrolling recycles the grid's cells.
        Gallery.fill(40)
        val reported = member("13710001560")
        member("13710001056")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = android.content.Intent(app, UserReportActivity::class.java).putExtra("userid", reported.toString())
        val report = Robolectric.buildActivity(UserReportActivity::class.java, intent).setup().get()
        Screens.waitFor(500)
        report.findViewById<RecyclerView>(R.id.img_list)!!.findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.add_iv_img)!!.performClick()
        Screens.waitFor(500)
        val dialog = ShadowDialog.getLatestDialog()
        val grid = dialog.findViewById<RecyclerView>(R.id.rv_list)!!
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.checkmark_view)!!.performClick()
        Screens.waitFor(200)
        // Scrolling to the end and back four times rebinds recycled cells. The selection count
        // must survive this, so the later pick is added as a second picture.
        repeat(4) {
            grid.scrollToPosition(40)
            Screens.waitFor(100)
            grid.scrollToPosition(0)
            Screens.waitFor(100)
        }
        grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.checkmark_view)!!.performClick()
        Screens.waitFor(200)
        dialog.findViewById<View>(R.id.max_ok)!!.performClick()
        Screens.waitFor(200)
        // One picture from before the scrolling plus one after gives 2.
        assertEquals(2, report.dataList.size)
    }
}
