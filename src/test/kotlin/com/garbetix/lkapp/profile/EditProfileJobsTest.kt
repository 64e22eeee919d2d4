/*
 * Drives the edit jobs that start from the Me tab and checks each result twice: on screen and from
 * the server through UserApi. edit builds a fresh MainActivity into the shared main field,
 * switches to the Me tab, and opens EditActivity from the intent the tap started, with fixed
 * pauses between the steps. editText reuses edit, so main is always set before it is read. Each
 * test creates its user with Kit.user and its own phone number before it builds any screen. all
 * walks the view tree downward, and clickable walks it upward.
 */
package com.garbetix.lkapp.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.home.Kit
import com.garbetix.lkapp.home.v
import com.garbetix.lkapp.stubs.server.StandInServer
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.ui.activity.EditActivity
import com.garbetix.lkapp.user.mvp.ui.activity.EditSignActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Editing my info, nickname, signature and labels, from the Me tab. */
@RunWith(LiankaTestRunner::class)
class EditProfileJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only inside edit; reading it before edit has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /** The Me tab, then one of its buttons that opens EditActivity. */
    private fun edit(button: Int): EditActivity {
        main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.creatIntent(app, "", "")).setup().get()
        // Fixed pauses let each screen's start-up work finish before the next tap; ll_user is the
        // Me tab.
        Screens.waitFor(800)
        Screens.tap(main, R.id.ll_user)
        Screens.waitFor(800)
        main.v<View>(button).performClick()
        val next = Kit.next(main)!!
        // Checks the started screen's class before building it, so a button that opens something
        // else fails here.
        assertEquals(EditActivity::class.java.name, next.component!!.className)
        val edit = Robolectric.buildActivity(EditActivity::class.java, next).setup().get()
        Screens.waitFor(800)
        return edit
    }

    /**
     * Asks the server on every call, so checks inside Screens.until poll fresh data.
     */
    private fun me() = Kit.api(UserApi::class.java).authUserInfo().blockingFirst().data!!

    /** The height picker saves my height. */
    @Test
    fun editHeight() {
        Kit.user("13720004600", "改资料")
        val edit = edit(R.id.iv_edit)
        edit.v<View>(R.id.setting_height).performClick()
        // Takes the first NumberPicker found anywhere in the latest dialog's window, in the
        // pre-order that all gives.
        val wheel = Kit.latestDialog().window!!.decorView.let { root -> all(root).filterIsInstance<NumberPicker>().first() }
        // The test expects picker value 70 to be saved as height "170" and shown as "170cm".
        wheel.value = 70
        Kit.clickInDialog("OK")
        assertTrue(Screens.until { me().heightInfo == "170" })
        assertEquals("170cm", edit.v<TextView>(R.id.user_height).text.toString())
    }

    /** My info screen shows the signature I have. */
    @Test
    fun infoShowsMySignature() {
        Kit.user("13720004601", "有签名")
        // The signature is set on the server before any screen exists. The next line refreshes
        // UserManager.userInfo from the server, so the local copy carries it too.
        Kit.api(UserApi::class.java).editUserInfo("signInfo", "天天向上").blockingFirst()
        UserManager.userInfo = me()
        val edit = edit(R.id.iv_edit)
        assertEquals("天天向上", edit.v<TextView>(R.id.user_sign).text.toString())
    }

    /**
     * The nickname and the signature are typed on the edit screen and saved; back on it, its view
     * [shown] and the Me tab's show [text] at once, and the Me tab, still shown, asks the server for me no more.
     */
    private fun editText(row: Int, text: String, shown: Int) {
        val edit = edit(R.id.iv_edit)
        edit.v<View>(row).performClick()
        val next = Kit.next(edit)!!
        // Both the nickname row and the signature row open EditSignActivity; its intent comes from
        // the tap on edit.
        val sign = Robolectric.buildActivity(EditSignActivity::class.java, next).setup().get()
        sign.v<EditText>(R.id.edt_sign).setText(text)
        sign.v<View>(R.id.post_edit).performClick()
        assertTrue(Screens.until { sign.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(sign).resultCode)
        // The result is handed to edit by hand with null data. The texts checked next therefore
        // cannot come from the result's extras.
        shadowOf(edit).receiveResult(next, Activity.RESULT_OK, null)
        assertEquals(text, edit.v<TextView>(shown).text.toString())
        assertEquals(text, main.v<TextView>(shown).text.toString())
        // Counts the user-info calls, waits 1 s and expects the same count, so the shown Me tab
        // did not fetch the user again after the edit.
        val asked = StandInServer.calls("POST /user/auth/info")
        Screens.waitFor(1000)
        assertEquals(asked, StandInServer.calls("POST /user/auth/info"))
    }

    /** Edit the nickname. */
    @Test
    fun editNickname() {
        Kit.user("13720004700", "旧昵称")
        editText(R.id.setting_name, "新昵称", R.id.user_name)
        assertEquals("新昵称", me().nickname)
        // Both the server copy and the app's local userInfo must hold the new nickname.
        assertEquals("新昵称", UserManager.userInfo!!.nickname)
    }

    /** Edit the signature. */
    @Test
    fun editSignature() {
        Kit.user("13720004800", "写签名")
        editText(R.id.setting_sign, "今天也要开心", R.id.user_sign)
        assertEquals("今天也要开心", me().signInfo)
    }

    /** Pick labels and save them. */
    @Test
    fun editLabels() {
        Kit.user("13720004900", "选标签")
        val edit = edit(R.id.add_lables)
        // The labels appear only after loading, so the test polls for "旅行" before it taps.
        assertTrue(Screens.until { Kit.find(edit.window.decorView, "旅行") != null })
        // The found text view may take no clicks itself, so the tap goes to its nearest ancestor
        // that has a click listener.
        clickable(Kit.find(edit.window.decorView, "旅行")!!).performClick()
        Screens.waitFor(200)
        edit.v<View>(R.id.textView_next).performClick()
        assertTrue(Screens.until { ShadowToast.getTextOfLatestToast() == "更新成功" })
        // The saved interests must be exactly the one picked label.
        assertEquals(listOf("旅行"), me().interest)
    }

    /**
     * Pre-order: each group comes before its children, and the groups themselves are included as
     * well as the leaves.
     */
    private fun all(v: View): List<View> =
        if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    private fun clickable(v: View): View {
        var x: View = v
        // Climbs the parents until one has a click listener; with no such ancestor, the cast fails
        // once it reaches a parent that is not a View.
        while (!x.hasOnClickListeners()) x = x.parent as View
        return x
    }
}
