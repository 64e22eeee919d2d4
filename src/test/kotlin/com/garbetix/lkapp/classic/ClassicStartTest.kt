package com.garbetix.lkapp.classic

import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.MyApplication
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.activity.login.GuideActivity
import com.garbetix.lkapp.activity.login.ToLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * LianKa classic's start (README): the stand-in servers, MyApplication, the launcher GuideActivity; with no
 * stored user it goes on to the phone login screen, drawn to target/screens/classic-start.png.
 */
@RunWith(LiankaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClassicStartTest {
    @Test
    fun opensThePhoneLoginScreenWithNoStoredUser() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        Screens.waitFor(2000)
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(ToLoginActivity::class.java.name, next.component!!.className)

        val login = Robolectric.buildActivity(ToLoginActivity::class.java, next).setup().get()
        Screens.waitFor(500)
        val png = Screens.png(login, "classic-start")
        println("Classic start: ${png.absolutePath}")
        println("Classic shows: " + Screens.texts(login).joinToString(" | "))
        assertTrue(png.length() > 0)
    }
}
