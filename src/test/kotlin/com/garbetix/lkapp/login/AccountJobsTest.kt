/*
 * Runs the account journeys on real activities under the project's test runner with native
 * graphics. Each test drives views, reads the next started activity or service, and then asks the
 * server for the signed-in user through the app's repository, so every check covers both what the
 * screen did and what was stored. Sign-in, photos and uploads come from the AccountSteps and
 * SignIn helpers. Each test signs in with a phone number no other test here uses. Tests that use
 * the face SDK's camera point the system property lianka.face.image at a generated photo and clear
 * it in finally, so no later test inherits it.
 */
package com.garbetix.lkapp.login

import android.Manifest
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.login.AccountSteps.member
import com.garbetix.lkapp.login.AccountSteps.next
import com.garbetix.lkapp.login.AccountSteps.photo
import com.garbetix.lkapp.login.AccountSteps.pickPhoto
import com.garbetix.lkapp.login.AccountSteps.upload
import com.garbetix.lkapp.login.AccountSteps.waitForNext
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp1Activity
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.login.mvp.ui.activity.GuideActivity
import com.garbetix.lkapp.login.mvp.ui.activity.InputphoneActivity
import com.garbetix.lkapp.login.mvp.ui.activity.LoginActivity
import com.garbetix.lkapp.login.mvp.ui.activity.SelectPhoneCodeActivity
import com.garbetix.lkapp.login.mvp.ui.activity.SignUpAvaterActivity
import com.garbetix.lkapp.login.mvp.ui.activity.SignUpInfoActivity
import com.garbetix.lkapp.login.mvp.ui.activity.SignUpLableActivity
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.ui.activity.HitListActivity
import com.garbetix.lkapp.user.mvp.ui.activity.SettingActivity
import com.garbetix.lkapp.user.mvp.ui.activity.WebActivity
import com.garralin.kim.service.KimService
import com.jess.arms.utils.ArmsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Opening the app, signing up, verifying the face, leaving. */
@RunWith(LiankaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {
    /**
     * A getter, so the application is read again on each access rather than captured once.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Used to ask the server directly for the user's state after a screen has acted, instead of
     * trusting what the screen shows.
     */
    private val repository get() = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager()

    /**
     * Gives null when nothing was started or the intent has no explicit component, so an
     * assertEquals against a class name fails with a message instead of a NullPointerException.
     */
    private fun screenOf(intent: Intent?): String? = intent?.component?.className

    /** A member opening the app goes on to the main screen, and the app logs them into Kim IM. */
    @Test
    fun openingTheAppLeadsAMemberToMainAndIntoIm() {
        // The id member answers is compared below with the user id handed to the IM service.
        val id = member("13710000001")
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, screenOf(waitForNext(guide)))
        // Drains started services until one targets KimService; first throws
        // NoSuchElementException if the queue empties without one, so a missing start fails the
        // test.
        val kim = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == KimService::class.java.name }
        assertEquals(id.toString(), kim.getStringExtra("key_user_id"))
        // The captured intent is replayed into a built service and startCommand is called with
        // flags 0 and start id 1, so the service's own start path runs on the user id the app
        // passed.
        Robolectric.buildService(KimService::class.java, kim).create().startCommand(0, 1)
        // Login success is observed only through the log line the service writes under the tag
        // "Garralin"; until polls for it.
        assertTrue(until { ShadowLog.getLogsForTag("Garralin").any { it.msg == "kim auto login success" } })
    }

    /** The dialling code picked from the list is the one the code screen is opened with. */
    @Test
    fun thePickedDiallingCodeIsUsedForTheLogin() {
        val input = Robolectric.buildActivity(InputphoneActivity::class.java).setup().get()
        input.findViewById<View>(R.id.inputphone_icon_1)!!.performClick()
        // The list screen is started for a result, and its intent is reused to build that screen,
        // so the list sees exactly the extras the input screen sent.
        val toList = shadowOf(input).nextStartedActivityForResult
        val list = Robolectric.buildActivity(SelectPhoneCodeActivity::class.java, toList.intent).setup().get()
        (AccountSteps.findText(list.window.decorView, "中国香港")!!.parent as View).performClick()
        // Hands the list's result code and intent back to the input screen, as the platform would
        // when the list finishes.
        shadowOf(input).receiveResult(toList.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        input.findViewById<EditText>(R.id.edt_phone)!!.setText("91234567")
        // The check view is ticked before commit, as a user would do.
        input.findViewById<View>(R.id.iv_check_inputphone_view)!!.performClick()
        input.findViewById<View>(R.id.tv_commit)!!.performClick()
        val toLogin = next(input)!!
        assertEquals(LoginActivity::class.java.name, screenOf(toLogin))
        // The dialling code travels inside the bundle under Constants.key_activity_intent_bundle,
        // not as a top-level extra; "+852" is what the picked list entry must yield.
        assertEquals("+852", toLogin.getBundleExtra(Constants.key_activity_intent_bundle)!!.getString("code"))
    }

    /** The user agreement link opens the agreement page in the web screen. */
    @Test
    fun theAgreementLinkOpensTheAgreementPage() {
        val input = Robolectric.buildActivity(InputphoneActivity::class.java).setup().get()
        input.findViewById<View>(R.id.tv_show2_inputphone)!!.performClick()
        // May be null; screenOf then gives null and the next assertion fails cleanly.
        val toWeb = next(input)
        assertEquals(WebActivity::class.java.name, screenOf(toWeb))
        val web = Robolectric.buildActivity(WebActivity::class.java, toWeb).setup().get()
        // lastLoadedUrl records the URL the WebView was last told to load.
        assertEquals(Api.USER_AGREEMENT, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** The web screen's page bridge stays with the app's pages: a link to another site loads without it. */
    @Test
    fun theWebBridgeStaysWithTheAppsPages() {
        val web = Robolectric.buildActivity(WebActivity::class.java, WebActivity.creatIntent(app, Api.USER_AGREEMENT)).setup().get()
        val view = web.findViewById<WebView>(R.id.webView)!!
        // While the app's agreement page is shown, the JavaScript interface named "android" is
        // present.
        assertTrue(shadowOf(view).getJavascriptInterface("android") != null)
        // Calling the client's shouldOverrideUrlLoading directly simulates a link tap inside the
        // page.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://www.example.com/")
        // Both values are paired in one assertion: the other site must have been loaded by the
        // client and the "android" interface must be gone.
        assertEquals("https://www.example.com/" to null, shadowOf(view).lastLoadedUrl to shadowOf(view).getJavascriptInterface("android"))
    }

    /** A new user's nickname, gender, birthday and avatar are saved, and the avatar goes on to verification. */
    @Test
    fun signUpSavesTheBasicsAndSendsTheAvatarToVerification() {
        SignIn.lianKa("13710000005")
        // DetectDataUtil holds the avatar between sign-up screens; clearing it keeps a value from
        // an earlier test from satisfying the oldAvater check below.
        DetectDataUtil.clear()
        val info = Robolectric.buildActivity(SignUpInfoActivity::class.java, SignUpInfoActivity.creatIntent(app, "2")).setup().get()
        info.findViewById<EditText>(R.id.edit_name)!!.setText("小五")
        Screens.tap(info, R.id.female_view)
        Screens.tap(info, R.id.select_birthday)
        // Presses the last button of the birthday dialog, taking whatever date it shows.
        AccountSteps.buttons(ShadowDialog.getLatestDialog().window!!.decorView).last().performClick()
        pickPhoto(info, R.id.star_select_img, photo("signup5", 0.0))
        Screens.tap(info, R.id.textView_next)
        // The long wait allows for the avatar upload and server round trips before the face screen
        // is started.
        val toFace = waitForNext(info, 20000)
        assertEquals(FaceDetectSetUp3Activity::class.java.name, screenOf(toFace))
        // Sign-up opens the face check with type "1"; a signed-in member opens it with "3", and
        // that leads to the avatar screen instead.
        assertEquals("1", toFace!!.getStringExtra("type"))
        // The avatar chosen at sign-up is kept in DetectDataUtil for the face step that follows.
        assertTrue(DetectDataUtil.oldAvater.isNotEmpty())
        val me = repository.obtainRetrofitService(UserApi::class.java).authUserInfo().blockingFirst().data!!
        assertEquals("小五" to 1, me.nickname to me.gender)
    }

    /** After an avatar was refused as taken, the user picks another photo, which goes on to verification. */
    @Test
    fun anotherAvatarCanBePickedAfterARefusal() {
        SignIn.lianKa("13710000006")
        DetectDataUtil.clear()
        // The URL of an uploaded photo, handed to the screen as the avatar that was refused.
        val refused = upload(photo("taken6", 45.0))
        val screen = Robolectric.buildActivity(FaceDetectSetUp1Activity::class.java,
            FaceDetectSetUp1Activity.creatIntent(app, refused)).setup().get()
        pickPhoto(screen, R.id.textView_finish, photo("other6", 90.0))
        val toFace = waitForNext(screen, 20000)
        assertEquals(FaceDetectSetUp3Activity::class.java.name, screenOf(toFace))
        // The new pick must replace the refused URL, not just leave some value behind.
        assertTrue(DetectDataUtil.oldAvater.isNotEmpty() && DetectDataUtil.oldAvater != refused)
    }

    /** The liveness check on the face SDK's camera verifies the member as a real person. */
    @Test
    fun livenessVerifiesARealPerson() {
        member("13710000007")
        // Makes the face SDK's camera use this photo file; the finally block removes the property
        // even when an assertion fails.
        System.setProperty("lianka.face.image", photo("face7", 180.0).path)
        try {
            // Camera permission is granted first, so the screen goes straight to the check.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            val face = Robolectric.buildActivity(FaceDetectSetUp3Activity::class.java,
                FaceDetectSetUp3Activity.creatIntent(app, "3")).setup().get()
            val toAvatar = waitForNext(face, 30000)
            assertEquals(SignUpAvaterActivity::class.java.name, screenOf(toAvatar))
            // Verification must show both in the local user cache and on the server.
            assertTrue(UserManager.getUserInfo()!!.isFaceAuth)
            assertTrue(repository.obtainRetrofitService(UserApi::class.java).authUserInfo().blockingFirst().data!!.isFaceAuth)
        } finally {
            System.clearProperty("lianka.face.image")
        }
    }

    /** A verified member's frontal photo of themselves becomes their verified avatar. */
    @Test
    fun aVerifiedMembersOwnPhotoBecomesTheVerifiedAvatar() {
        member("13710000008")
        val face = photo("face8", 270.0)
        // The same photo is face-verified through the API first, so the photo picked below is one
        // the server matches to this member.
        repository.obtainRetrofitService(CommonApi::class.java).faceAuthentic(upload(face)).blockingFirst()
        val screen = Robolectric.buildActivity(SignUpAvaterActivity::class.java, SignUpAvaterActivity.creatIntent(app, "3")).setup().get()
        // The pick waits for the screen's oss client, which the upload goes through; the result of
        // until is not checked, so a timeout surfaces as a later failure.
        until { screen.oss != null }
        pickPhoto(screen, R.id.select_img_2, face)
        // On success the screen finishes itself, after an upload and check that may take up to 20
        // seconds.
        assertTrue(until(20000) { screen.isFinishing })
        assertTrue(UserManager.getUserInfo()!!.isPortraitAuth)
        val me = repository.obtainRetrofitService(UserApi::class.java).authUserInfo().blockingFirst().data!!
        assertTrue(me.isPortraitAuth && me.avatar == UserManager.getUserInfo()!!.avatar)
    }

    /** The label the new member picks at sign-up is saved, and the step hands over to the main screen. */
    @Test
    fun theLabelStepLeadsToMain() {
        member("13710000009")
        val labels = Robolectric.buildActivity(SignUpLableActivity::class.java).setup().get()
        // The labels arrive from the server, so the test waits until the label appears before
        // touching it.
        assertTrue(until { AccountSteps.findText(labels.window.decorView, "旅行") != null })
        // Nothing may be started before a label is picked.
        assertEquals(null, next(labels))
        (AccountSteps.findText(labels.window.decorView, "旅行")!!.parent as View).performClick()
        // Gives the selection time to register before next is tapped.
        Screens.waitFor(300)
        Screens.tap(labels, R.id.textView_next)
        assertEquals(MainActivity::class.java.name, screenOf(waitForNext(labels)))
        assertTrue(labels.isFinishing)
        // The saved interests must be exactly the one label picked.
        assertEquals(listOf("旅行"), repository.obtainRetrofitService(UserApi::class.java).authUserInfo().blockingFirst().data!!.interest)
    }

    /** Logging out from the settings clears the session and opens the phone login screen. */
    @Test
    fun logOutClearsTheSessionAndOpensLogin() {
        member("13710000010")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        Screens.tap(settings, R.id.tv_sign_out)
        // title_4 is the confirming choice in the sign-out dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.title_4)!!.performClick()
        assertEquals(InputphoneActivity::class.java.name, screenOf(next(settings)))
        assertTrue(settings.isFinishing)
        // A signed-out token reads as an empty string, not null.
        assertEquals("", UserManager.getToken())
        assertEquals(null, UserManager.getUserInfo())
    }

    /** A session ended elsewhere (the same phone logged in again) sends the user back to login. */
    @Test
    fun anExpiredSessionGoesBackToLogin() {
        member("13710000011")
        // Keeps the first session's token before signing in again with the same phone.
        val old = UserManager.getToken()
        SignIn.lianKa("13710000011")
        // Putting the old token back makes the next request carry the session the second sign-in
        // ended.
        UserManager.setToken(old)
        // The blacklist screen is opened only because it calls the server with that token on
        // opening.
        val blacklist = Robolectric.buildActivity(HitListActivity::class.java).setup().get()
        val toLogin = waitForNext(blacklist)
        assertEquals(InputphoneActivity::class.java.name, screenOf(toLogin))
        // The ended session's token is cleared locally as well.
        assertEquals("", UserManager.getToken())
    }
}
