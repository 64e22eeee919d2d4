package com.garbetix.lkapp.classic

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.MyApplication
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.login.GuideActivity
import com.garbetix.lkapp.activity.login.LoginActivity
import com.garbetix.lkapp.activity.login.ToLoginActivity
import com.garbetix.lkapp.app.view.PhoneCode
import com.garbetix.lkapp.classic.account.Users
import com.garbetix.lkapp.classic.feed.Feed
import com.garbetix.lkapp.stubs.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * LianKa classic's start (README): the stand-in servers, MyApplication, the launcher GuideActivity on a new phone (no
 * stored user, no permission granted); it goes on to the phone login, where a user signed up before logs in with the
 * SMS code, and to the main screen, whose permission requests the user allows; drawn to target/screens/classic-start.png.
 */
@RunWith(LiankaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClassicStartTest {
    @Test
    fun aNewPhoneLogsInToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        val phone = "13759000001"
        Feed.user(phone, "新手机") // the account, made before on another phone
        app.getSharedPreferences("mInfo", 0).edit().clear().commit() // this phone stores no user
        Screens.newPhone()

        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        Screens.waitFor(2000)
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(ToLoginActivity::class.java.name, next.component!!.className)
        val login = Robolectric.buildActivity(ToLoginActivity::class.java, next).setup().get()
        login.findViewById<EditText>(R.id.editText_phone)!!.setText(phone)
        login.findViewById<View>(R.id.tv_get_code)!!.performClick()
        val code = Robolectric.buildActivity(LoginActivity::class.java, Users.next(login)).setup().get()
        (code.findViewById<PhoneCode>(R.id.PhoneCode)!!.getChildAt(1) as EditText).setText(StandInServer.lastSmsCode(phone))
        code.findViewById<View>(R.id.btnNext)!!.performClick()
        val toMain = Users.next(code)
        assertEquals(MainActivity::class.java.name, toMain!!.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        Screens.allowPermissions(main)
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION))
        val png = Screens.png(main, "classic-start")
        println("Classic start: ${png.absolutePath}")
        println("Classic shows: " + Screens.texts(main).joinToString(" | "))
        assertTrue(png.length() > 0)
    }
}
