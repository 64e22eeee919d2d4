/*
 * Checks the account refusals and routing rules: wrong SMS codes, malformed numbers, missing
 * sign-up fields, avatars or faces that belong to someone else, and how GuideActivity routes plain
 * starts, links and push payloads. Most tests assert the latest toast text and that no next screen
 * was started, then read the user back from the server through the app's repository. signUpScreen
 * prepares the sign-up form either empty or filled in apart from the avatar. Tests that use the
 * face SDK's camera set the system property lianka.face.image and clear it in finally.
 */
package com.garbetix.lkapp.login

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.view.PhoneCode
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garralin.kim.bean.KimUserBriefly
import com.garbetix.lkapp.login.AccountSteps.member
import com.garbetix.lkapp.login.AccountSteps.next
import com.garbetix.lkapp.login.AccountSteps.photo
import com.garbetix.lkapp.login.AccountSteps.pickPhoto
import com.garbetix.lkapp.login.AccountSteps.upload
import com.garbetix.lkapp.login.AccountSteps.waitForNext
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp1Activity
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.login.mvp.ui.activity.GuideActivity
import com.garbetix.lkapp.login.mvp.ui.activity.InputphoneActivity
import com.garbetix.lkapp.login.mvp.ui.activity.LoginActivity
import com.garbetix.lkapp.login.mvp.ui.activity.SignUpAvaterActivity
import com.garbetix.lkapp.login.mvp.ui.activity.SignUpInfoActivity
import com.garbetix.lkapp.login.mvp.ui.activity.SignUpLableActivity
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.stubs.server.StandInServer
import com.garbetix.lkapp.user.UserApi
import com.jess.arms.utils.ArmsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The account rules and error paths: codes, numbers, sign-up fields, avatars and faces, routing. */
@RunWith(LiankaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repository get() = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager()

    /**
     * Text of the latest toast shown, or null when none has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * The !! makes a missing view fail the test at once.
     */
    private fun click(screen: android.app.Activity, id: Int) = screen.findViewById<View>(id)!!.performClick()

    /**
     * With a null name the form is left empty for field-by-field checks; otherwise it fills the
     * nickname, taps male and accepts the birthday dialog. It never picks an avatar, so callers do
     * that themselves.
     */
    private fun signUpScreen(name: String?): SignUpInfoActivity {
        val info = Robolectric.buildActivity(SignUpInfoActivity::class.java, SignUpInfoActivity.creatIntent(app, "2")).setup().get()
        if (name != null) {
            info.findViewById<EditText>(R.id.edit_name)!!.setText(name)
            click(info, R.id.male_view)
            click(info, R.id.select_birthday)
            // Takes the last button of the birthday dialog, accepting the date it shows.
            AccountSteps.buttons(ShadowDialog.getLatestDialog().window!!.decorView).last().performClick()
        }
        return info
    }

    /** A wrong SMS code is refused and no session starts. */
    @Test
    fun aWrongSmsCodeIsRefused() {
        // Signing out first makes the empty-token check below depend only on this test.
        UserManager.signOut()
        val phone = "13710000102"
        // LoginActivity reads the phone and dialling code from a bundle, the same shape the phone
        // input screen hands over.
        val bundle = Bundle().apply { putString("phone", phone); putString("code", "+86") }
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(app, LoginActivity::class.java).putExtra(Constants.key_activity_intent_bundle, bundle)).setup().get()
        // Opening the login screen sends a code; the test waits until the server has recorded one
        // for this phone.
        assertTrue(until { StandInServer.lastSmsCode(phone) != null })
        // Adds one to each digit modulo 10, so every digit differs from the real code: "4829"
        // becomes "5930" and "9" becomes "0".
        val wrong = StandInServer.lastSmsCode(phone)!!.map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        val code = login.findViewById<PhoneCode>(R.id.PhoneCode)!!
        (0 until code.childCount).map { code.getChildAt(it) }.filterIsInstance<EditText>().first().setText(wrong)
        assertTrue(until { toast() == "验证码错误" })
        // No session was stored, so the token is still empty.
        assertEquals("", UserManager.getToken())
        assertNull(next(login))
    }

    /** A number that is not a mainland mobile number is refused before any code is sent. */
    @Test
    fun aMalformedNumberIsRefused() {
        val input = Robolectric.buildActivity(InputphoneActivity::class.java).setup().get()
        // Eleven digits, so the number is refused for its form, not its length.
        input.findViewById<EditText>(R.id.edt_phone)!!.setText("12345678901")
        click(input, R.id.iv_check_inputphone_view)
        click(input, R.id.tv_commit)
        // Read straight after the click without waiting, so the refusal happens before any request
        // is made.
        assertEquals("输入的号码不正确", toast())
        assertNull(next(input))
    }

    /** A push link opens the main screen on what it points at (type 6: a video). */
    @Test
    fun aPushLinkIsPassedToTheMainScreen() {
        member("13710000101")
        // The payload is JSON after the "?" of the link.
        val link = Intent(app, GuideActivity::class.java).setData(Uri.parse("lianka://open?{\"type\":\"6\",\"videoId\":\"9\"}"))
        val guide = Robolectric.buildActivity(GuideActivity::class.java, link).setup().get()
        val toMain = waitForNext(guide)!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        // The payload's videoId reaches the main screen as the extra "id".
        assertEquals("6" to "9", toMain.getStringExtra("type") to toMain.getStringExtra("id"))
    }

    /** A chat push (type 8) opens the chat with the user it names. */
    @Test
    fun aChatPushOpensTheChat() {
        member("13710000110")
        val push = "lianka://open?{\"type\":\"8\",\"userId\":\"77\",\"nickname\":\"推送者\",\"avatar\":\"\"}"
        val guide = Robolectric.buildActivity(GuideActivity::class.java, Intent(app, GuideActivity::class.java).setData(Uri.parse(push))).setup().get()
        // The main screen is built from the intent the splash started, so it receives the push
        // extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, waitForNext(guide)).setup().get()
        // The chat is the start that counts.
        var chat: Intent? = null
        // next is called repeatedly, dropping any other starts, until the chat screen appears or
        // the wait ends.
        assertTrue(until { chat = next(main); chat?.component?.className == ConversationActivity::class.java.name })
        // The peer arrives as a Parcelable KimUserBriefly under ConversationActivity.KEY_TO_USER.
        val peer = chat!!.getParcelableExtra<KimUserBriefly>(ConversationActivity.KEY_TO_USER)!!
        assertEquals("77" to "推送者", peer.userId to peer.nickname)
    }

    /** A link without a payload (no "?") opens the app as a plain start. */
    @Test
    fun aLinkWithoutPayloadOpensTheMainScreen() {
        member("13710000111")
        // No "?" means no payload, and the link must not stop the normal start.
        val link = Intent(app, GuideActivity::class.java).setData(Uri.parse("lianka://open"))
        val guide = Robolectric.buildActivity(GuideActivity::class.java, link).setup().get()
        assertTrue(until { next(guide)?.component?.className == MainActivity::class.java.name })
    }

    /** When the ad check fails, the splash tries the ad (none here) and opens the main screen once, also after its 12 s wait. */
    @Test
    fun aFailedSplashAdOpensTheMainScreenOnce() {
        member("13710000112")
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        assertTrue(until { next(guide)?.component?.className == MainActivity::class.java.name }) // ads are off
        guide.showAd() // as the ad check's failure does
        // Waits past the splash's 12-second fallback.
        Screens.waitFor(13000)
        // The earlier start was already taken off the queue by next, so the count covers only what
        // showAd and the timed wait led to: one start, not one for each path.
        assertEquals(1, generateSequence { next(guide) }.count { it.component?.className == MainActivity::class.java.name })
    }

    /** A user without a profile is sent to sign-up, whose back button returns to the phone screen. */
    @Test
    fun aUserWithoutProfileSignsUpFirst() {
        // Signed in, but no profile has been saved yet.
        SignIn.lianKa("13710000107")
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // Answers the splash's runtime permission requests so routing can go on.
        Screens.allowPermissions(guide)
        val toSignUp = waitForNext(guide)!!
        assertEquals(SignUpInfoActivity::class.java.name, toSignUp.component!!.className)
        val info = Robolectric.buildActivity(SignUpInfoActivity::class.java, toSignUp).setup().get()
        // Back from sign-up goes to the phone screen, not to the splash.
        info.onBackPressed()
        assertEquals(InputphoneActivity::class.java.name, next(info)!!.component!!.className)
    }

    /** Sign-up asks for the nickname, gender, birthday and avatar in turn and sends nothing without them. */
    @Test
    fun signUpNeedsEveryField() {
        SignIn.lianKa("13710000105")
        val info = signUpScreen(null)
        // Each tap on next shows the toast for the first missing field, in the order nickname,
        // gender, birthday, avatar.
        click(info, R.id.textView_next)
        assertEquals("请填写昵称", toast())
        info.findViewById<EditText>(R.id.edit_name)!!.setText("小十")
        click(info, R.id.textView_next)
        assertEquals("请选择性别", toast())
        click(info, R.id.male_view)
        click(info, R.id.textView_next)
        assertEquals("请选择生日", toast())
        click(info, R.id.select_birthday)
        AccountSteps.buttons(ShadowDialog.getLatestDialog().window!!.decorView).last().performClick()
        click(info, R.id.textView_next)
        assertEquals("请上传头像", toast())
        // With no avatar picked, no next screen is started.
        assertNull(next(info))
    }

    /** Another member's avatar is refused, and the user is sent to pick a different one. */
    @Test
    fun anotherMembersAvatarIsRefused() {
        member("13710000160")
        val taken = photo("taken160", 135.0)
        // Makes the photo the first member's avatar on the server.
        repository.obtainRetrofitService(UserApi::class.java).updatePortrait(upload(taken), "").blockingFirst()
        // Switches to a new user; the first member's avatar stays stored on the server.
        SignIn.lianKa("13710000106")
        val info = signUpScreen("小六")
        // The very same photo file is picked as the new user's avatar.
        pickPhoto(info, R.id.star_select_img, taken)
        click(info, R.id.textView_next)
        val toPick = waitForNext(info, 20000)
        // The refusal leads to FaceDetectSetUp1Activity, the screen for picking another avatar.
        assertEquals(FaceDetectSetUp1Activity::class.java.name, toPick!!.component!!.className)
        assertEquals("该头像已经被使用", toast())
    }

    /** A verified member's avatar must show them; someone else's photo is refused. */
    @Test
    fun aVerifiedMembersAvatarMustShowThem() {
        member("13710000108")
        // Verified with one face, while a photo of another is picked below.
        repository.obtainRetrofitService(CommonApi::class.java).faceAuthentic(upload(photo("face108", 225.0))).blockingFirst()
        val screen = Robolectric.buildActivity(SignUpAvaterActivity::class.java, SignUpAvaterActivity.creatIntent(app, "3")).setup().get()
        until { screen.oss != null }
        pickPhoto(screen, R.id.select_img_2, photo("other108", 315.0))
        assertTrue(until(20000) { toast() == "请上传真人头像" })
        // The screen stays open so the user can pick again.
        assertFalse(screen.isFinishing)
    }

    /** A face that already verifies another account does not verify a second one. */
    @Test
    fun oneFaceVerifiesOneAccount() {
        val face = photo("face109", 0.0)
        member("13710000190")
        // The face verifies the first account before the test's own user signs in.
        repository.obtainRetrofitService(CommonApi::class.java).faceAuthentic(upload(face)).blockingFirst()
        member("13710000109")
        System.setProperty("lianka.face.image", face.path)
        try {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            val check = Robolectric.buildActivity(FaceDetectSetUp3Activity::class.java,
                FaceDetectSetUp3Activity.creatIntent(app, "3")).setup().get()
            assertTrue(until(30000) { toast() == "该人脸已认证其他账号" })
            // No next screen starts after the refusal.
            assertNull(next(check))
            // The server still holds the second account as unverified.
            assertFalse(repository.obtainRetrofitService(UserApi::class.java).authUserInfo().blockingFirst().data!!.isFaceAuth)
        } finally {
            System.clearProperty("lianka.face.image")
        }
    }

    /** At sign-up the liveness check makes the chosen photo a verified avatar and goes on to the labels. */
    @Test
    fun signUpLivenessVerifiesTheChosenAvatar() {
        SignIn.lianKa("13710000117")
        val photo = photo("face117", 60.0)
        // Stands for the avatar chosen earlier in sign-up; the same photo goes to the camera
        // below.
        DetectDataUtil.setOldAvater(upload(photo))
        System.setProperty("lianka.face.image", photo.path)
        try {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            val check = Robolectric.buildActivity(FaceDetectSetUp3Activity::class.java,
                FaceDetectSetUp3Activity.creatIntent(app, "1")).setup().get()
            assertEquals(SignUpLableActivity::class.java.name, waitForNext(check, 30000)!!.component!!.className)
            val me = repository.obtainRetrofitService(UserApi::class.java).authUserInfo().blockingFirst().data!!
            // The server's avatar must be the one chosen at sign-up, now verified.
            assertTrue(me.isPortraitAuth && me.avatar == DetectDataUtil.oldAvater)
        } finally {
            System.clearProperty("lianka.face.image")
        }
    }
}
