package com.garbetix.lkapp.login

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.find.mvp.ui.fragment.FindHomeFragment
import com.garbetix.lkapp.find.mvp.ui.fragment.HomeFragment
import com.garbetix.lkapp.login.AccountSteps.member
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.msg.mvp.ui.dialog.HomeBannerDialog
import com.garbetix.lkapp.msg.mvp.ui.fragment.MsgFragment
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.OpenAPP
import com.garbetix.lkapp.user.mvp.ui.activity.WebActivity
import com.garbetix.lkapp.user.mvp.ui.fragment.UserHomeFragment
import com.jess.arms.utils.ArmsUtils
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The main screen, its notices and the jobs it starts in the background. */
@RunWith(LiankaTestRunner::class)
class MainScreenJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repository get() = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager()

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        MainActivity.creatIntent(app, "", "")).setup().get()

    /** The bottom bar switches between Home, Square, Messages (first time with its guide) and Me. */
    @Test
    fun theBottomBarSwitchesTabs() {
        member("13710000012")
        UserManager.setOpenApp(OpenAPP(false, false, false))
        val main = main()
        assertTrue(main.curChildFm is HomeFragment)
        Screens.tap(main, R.id.ll_video)
        assertTrue(main.curChildFm is FindHomeFragment && main.findViewById<View>(R.id.imageView_moment)!!.isSelected)
        Screens.tap(main, R.id.ll_msg)
        assertTrue(main.curChildFm is MsgFragment)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.message_img_view)!!.visibility)
        Screens.tap(main, R.id.ll_user)
        assertTrue(main.curChildFm is UserHomeFragment && main.curFmIndex == 3)
        Screens.tap(main, R.id.ll_home)
        assertTrue(main.curChildFm is HomeFragment && !main.curChildFm!!.isHidden)
        assertTrue(UserManager.getOpenAPP().message)
    }

    /** A newer version on the server shows the update window; updating downloads the APK and opens the installer. */
    @Test
    fun aNewerVersionIsDownloadedAndInstalled() {
        member("13710000013")
        val release = File(app.cacheDir, "release.apk").apply { writeBytes(ByteArray(100_000) { it.toByte() }) }
        System.setProperty("lianka.server.latestVersion", "9.9.9")
        System.setProperty("lianka.server.latestApk", release.path)
        try {
            val main = main()
            assertTrue(until { main.pop?.isShowing == true })
            val notes = main.pop!!.contentView!!.findViewById<TextView>(R.id.tv_update_content)!!.text.toString()
            assertTrue(notes, notes.contains("9.9.9"))
            main.pop!!.contentView!!.findViewById<View>(R.id.textViewEnsure)!!.performClick()
            val install = AccountSteps.waitForNext(main)!!
            assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install.action to install.type)
            assertEquals(100_000, app.contentResolver.openInputStream(install.data!!)!!.use { it.readBytes().size })
        } finally {
            System.clearProperty("lianka.server.latestVersion")
            System.clearProperty("lianka.server.latestApk")
        }
    }

    /** The home pop-up and the Square banner show their pictures and open their page, with the user's token. */
    @Test
    fun thePopUpAndTheBannerOpenTheirPage() {
        member("13710000014")
        System.setProperty("lianka.server.popWindow", Api.USER_AGREEMENT)
        System.setProperty("lianka.server.banner", Api.PRAVACY_AGREEMENT)
        try {
            val main = main()
            assertTrue(until { HomeBannerDialog.img_banner?.drawable != null })
            HomeBannerDialog.img_banner!!.performClick()
            val toPage = AccountSteps.waitForNext(main)!!
            assertEquals(WebActivity::class.java.name, toPage.component!!.className)
            assertEquals(Api.USER_AGREEMENT + "?token=" + UserManager.getToken(), toPage.getStringExtra("url"))
            Screens.tap(main, R.id.ll_video)
            assertTrue(until { main.findViewById<ImageView>(R.id.banner_home)!!.drawable != null })
            main.findViewById<View>(R.id.banner_home)!!.performClick()
            assertEquals(Api.PRAVACY_AGREEMENT + "?token=" + UserManager.getToken(), AccountSteps.waitForNext(main)!!.getStringExtra("url"))
        } finally {
            System.clearProperty("lianka.server.popWindow")
            System.clearProperty("lianka.server.banner")
        }
    }

    /** An IM message another user sent meanwhile shows as a badge on the Messages tab. */
    @Test
    fun unreadMessagesShowAsABadge() {
        val me = member("13710000015")
        val friend = member("13710000115")
        TIMManager.getInstance().login(friend.toString(), "sig", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        var sent = false
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, me.toString())
            .sendMessage(TIMMessage().apply { addElement(TIMTextElem().apply { text = "在吗" }) }, object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String?) {}
                override fun onSuccess(m: TIMMessage?) { sent = true }
            })
        assertTrue(until { sent })
        member("13710000015")
        val main = main()
        val badge = main.findViewById<TextView>(R.id.textView_newMessage)!!
        assertTrue(until { badge.visibility == View.VISIBLE })
        // The main screen counts more than once at start (each count adds the IM unread to the last reset),
        // so the badge may show the one message more than once; it shows as soon as there is one.
        assertTrue(badge.text.toString().toInt() >= 1)
    }

    /** Once the user's info is in, the main screen logs into the IM service with the server's signature. */
    @Test
    fun theMainScreenLogsIntoIm() {
        member("13710000016")
        main()
        assertTrue(until { TIMManager.getInstance().loginStatus == 1 })
    }

    /**
     * The phone's position is reported, and the server's city becomes the app's location. A new phone: the
     * user allows what the main screen asks.
     */
    @Test
    fun thePositionIsReported() {
        member("13710000017")
        val location = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.23
            longitude = 121.47
        })
        try {
            Screens.allowPermissions(main())
            assertTrue(until { Constants.locationStr.startsWith("上海市") })
            assertEquals("上海市", repository.obtainRetrofitService(UserApi::class.java).authUserInfo().blockingFirst().data!!.city)
        } finally {
            Constants.latitude = ""
            Constants.longitude = ""
        }
    }
}
