package com.garbetix.lkapp.classic.account

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.login.InviteCodeActivity
import com.garbetix.lkapp.activity.login.SelectHobbyActivity
import com.garbetix.lkapp.activity.login.SignUpInfoActivity
import com.garbetix.lkapp.activity.login.ToLoginActivity
import com.garbetix.lkapp.activity.mine.NewModifyProfileActivity
import com.garbetix.lkapp.activity.mine.NewPhoneActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.model.mine.PBlock
import com.garbetix.lkapp.model.mine.PUserPage
import com.google.gson.Gson
import com.garbetix.lkapp.activity.mine.edit.EditNickNameActivity
import com.garbetix.lkapp.app.view.PhoneCode
import com.garbetix.lkapp.classic.account.Users.next
import com.garbetix.lkapp.classic.account.Users.start
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.stubs.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Classic rules: what the account and profile screens refuse, and where they send the user. */
@RunWith(LiankaTestRunner::class)
class AccountRulesTest {
    /**
     * Hands the toast check to Screens.until, whose Boolean result the caller passes to
     * assertTrue, so a toast raised after an asynchronous reply still counts.
     */
    private fun toast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    /** A wrong SMS code is refused with the server's message and logs no one in. */
    @Test
    fun wrongSmsCodeIsRefused() {
        val phone = "13752000001"
        val screen = Users.codeScreen(phone)
        // Picks a code that cannot match the one sent: "1111" if the server sent "0000", otherwise
        // "0000"; for example, a sent "4821" gives "0000".
        val wrong = if (StandInServer.lastSmsCode(phone) == "0000") "1111" else "0000"
        (screen.findViewById<PhoneCode>(R.id.PhoneCode)!!.getChildAt(1) as EditText).setText(wrong)
        Screens.tap(screen, R.id.btnNext)
        assertTrue(toast("验证码错误"))
        // Two checks show the refusal: no next screen opens and no user is stored, so the wrong
        // code left no session behind.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertNull(Users.stored())
    }

