package com.garbetix.lkapp

import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.login.mvp.ui.activity.GuideActivity
import com.garbetix.lkapp.login.mvp.ui.activity.InputphoneActivity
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
 * LianKa's start (README): the stand-in servers, BaseApplication, the launcher GuideActivity; with no
 * stored user it goes on to the phone login screen, which is drawn to target/screens/lianka-start.png.
 */
@RunWith(LiankaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LianKaStartTest {
    @Test
    fun opensThePhoneLoginScreenWithNoStoredUser() {
        assertTrue(RuntimeEnvironment.getApplication() is BaseApplication)
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        Screens.waitFor(5000)
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(InputphoneActivity::class.java.name, next.component!!.className)

        val login = Robolectric.buildActivity(InputphoneActivity::class.java, next).setup().get()
        Screens.waitFor(500)
        val png = Screens.png(login, "lianka-start")
        println("LianKa start: ${png.absolutePath}")
        println("LianKa shows: " + Screens.texts(login).joinToString(" | "))
        assertTrue(png.length() > 0)
    }

    /** Issue 23: no layout of either program shows a view's id as its text or hint. */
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
