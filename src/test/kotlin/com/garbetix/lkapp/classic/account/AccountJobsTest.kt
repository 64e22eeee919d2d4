package com.garbetix.lkapp.classic.account

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.MyApplication
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.login.InviteCodeActivity
import com.garbetix.lkapp.activity.login.SelectHobbyActivity
import com.garbetix.lkapp.activity.login.SignUpInfoActivity
import com.garbetix.lkapp.activity.login.ToLoginActivity
import com.garbetix.lkapp.activity.login.VerifyCodeActivity
import com.garbetix.lkapp.activity.mine.AccountActivity
import com.garbetix.lkapp.activity.mine.BlackActivity
import com.garbetix.lkapp.activity.mine.NewModifyProfileActivity
import com.garbetix.lkapp.activity.mine.NewPhoneActivity
import com.garbetix.lkapp.activity.mine.OldPhoneActivity
import com.garbetix.lkapp.activity.mine.SettingActivity
import com.garbetix.lkapp.activity.tools.DetectActivity
import com.garbetix.lkapp.activity.tools.NewCommonDetectActivity
import com.garbetix.lkapp.activity.tools.NewCommonDetectResultActivity
import com.garbetix.lkapp.activity.tools.WebActivity
import com.garbetix.lkapp.app.view.PhoneCode
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.service.DownloadService
import com.garbetix.lkapp.stubs.server.StandInServer
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.classic.account.Users.next
import com.garbetix.lkapp.classic.account.Users.shown
import com.garbetix.lkapp.classic.account.Users.start
import com.garbetix.lkapp.Screens.until
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import com.garbetix.lkapp.model.eventbus.MSexSelect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Classic account, start-up and system jobs, run through their screens against the stand-in backend. */
@RunWith(LiankaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {
    private val app get() = Users.app

    private fun toast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    private fun confirmDialog() = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
        .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()

    private fun assertOpens(type: Class<*>, intent: Intent?) = assertEquals(type.name, intent?.component?.className)

    /**
     * On the phone login a new number gets an SMS code (验证码已发送, the code screen names the number); the
     * code logs it in, stores the user and goes on to the sign-up profile.
     */
    @Test
    fun smsCodeLogsANewUserInToSignUp() {
        val phone = "13751000001"
        val screen = Users.codeScreen(phone)
        assertEquals(screen.getString(R.string.验证码已发送), ShadowToast.getTextOfLatestToast())
        assertEquals("已发送4位验证码至 $phone", screen.findViewById<TextView>(R.id.textViewNumber)!!.text.toString())
        (screen.findViewById<PhoneCode>(R.id.PhoneCode)!!.getChildAt(1) as EditText).setText(StandInServer.lastSmsCode(phone))
        Screens.tap(screen, R.id.btnNext)
        assertOpens(SignUpInfoActivity::class.java, next(screen))
        assertEquals(phone, Users.stored()!!.mobile)
    }

    /** A returning user (with a nickname) goes from the code screen to the main screen. */
    @Test
    fun smsCodeLogsAReturningUserInToMain() {
        val phone = "13751000002"
        Users.profiled(phone, "back")
        val screen = Users.codeScreen(phone)
        (screen.findViewById<PhoneCode>(R.id.PhoneCode)!!.getChildAt(1) as EditText).setText(StandInServer.lastSmsCode(phone))
        Screens.tap(screen, R.id.btnNext)
        assertOpens(MainActivity::class.java, next(screen))
        assertEquals("back", Users.stored()!!.nickname)
    }

    /** The old code screen sends a code (重新发送) and logs a new user in with it once its boxes are full. */
    @Test
    fun oldCodeScreenLogsIn() {
        val phone = "13751000020"
        Users.device()
        val screen = start(VerifyCodeActivity::class.java) { putExtra("number", phone) }
        screen.findViewById<View>(R.id.textView_resend)!!.performClick()
        assertTrue(toast(screen.getString(R.string.验证码已发送)))
        val boxes = screen.findViewById<LinearLayout>(R.id.verificationCodeInput)!!
        StandInServer.lastSmsCode(phone)!!.forEachIndexed { i, digit -> (boxes.getChildAt(i) as EditText).setText(digit.toString()) }
        assertOpens(DetectActivity::class.java, next(screen))
        assertEquals(phone, Users.stored()!!.mobile)
    }

    /** The 用户协议 link under the code screen opens the agreement page the backend names. */
    @Test
    fun agreementLinkOpensTheAgreementPage() {
        val screen = Users.codeScreen("13751000003")
        val label = screen.findViewById<TextView>(R.id.checkBox_agreement)!!
        (label.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(label) }
        val page = next(screen)!!
        assertEquals(screen.getString(R.string.用户协议), page.getStringExtra("title"))
        val web = Robolectric.buildActivity(WebActivity::class.java, page).setup().get()
        assertEquals(page.getStringExtra("url"), shadowOf(web.findViewById<WebView>(R.id.webView)!!).lastLoadedUrl)
        assertTrue(page.getStringExtra("url")!!.endsWith("agrement.html"))
    }

    /** A new user gives avatar, nickname (10 characters at most), gender and birthday (with its star sign); they are saved and face verification follows. */
    @Test
    fun signUpProfileIsSavedThenFaceVerification() {
        Users.device()
        Users.store(SignIn.classic("13751000004"))
        val screen = start(SignUpInfoActivity::class.java) { putStringArrayListExtra("hobbyId", arrayListOf()) }
        assertFalse(screen.findViewById<View>(R.id.edit_name)!!.isShown)
        Screens.shown<EditText>(screen, R.id.editText_name).setText("小红".repeat(6))
        Screens.tap(screen, R.id.textView_gender_girl)
        Screens.tap(screen, R.id.textView_birthday)
        val ok = screen.getString(android.R.string.ok)
        Users.views(ShadowDialog.getLatestDialog().window!!.decorView) { it is Button && it.text == ok }.first().performClick()
        Screens.tap(screen, R.id.frameLayout)
        Users.pickInAlbum(next(screen)!!, Users.picture("avatar4"))
        // the uploaded avatar's URL, which the screen keeps for the save
        val avatarUrl = SignUpInfoActivity::class.java.getDeclaredField("mAvatarUrl").apply { isAccessible = true }
        assertTrue(until { avatarUrl.get(screen) != null })
        Screens.tap(screen, R.id.textView_next)
        val detect = next(screen)
        assertOpens(NewCommonDetectResultActivity::class.java, detect)
        assertEquals(2, detect!!.getIntExtra("jumpTo", 0))
        val saved = Users.stored()!!
        assertEquals("小红".repeat(5) to "0", saved.nickname to saved.gender)
        assertTrue(saved.portrait.isNotEmpty() && saved.birth.isNotEmpty() && saved.constellation.isNotEmpty())
    }

    /** From the profile editor, tapping two interest tiles and saving stores them ("2 / 3", 修改成功). */
    @Test
    fun interestsAreSaved() {
        Users.profiled("13751000005")
        val editor = start(NewModifyProfileActivity::class.java)
        editor.findViewById<View>(R.id.llHobby)!!.performClick()
        val screen = Robolectric.buildActivity(SelectHobbyActivity::class.java, next(editor)).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertTrue(until { grid.adapter != null && grid.childCount > 2 })
        grid.getChildAt(0).performClick()
        grid.getChildAt(2).performClick()
        assertEquals("2 / 3", screen.findViewById<TextView>(R.id.textView_interest)!!.text.toString())
        screen.findViewById<View>(R.id.textView_save)!!.performClick()
        assertTrue(toast("修改成功"))
        assertEquals(listOf(1L, 3L), Users.stored()!!.hobbys.map { it.hobbyId }.sorted())
    }

    /** A friend's invite code binds and opens the main screen with the 100-coin welcome (isBind). */
    @Test
    fun inviteCodeBinds() {
        val inviter = Users.profiled("13751000006", "inviter")
        val me = Users.profiled("13751000007", "invitee")
        val screen = start(InviteCodeActivity::class.java) { putExtra("userId", me.id); putExtra("isNewUser", 0) }
        screen.findViewById<EditText>(R.id.editText_content)!!.setText(inviter.personalCode)
        screen.findViewById<View>(R.id.imageView_next)!!.performClick()
        val main = next(screen)
        assertOpens(MainActivity::class.java, main)
        assertTrue(main!!.getBooleanExtra("isBind", false))
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Sign-up's face verification: a real photo from the album, then the live scan (the camera sees the
     * same person) matches it; the face and real photo are certified and the new user goes to the main screen.
     */
    @Test
    fun faceVerificationCertifiesTheUser() {
        Users.profiled("13751000008")
        val (camera, photo) = Users.facePictures()
        System.setProperty("lianka.face.image", camera.path)
        try {
            val pick = start(NewCommonDetectResultActivity::class.java) { putExtra("jumpTo", 2) }
            pick.findViewById<View>(R.id.textView_pick)!!.performClick()
            Users.pickInAlbum(next(pick)!!, photo)
            assertTrue(until { pick.findViewById<TextView>(R.id.textView_tip)!!.text.startsWith("照片已上传") })
            pick.findViewById<View>(R.id.textView_next)!!.performClick()
            val scan = Robolectric.buildActivity(NewCommonDetectActivity::class.java, next(pick)).setup().get()
            assertTrue(until(15000) { scan.findViewById<TextView>(R.id.textview_tip)!!.text == "认证成功" })
            assertOpens(MainActivity::class.java, next(scan))
            val me = Users.stored()!!
            assertTrue(me.faceImg!!.isNotEmpty() && me.realImg!!.isNotEmpty())
        } finally {
            System.clearProperty("lianka.face.image")
        }
    }

    /**
     * Unreached (Settings builds its 拍照/相册 menu but never shows it; the choice arrives as the MSexSelect that
     * BottomSheetUtil posts): 相册, a photo matching the certified face becomes the real photo.
     */
    @Test
    fun reuploadRealPhotoFromSettings() {
        val me = Users.profiled("13751000019")
        val face = Users.facePictures().first
        val part = MultipartBody.Part.createFormData("file", face.name, face.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
        val faceUrl = RetrofitClient.gClient.upload(arrayListOf(face.path), arrayListOf(part)).blockingFirst().data!![0].fileUrl
        Users.store(RetrofitClient.gClient.faceAuth(faceUrl, me.id).blockingFirst().data!!)
        val screen = start(SettingActivity::class.java)
        EventBus.getDefault().post(MSexSelect(2))
        Users.pickInAlbum(next(screen)!!, face)
        assertTrue(until(8000) { Users.stored()!!.realImg!!.isNotEmpty() })
        assertEquals(Users.stored()!!.realImg, RetrofitClient.gClient.selectUserInfo(me.id).blockingFirst().data!!.realImg)
    }

    /** 退出登录 in Settings, confirmed, logs out at the backend, clears the stored user and opens the phone login. */
    @Test
    fun logOutFromSettings() {
        val me = Users.profiled("13751000009")
        val screen = start(SettingActivity::class.java)
        Screens.tap(screen, R.id.textView_quit)
        confirmDialog()
        assertOpens(ToLoginActivity::class.java, next(screen))
        assertNull(Users.stored())
        assertTrue(screen.isFinishing)
        Users.store(me) // the old session no longer counts at the backend
        assertEquals("403", RetrofitClient.gClient.selectUserInfo(me.id).blockingFirst().status)
    }

    /** 注销账号, confirmed, deletes the account: the number signs up anew afterwards. */
    @Test
    fun deleteAccount() {
        val phone = "13751000010"
        Users.profiled(phone, "gone")
        val screen = start(AccountActivity::class.java)
        assertEquals("137****0010", screen.findViewById<TextView>(R.id.textView_number)!!.text.toString())
        screen.findViewById<View>(R.id.linearLayout_logout)!!.performClick()
        confirmDialog()
        assertOpens(ToLoginActivity::class.java, next(screen))
        assertEquals("", SignIn.classic(phone).nickname)
    }

    /** The old number's SMS code, then the new number and its code, rebind the account; Account shows the new number. */
    @Test
    fun changeThePhoneNumber() {
        val old = "13751000011"
        val new = "13751000012"
        Users.profiled(old)
        val account = start(AccountActivity::class.java)
        account.findViewById<View>(R.id.linearLayout_number)!!.performClick()
        val first = Robolectric.buildActivity(OldPhoneActivity::class.java, next(account)).setup().get()
        first.findViewById<View>(R.id.textView_code)!!.performClick()
        assertTrue(toast(first.getString(R.string.验证码已发送)))
        first.findViewById<EditText>(R.id.editText_code)!!.setText(StandInServer.lastSmsCode(old))
        first.findViewById<View>(R.id.imageView_next)!!.performClick()
        var forResult: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        assertTrue(until { forResult = shadowOf(first).nextStartedActivityForResult; forResult?.requestCode == 1000 })
        assertOpens(NewPhoneActivity::class.java, forResult!!.intent)
        val second = Robolectric.buildActivity(NewPhoneActivity::class.java, forResult!!.intent).setup().get()
        second.findViewById<EditText>(R.id.editText_number)!!.setText(new)
        second.findViewById<View>(R.id.textView_code)!!.performClick()
        assertTrue(until { StandInServer.lastSmsCode(new) != null })
        second.findViewById<EditText>(R.id.editText_code)!!.setText(StandInServer.lastSmsCode(new))
        second.findViewById<View>(R.id.imageView_next)!!.performClick()
        assertTrue(until { second.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(second).resultCode)
        shadowOf(first).receiveResult(forResult!!.intent, Activity.RESULT_OK, Intent())
        assertTrue(first.isFinishing)
        Robolectric.buildActivity(AccountActivity::class.java).setup().get().let {
            assertEquals("137****0012", it.findViewById<TextView>(R.id.textView_number)!!.text.toString())
        }
    }

    /** When the backend no longer knows the session (status 403), the screen says so and goes back to the phone login. */
    @Test
    fun expiredSessionLogsOut() {
        Users.profiled("13751000013")
        RetrofitClient.gClient.logOut().blockingFirst()
        val screen = start(BlackActivity::class.java)
        assertTrue(toast(screen.getString(R.string.net_error)))
        assertOpens(ToLoginActivity::class.java, next(screen))
        assertNull(Users.stored())
    }

    /** The main screen registers the device's push token with the backend. */
    @Test
    fun mainRegistersThePushToken() {
        val me = Users.profiled("13751000014")
        MyApplication.mDeviceToken = "umeng-device-14"
        start(MainActivity::class.java)
        assertTrue(until { RetrofitClient.gClient.selectUserInfo(me.id).blockingFirst().data?.deviceToken == "umeng-device-14" })
    }

    /** A newer version shows the update popup after 5 s; 立即更新 downloads the package and hands it to the installer. */
    @Test
    fun updatePopupStartsTheDownload() {
        Users.profiled("13751000015")
        System.setProperty("lianka.server.latestVersion", "9.9")
        try {
            val main = start(MainActivity::class.java)
            assertTrue(until(9000) { main.pop?.isShowing == true })
            assertTrue(main.pop!!.contentView.findViewById<TextView>(R.id.tv_update_content)!!.text.contains("9.9"))
            main.pop!!.contentView.findViewById<View>(R.id.textViewEnsure)!!.performClick()
            val service = shadowOf(app).nextStartedService
            assertEquals(DownloadService::class.java.name, service.component!!.className)
            assertTrue(service.getStringExtra("downloadUrl")!!.endsWith("lianka-9.9.apk"))
            Robolectric.buildService(DownloadService::class.java, service).create().startCommand(0, 1)
            var install: Intent? = null
            assertTrue(until { install = shadowOf(app).nextStartedActivity; install?.action == Intent.ACTION_VIEW })
            assertEquals("application/vnd.android.package-archive", install!!.type)
        } finally {
            System.clearProperty("lianka.server.latestVersion")
        }
    }

    /** The check-in button, shown once a day, checks in and shows the days and coins. */
    @Test
    fun dailyCheckIn() {
        Users.profiled("13751000016")
        val main = start(MainActivity::class.java)
        val button = main.findViewById<View>(R.id.imageView_checkIn)!!
        assertTrue(until { button.visibility == View.VISIBLE })
        button.performClick()
        assertTrue(until { shown<TextView>(R.id.textView_day) != null })
        assertEquals("1", shown<TextView>(R.id.textView_day)!!.text.toString())
        assertEquals("5", shown<TextView>(R.id.textView_coin)!!.text.toString())
    }

    /** A new user who bound an invite code gets the 100-coin welcome popup when the main screen gets focus. */
    @Test
    fun welcomeBonusPopup() {
        Users.profiled("13751000017")
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("newUser", true).putExtra("isBind", true)).setup()
        controller.windowFocusChanged(true)
        assertEquals("100", shown<TextView>(R.id.textView_coin)!!.text.toString())
    }

    /** Settings clears the cache (清除成功) and the location switch stores the choice the feeds read. */
    @Test
    fun clearCacheAndLocationSwitch() {
        Users.profiled("13751000018")
        val screen = start(SettingActivity::class.java)
        Screens.tap(screen, R.id.linearLayout_clearCache)
        assertTrue(toast("清除成功"))
        val switch = screen.findViewById<android.widget.Switch>(R.id.switch_location)!!
        switch.isChecked = !switch.isChecked
        val stored = { SharedPreferencesUtils().getData(app, "saveLocation", "isSaveLocation") }
        assertTrue(until { stored() == (if (switch.isChecked) "1" else "0") })
        switch.isChecked = !switch.isChecked
        assertTrue(until { stored() == (if (switch.isChecked) "1" else "0") })
    }
}
