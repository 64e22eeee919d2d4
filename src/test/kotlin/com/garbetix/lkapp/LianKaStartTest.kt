package com.garbetix.lkapp

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.view.PhoneCode
import com.garbetix.lkapp.chat.KimSignIn
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.login.AccountSteps
import com.garbetix.lkapp.login.mvp.ui.activity.GuideActivity
import com.garbetix.lkapp.login.mvp.ui.activity.InputphoneActivity
import com.garbetix.lkapp.login.mvp.ui.activity.LoginActivity
import com.garbetix.lkapp.stubs.server.StandInServer
import com.garralin.kim.service.KimService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * LianKa's start (README): the stand-in servers, BaseApplication, the launcher GuideActivity on a new phone (no
 * stored user, no permission granted): the user allows what it asks, logs in on the phone login screen with the SMS
 * code (an account made before), allows what the main screen asks; the main screen is drawn to
 * target/screens/lianka-start.png.
 */
@RunWith(LiankaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LianKaStartTest {
    @Test
    fun aNewPhoneLogsInToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)
        val phone = "13709000001"
        AccountSteps.member(phone) // the account, made before on another phone
        UserManager.signOut() // this phone stores no user
        Screens.newPhone()

        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        Screens.allowPermissions(guide)
        val next = AccountSteps.waitForNext(guide) // after the server's answer to the ad check
        assertEquals(InputphoneActivity::class.java.name, next!!.component!!.className)
        val input = Robolectric.buildActivity(InputphoneActivity::class.java, next).setup().get()
        input.findViewById<EditText>(R.id.edt_phone)!!.setText(phone)
        input.findViewById<View>(R.id.iv_check_inputphone_view)!!.performClick()
        input.findViewById<View>(R.id.tv_commit)!!.performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, AccountSteps.waitForNext(input)).setup().get()
        assertTrue(Screens.until { StandInServer.lastSmsCode(phone) != null })
        val phoneCode = login.findViewById<PhoneCode>(R.id.PhoneCode)!!
        (0 until phoneCode.childCount).map { phoneCode.getChildAt(it) }.filterIsInstance<EditText>().first().setText(StandInServer.lastSmsCode(phone))
        // the login signs in to Kim, whose KimService the phone starts
        Screens.until { shadowOf(app).peekNextStartedService()?.component?.className == KimService::class.java.name }
        KimSignIn.deliverStart()
        val toMain = AccountSteps.waitForNext(login, 15000)
        assertEquals(MainActivity::class.java.name, toMain!!.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        Screens.allowPermissions(main)
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION))
        val png = Screens.png(main, "lianka-start")
        println("LianKa start: ${png.absolutePath}")
        println("LianKa shows: " + Screens.texts(main).joinToString(" | "))
        assertTrue(png.length() > 0)
    }

    /** No layout of either program shows a view's id as its text or hint. */
    @Test
    fun noLayoutShowsAViewsIdAsItsText() {
        val text = Regex("""android:(?:text|hint)="([^"]*)"""")
        val idTexts = File("../src/main/res/layout").listFiles()!!.flatMap { layout ->
            Regex("""<[\w.]+[^<>]*?android:id="@\+id/(\w+)"[^<>]*>""").findAll(layout.readText()).mapNotNull { view ->
                text.find(view.value)?.groupValues?.get(1)?.takeIf { it.replace(' ', '_').equals(view.groupValues[1], true) }
            }.map { "${layout.name}: $it" }.toList()
        }
        assertEquals(emptyList<String>(), idTexts)
    }
}