    /** Without the agreement ticked the code screen does not log in. */
    @Test
    fun agreementMustBeTicked() {
        val screen = Users.codeScreen("13752000002")
        // Unticks the box only after the code screen is open, so the checkbox is the only thing
        // that differs from the successful login path.
        screen.findViewById<CheckBox>(R.id.checkBox_agreement)!!.isChecked = false
        (screen.findViewById<PhoneCode>(R.id.PhoneCode)!!.getChildAt(1) as EditText).setText(StandInServer.lastSmsCode("13752000002"))
        Screens.tap(screen, R.id.btnNext)
        // Read directly rather than through until, because the refusal is expected on the tap
        // itself, before any request is made.
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    /** The keyboard's send key, as 获取验证码, asks for no code while the agreement is unticked. */
    @Test
    fun sendKeyNeedsTheAgreementToo() {
        Users.device()
        val screen = start(ToLoginActivity::class.java)
        screen.findViewById<CheckBox>(R.id.checkBox_agreements)!!.isChecked = false
        // The number is filled in first, so the unticked agreement is the only reason the send
        // action can be refused.
        screen.findViewById<EditText>(R.id.editText_phone)!!.apply { setText("13752000015") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    /** Sign-up refuses an empty nickname; Back from sign-up logs out to the phone login. */
    @Test
    fun signUpNeedsANicknameAndBackLogsOut() {
        Users.device()
        // A fresh number from SignIn.classic is stored without a nickname, so tapping next with
        // the name field untouched hits the empty-nickname rule.
        Users.store(SignIn.classic("13752000004"))
        val screen = start(SignUpInfoActivity::class.java) { putStringArrayListExtra("hobbyId", arrayListOf()) }
        screen.findViewById<View>(R.id.textView_next)!!.performClick()
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())
        // Back must both open the phone login and clear the stored user; the two asserts below
        // check each part.
        screen.onBackPressed()
        assertEquals(ToLoginActivity::class.java.name, next(screen)!!.component!!.className)
        assertNull(Users.stored())
    }

    /** No more than three interests; a fourth tile is refused. */
    @Test
    fun atMostThreeInterests() {
        Users.profiled("13752000005")
        val editor = start(NewModifyProfileActivity::class.java)
        editor.findViewById<View>(R.id.llHobby)!!.performClick()
        val screen = Robolectric.buildActivity(SelectHobbyActivity::class.java, next(editor)).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Waits for more than three tiles so that indices 0 to 3 exist before the loop taps them.
        assertTrue(until { grid.childCount > 3 })
        // Four taps: the first three fill the limit and the fourth is refused, so the counter
        // stays at "3 / 3".
        for (i in 0..3) grid.getChildAt(i).performClick()
        assertTrue(toast(screen.getString(R.string.最多可以选择3个感兴趣的话题)))
        assertEquals("3 / 3", screen.findViewById<TextView>(R.id.textView_interest)!!.text.toString())
    }

    /** An unknown invite code is refused on the screen, which stays. */
    @Test
    fun unknownInviteCodeIsRefused() {
        val me = Users.profiled("13752000006")
        // The refusal here appears in textView_tip, not as a toast, so the test waits on that text
        // instead.
        val screen = start(InviteCodeActivity::class.java) { putExtra("userId", me.id) }
        screen.findViewById<EditText>(R.id.editText_content)!!.setText("NOSUCH")
        screen.findViewById<View>(R.id.imageView_next)!!.performClick()
        val tip = screen.findViewById<TextView>(R.id.textView_tip)!!
        assertTrue(until { tip.text.toString() == "邀请码不存在" })
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    /** A new number that another account already uses is refused. */
    @Test
    fun phoneOfAnotherAccountIsRefused() {
        val taken = "13752000007"
        // The taken number gets its account first, and the number profiled last is the stored user
        // whose number the screen tries to change.
        Users.profiled(taken)
        Users.profiled("13752000008")
        val screen = start(NewPhoneActivity::class.java)
        screen.findViewById<EditText>(R.id.editText_number)!!.setText(taken)
        screen.findViewById<View>(R.id.textView_code)!!.performClick()
        // The code request is asynchronous, so the test waits until the server has recorded a
        // code; the refusal is then expected at imageView_next, not at the code request.
        assertTrue(until { StandInServer.lastSmsCode(taken) != null })
        screen.findViewById<EditText>(R.id.editText_code)!!.setText(StandInServer.lastSmsCode(taken))
        screen.findViewById<View>(R.id.imageView_next)!!.performClick()
        assertTrue(toast("该手机号已被绑定"))
        // On success this screen finishes with RESULT_OK; a refused number must leave it open.
        assertFalse(screen.isFinishing)
    }

    /** A forced update (upgrade 2) keeps Back from leaving the main screen while its popup shows. */
    @Test
    fun forcedUpdateBlocksBack() {
        Users.profiled("13752000009")
        // Both properties are set before the main screen starts, and the finally block below
        // clears them even if an assert fails.
        System.setProperty("lianka.server.latestVersion", "9.9")
        System.setProperty("lianka.server.upgrade", "2")
        try {
            val main = start(MainActivity::class.java)
            // Waits up to 9000 ms because the popup appears only after a 5 s delay.
            assertTrue(until(9000) { main.pop?.isShowing == true })
            main.onBackPressed()
            assertFalse(main.isFinishing)
        } finally {
            System.clearProperty("lianka.server.latestVersion")
            System.clearProperty("lianka.server.upgrade")
        }
    }

    /** A second check-in the same day (here from another device meanwhile) is refused and the button goes. */
    @Test
    fun secondCheckInIsRefused() {
        Users.profiled("13752000010")
        val main = start(MainActivity::class.java)
        val button = main.findViewById<View>(R.id.imageView_checkIn)!!
        assertTrue(until { button.visibility == View.VISIBLE })
        // Checks in through the client as the same stored user, so the button is still showing
        // while the server already counts today's check-in.
        RetrofitClient.gClient.checkIn().blockingFirst()
        button.performClick()
        assertTrue(toast("今天已经签到过了"))
        assertEquals(View.GONE, button.visibility)
    }

    /** Following someone who has blocked me is refused with the server's reason. */
    @Test
    fun blockedUserCannotBeFollowed() {
        val me = Users.profiled("13752000012")
        val other = Users.profiled("13752000013", "blocker")
        // The block is sent while other, the last profiled user, is the stored user;
        // Users.store(me) then switches the session back so the page fetch and the follow tap act
        // as me.
        RetrofitClient.gClient.block(PBlock(me.id.toLong(), 1, 10, other.id.toLong())).blockingFirst()
        Users.store(me)
        val info = RetrofitClient.gClient.personalPage(PUserPage(other.id.toLong(), 1, 10, me.id.toLong())).blockingFirst().data
        // The page data goes to UserActivity as JSON under personalInfo, built from the server's
        // own personalPage reply.
        val screen = start(UserActivity::class.java) { putExtra("personalInfo", Gson().toJson(info)) }
        screen.findViewById<View>(R.id.textView_follow)!!.performClick()
        assertTrue(toast("对方已将你拉黑"))
        assertEquals(screen.getString(R.string.关注), screen.findViewById<TextView>(R.id.textView_follow)!!.text.toString())
    }

    /** A blank nickname is not saved. */
    @Test
    fun blankNicknameIsRefused() {
        Users.profiled("13752000011", "keep")
        val editor = start(NewModifyProfileActivity::class.java)
        editor.findViewById<View>(R.id.llEditNickName)!!.performClick()
        val screen = Robolectric.buildActivity(EditNickNameActivity::class.java, next(editor)).setup().get()
        // Two spaces rather than an empty string, so the refusal has to come from treating
        // whitespace as blank.
        screen.findViewById<EditText>(R.id.editText_nickName)!!.setText("  ")
        screen.findViewById<View>(R.id.textView_save)!!.performClick()
        assertTrue(toast("昵称不能为空"))
        assertEquals("keep", Users.stored()!!.nickname)
    }

    /** Start: Back on the splash screen leaves the program; the main screen does not open after it. */
    @Test
    fun backOnTheSplashOpensNothing() {
        Users.profiled("13752000014")
        val guide = Robolectric.buildActivity(com.garbetix.lkapp.activity.login.GuideActivity::class.java).setup()
        guide.get().onBackPressed()
        // The activity is destroyed before the 2000 ms wait, so any start queued by the splash
        // would come from an activity that has already gone.
        guide.pause().stop().destroy()
        Screens.waitFor(2000)
        assertNull(shadowOf(guide.get()).nextStartedActivity)
    }
}
