package com.garbetix.lkapp.login

import android.view.View
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.HomeBannerDialog
import com.garbetix.lkapp.login.AccountSteps.member
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The main screen's rules: what the update window allows, and where a pop-up sends the token. */
@RunWith(LiankaTestRunner::class)
class MainScreenRulesTest {
    private fun mainWithUpdate(force: Boolean): MainActivity {
        System.setProperty("lianka.server.latestVersion", "9.9.9")
        // force true sends "2" and false sends "1"; these are the only two kinds these tests use.
        System.setProperty("lianka.server.upgrade", if (force) "2" else "1")
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java,
                MainActivity.creatIntent(RuntimeEnvironment.getApplication(), "", "")).setup().get()
            // The properties are cleared only after the window has shown, so the screen reads them
            // while they are set. A timeout still clears them before the assertion error leaves.
            assertTrue(until { main.pop?.isShowing == true })
            return main
        } finally {
            System.clearProperty("lianka.server.latestVersion")
            System.clearProperty("lianka.server.upgrade")
        }
    }

    /** A forced update can't be closed, and the back button does nothing while it shows. */
    @Test
    fun aForcedUpdateBlocksBack() {
        member("13710000113")
        val main = mainWithUpdate(force = true)
        // With the cancel control GONE, the forced window gives the user no way to close it.
        assertEquals(View.GONE, main.pop!!.pop_cancle!!.visibility)
        main.onBackPressed()
        assertTrue(main.pop!!.isShowing)
        assertFalse(main.isFinishing)
        // The latest toast must not be the "press back once more to exit" prompt. This shows that
        // back was ignored rather than counted as the first of two presses.
        assertNotEquals("再点击一次返回退出程序", ShadowToast.getTextOfLatestToast())
    }

    /** An update that is not forced can be closed, and the app goes on. */
    @Test
    fun anOptionalUpdateCanBeClosed() {
        member("13710000114")
        val main = mainWithUpdate(force = false)
        // Closing the optional window hides it without finishing the activity.
        main.pop!!.pop_cancle!!.performClick()
        assertFalse(main.pop!!.isShowing)
        assertFalse(main.isFinishing)
    }

    /** A pop-up the user asked not to see again stays away. */
    @Test
    fun aPopUpNotWantedAgainStaysAway() {
        member("13710000115")
        System.setProperty("lianka.server.popWindow", Api.USER_AGREEMENT)
        try {
            val app = RuntimeEnvironment.getApplication()
            Robolectric.buildActivity(MainActivity::class.java, MainActivity.creatIntent(app, "", "")).setup()
            assertTrue(until { HomeBannerDialog.dialog?.isShowing == true })
            // After the no-show tap the dialog must be gone at once; no wait is allowed.
            HomeBannerDialog.day_no_show!!.performClick()
            assertFalse(HomeBannerDialog.dialog?.isShowing == true)
            // A second main screen is built while the property still asks for the pop-up, so only
            // the user's stored choice can keep it away.
            Robolectric.buildActivity(MainActivity::class.java, MainActivity.creatIntent(app, "", "")).setup()
            // until with 2000 ms must give false, so the dialog stays hidden through the whole
            // window.
            assertFalse(until(2000) { HomeBannerDialog.dialog?.isShowing == true })
        } finally {
            System.clearProperty("lianka.server.popWindow")
        }
    }

    /** A pop-up that links to another site opens it without the user's token. */
    @Test
    fun aPopUpToAnotherSiteGetsNoToken() {
        member("13710000116")
        System.setProperty("lianka.server.popWindow", "https://www.example.com/event")
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java,
                MainActivity.creatIntent(RuntimeEnvironment.getApplication(), "", "")).setup().get()
            assertTrue(until { HomeBannerDialog.img_banner?.drawable != null })
            HomeBannerDialog.img_banner!!.performClick()
            // The URL must match exactly: an outside site gets no "?token=" appended, unlike the
            // agreement pages in MainScreenJobsTest.
            assertEquals("https://www.example.com/event", AccountSteps.waitForNext(main)!!.getStringExtra("url"))
        } finally {
            System.clearProperty("lianka.server.popWindow")
        }
    }
}
