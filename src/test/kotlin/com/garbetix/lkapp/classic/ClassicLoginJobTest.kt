package com.garbetix.lkapp.classic

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.login.LoginActivity
import com.garbetix.lkapp.activity.login.ToLoginActivity
import com.garbetix.lkapp.classic.account.Users
import com.garbetix.lkapp.stubs.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Classic job 1, its first step: a phone number and the agreement get an SMS code from the backend. */
@RunWith(LiankaTestRunner::class)
class ClassicLoginJobTest {
    @Test
    fun phoneNumberGetsAnSmsCodeAndOpensTheCodeScreen() {
        val phone = "13900000001"
        val screen = Robolectric.buildActivity(ToLoginActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.editText_phone)!!.setText(phone)
        screen.findViewById<CheckBox>(R.id.checkBox_agreements)!!.isChecked = true
        screen.findViewById<TextView>(R.id.tv_get_code)!!.performClick()
        val next = Users.next(screen)
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        assertEquals(phone, next.getStringExtra("number"))
        assertNotNull(StandInServer.lastSmsCode(phone))
    }
}
