package com.garbetix.lkapp.login

import android.view.View
import android.widget.EditText
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.view.PhoneCode
import com.garbetix.lkapp.login.AccountSteps.next
import com.garbetix.lkapp.login.AccountSteps.waitForNext
import com.garbetix.lkapp.login.mvp.ui.activity.InputphoneActivity
import com.garbetix.lkapp.login.mvp.ui.activity.LoginActivity
import com.garbetix.lkapp.stubs.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Log in with a phone number and the SMS code the sign-in service sends. */
@RunWith(LiankaTestRunner::class)
class LoginJobTest {
    /**
     * The number and the tick are set before tv_commit is clicked, so the commit sees both; with
     * agree false the check view is left as built.
     */
    private fun phoneScreen(phone: String, agree: Boolean): InputphoneActivity {
        val input = Robolectric.buildActivity(InputphoneActivity::class.java).setup().get()
        input.findViewById<EditText>(R.id.edt_phone)!!.setText(phone)
        if (agree) input.findViewById<View>(R.id.iv_check_inputphone_view)!!.performClick()
        input.findViewById<View>(R.id.tv_commit)!!.performClick()
        return input
    }

    @Test
    fun phoneAndSmsCodeLogIn() {
        val phone = "13800000001"
        val input = phoneScreen(phone, agree = true)
        // waitForNext skips permission-request intents and gives null after 3000 ms, so the !!
        // below fails the test when no screen starts.
        val toLogin = waitForNext(input, 3000)
        assertEquals(LoginActivity::class.java.name, toLogin!!.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        assertTrue("the SMS code was sent on open", until { StandInServer.lastSmsCode(phone) != null })
        val code = StandInServer.lastSmsCode(phone)
        val phoneCode = login.findViewById<PhoneCode>(R.id.PhoneCode)!!
        // Takes only the first direct EditText child of PhoneCode and sets the whole code into it.
        val edit = (0 until phoneCode.childCount).map { phoneCode.getChildAt(it) }.filterIsInstance<EditText>().first()
        edit.setText(code)
        // The started intent is not used; the wait of up to 15 s gives the login call time to
        // store the token before the assertion reads it.
        waitForNext(login, 15000)
        assertFalse("a token is stored", UserManager.getToken().isNullOrEmpty())
    }

    @Test
    fun noCodeIsSentWithoutTheAgreement() {
        val phone = "13800000002"
        val input = phoneScreen(phone, agree = false)
        // A fixed pause instead of polling, because the test expects nothing to happen and there
        // is no event to wait for.
        Screens.waitFor(1000)
        // next gives null only when neither the activity's shadow nor the application's shadow
        // recorded a started screen.
        assertNull(next(input))
        assertNull(StandInServer.lastSmsCode(phone))
    }
}
