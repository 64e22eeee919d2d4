package com.garbetix.lkapp.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.home.Kit
import com.garbetix.lkapp.home.v
import com.garbetix.lkapp.login.mvp.ui.activity.InputphoneActivity
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.ui.activity.EditActivity
import com.garbetix.lkapp.user.mvp.ui.activity.EditSignActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The rules the profile jobs rest on: what the edit screens refuse, blocked users, an expired sign-in, my own id. */
@RunWith(LiankaTestRunner::class)
class ProfileRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun nicknameScreen(current: String): EditSignActivity {
        val intent = Intent(app, EditSignActivity::class.java).putExtra(Constants.key_activity_intent_bundle, Bundle().apply {
            putBoolean(EditSignActivity.key_is_edit_name, true)
            putString(EditSignActivity.key_edit_content, current)
        })
        return Robolectric.buildActivity(EditSignActivity::class.java, intent).setup().get()
    }

    private fun profileOf(userId: Long): UserActivity {
        val intent = Intent(app, UserActivity::class.java)
            .putExtra(Constants.key_activity_intent_bundle, Bundle().apply { putString("userId", userId.toString()) })
        return Robolectric.buildActivity(UserActivity::class.java, intent).setup().get()
    }

    private fun me() = Kit.api(UserApi::class.java).authUserInfo().blockingFirst().data!!

    /** An emptied nickname is not sent; a nickname is cut at ten characters. */
    @Test
    fun nicknameMustBeGivenAndShort() {
        Kit.user("13720014700", "原名")
        val screen = nicknameScreen("原名")
        val box = screen.v<EditText>(R.id.edt_sign)
        box.setText("")
        screen.v<View>(R.id.post_edit).performClick()
        Screens.waitFor(500)
        assertFalse(screen.isFinishing)
        box.setText("一二三四五六七八九十多余")
        assertEquals("一二三四五六七八九十", box.text.toString())
        assertEquals("10", screen.v<TextView>(R.id.tv_edit_num).text.toString())
        assertEquals("原名", me().nickname)
    }

    /** A nickname of blanks reaches the server, which refuses it; the screen stays. */
    @Test
    fun blankNicknameIsRefused() {
        Kit.user("13720014701", "有名字")
        val screen = nicknameScreen("有名字")
        screen.v<EditText>(R.id.edt_sign).setText("   ")
        screen.v<View>(R.id.post_edit).performClick()
        assertTrue(Screens.until { ShadowToast.getTextOfLatestToast() == "昵称不能为空" })
        assertFalse(screen.isFinishing)
        assertEquals("有名字", me().nickname)
    }

    /** At most ten labels can be picked. */
    @Test
    fun atMostTenLabels() {
        Kit.user("13720014900", "标签多")
        val edit = Robolectric.buildActivity(EditActivity::class.java, EditActivity.creatIntent(app, "1")).setup().get()
        val labels = listOf("旅行", "美食", "电影", "音乐", "运动", "摄影", "游戏", "阅读", "宠物", "舞蹈", "开朗")
        assertTrue(Screens.until { Kit.find(edit.window.decorView, "开朗") != null })
        for (label in labels) {
            var v: View = Kit.find(edit.window.decorView, label)!!
            while (!v.hasOnClickListeners()) v = v.parent as View
            v.performClick()
            Screens.waitFor(100)
        }
        assertEquals("最多选择10个标签", ShadowToast.getTextOfLatestToast())
    }

    /** A label refused at the limit is picked with one tap once another is let go. */
    @Test
    fun refusedLabelTakesOneTapOnceRoomIsMade() {
        Kit.user("13720014901", "标签让位")
        val edit = Robolectric.buildActivity(EditActivity::class.java, EditActivity.creatIntent(app, "1")).setup().get()
        assertTrue(Screens.until { Kit.find(edit.window.decorView, "开朗") != null })
        val taps = listOf("旅行", "美食", "电影", "音乐", "运动", "摄影", "游戏", "阅读", "宠物", "开朗", "舞蹈", "安静", "旅行", "舞蹈", "开朗", "安静")
        for (label in taps) {
            var v: View = Kit.find(edit.window.decorView, label)!!
            while (!v.hasOnClickListeners()) v = v.parent as View
            v.performClick()
            Screens.waitFor(100)
        }
        edit.v<View>(R.id.textView_next).performClick()
        assertTrue(Screens.until { ShadowToast.getTextOfLatestToast() == "更新成功" })
        assertTrue(me().interest.contains("舞蹈"))
        assertEquals(listOf("安静"), me().character)
    }

    /** A user who blocked me can't be looked at: the profile stays empty with the server's word. */
    @Test
    fun blockedMeProfileStaysEmpty() {
        val me = Kit.user("13720014400", "被拉黑的人")
        val other = Kit.user("13720014401", "拉黑我的人")
        Kit.api(UserApi::class.java).addBlackFriend(me.toString(), other.toString()).blockingFirst()
        Kit.user("13720014400", "被拉黑的人")
        val screen = profileOf(other)
        assertTrue(Screens.until { ShadowToast.getTextOfLatestToast() == "用户不存在" })
        assertNull(screen.dataInfo)
    }

    /** On a profile that stays empty (its user blocked me), a tap on follow or on the avatar does nothing. */
    @Test
    fun emptyProfileIgnoresTaps() {
        val me = Kit.user("13720014300", "点空主页")
        val other = Kit.user("13720014301", "拉黑了我")
        Kit.api(UserApi::class.java).addBlackFriend(me.toString(), other.toString()).blockingFirst()
        Kit.user("13720014300", "点空主页")
        val screen = profileOf(other)
        assertTrue(Screens.until { ShadowToast.getTextOfLatestToast() == "用户不存在" })
        screen.v<View>(R.id.user_follow).performClick()
        screen.v<View>(R.id.user_avater).performClick()
        assertNull(Kit.next(screen, 500))
    }

    /** My own id opens my home page inside the profile screen, with its back buttons. */
    @Test
    fun myOwnIdShowsMyHomePage() {
        val me = Kit.user("13720014200", "看自己")
        val screen = profileOf(me)
        Screens.waitFor(800)
        assertEquals(View.VISIBLE, screen.v<View>(R.id.fl_container).visibility)
        assertEquals(View.VISIBLE, screen.v<View>(R.id.iv_reture).visibility)
        assertEquals("看自己", screen.v<View>(R.id.fl_container).v<TextView>(R.id.user_name).text.toString())
    }

    /** Any profile call: a sign-in the server no longer knows (401) signs out and goes back to the phone login. */
    @Test
    fun expiredSignInGoesBackToLogin() {
        val other = Kit.user("13720014001", "随便看看")
        Kit.user("13720014000", "过期了")
        val screen = profileOf(other)
        assertTrue(Screens.until { screen.dataInfo != null })
        UserManager.setToken("expired-token")
        screen.v<View>(R.id.user_follow).performClick()
        val next = Kit.next(screen, 5000)!!
        assertEquals(InputphoneActivity::class.java.name, next.component!!.className)
        assertTrue(UserManager.getToken().isNullOrEmpty())
    }
}
