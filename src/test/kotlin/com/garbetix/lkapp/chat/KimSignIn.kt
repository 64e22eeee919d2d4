package com.garbetix.lkapp.chat

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.msg.mvp.ui.fragment.MsgFragment
import com.garbetix.lkapp.user.mvp.entity.OpenAPP
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garralin.kimui.adapter.ConversationAdapter
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.login.mvp.ImLoginConverter
import com.garralin.kim.KimManager
import com.garralin.kim.bean.KimUserBriefly
import com.garralin.kim.service.KimService
import com.garralin.kim.bean.message.KimIMMessage
import com.garralin.kim.callback.AbsKimMsgSentCallback
import com.garralin.kim.exception.KimCommendException
import com.garralin.kim.tools.SentMessageFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Signs a user in to LianKa and to Kim as `LoginPresenter.getUserInfo` does (self info, then
 * `ImLoginConverter.loginToIm`). `KimManager.login` starts `KimService` in the app's own process; Robolectric
 * starts no service by itself, so this plays the system's part: it creates the service once per process and hands
 * it each start intent. A second sign-in on the same phone reuses the running service, as Android does.
 */
internal object KimSignIn {
    private var service: ServiceController<KimService>? = null

    /** Signs in and waits for Kim's login callback; gives the user as Kim knows them. */
    fun user(phone: String): KimUserBriefly {
        val me = peer(phone)
        KimManager.getInstance().setSelfInfo(me)
        var loggedIn: Any? = null
        ImLoginConverter.loginToIm(me.userId).subscribe({ loggedIn = it }, { loggedIn = it })
        deliverStart()
        until { loggedIn != null }
        assertEquals("Kim login of $phone", true, loggedIn)
        return me
    }

    /** A LianKa user signed in (not to Kim), as another user knows them. */
    fun peer(phone: String): KimUserBriefly {
        SignIn.lianKa(phone)
        val info = UserManager.getUserInfo()!!
        return KimUserBriefly().apply {
            userId = info.userId.toString()
            nickname = info.nickname
            avatar = info.avatar
            gender = info.gender
        }
    }

    /** Sends a text as the user signed in to Kim, through `KimManager`, and waits for the server's answer. */
    fun send(to: KimUserBriefly, text: String) {
        send(SentMessageFactory.createTextMessage(to, text))
    }

    /** Sends a message as the user signed in to Kim and gives back the message the server accepted. */
    fun send(message: KimIMMessage): KimIMMessage {
        var sent: Any? = null
        KimManager.getInstance().sendImMessage(message, object : AbsKimMsgSentCallback() {
            override fun onSuccess(m: KimIMMessage) { sent = m }
            override fun onError(e: KimCommendException) { sent = e }
        })
        until { sent != null }
        assertTrue("sent: $sent", sent is KimIMMessage)
        return sent as KimIMMessage
    }

    /** Hands the intent KimManager started KimService with to the service, creating it on the first start. */
    fun deliverStart() {
        val app = RuntimeEnvironment.getApplication()
        var intent = shadowOf(app).nextStartedService
        while (intent != null && intent.component?.className != KimService::class.java.name) {
            intent = shadowOf(app).nextStartedService // Room's invalidation service, bound by the Kim database
        }
        intent!!
        var running = service
        if (running == null || running.get().application !== app) {
            running = Robolectric.buildService(KimService::class.java, intent).create()
            service = running
        }
        running!!.get().onStartCommand(intent, 0, 1)
    }
}

/** The views with this id under the root, in layout order (rows of lists included once laid out). */
internal fun viewsWithId(root: View, id: Int): List<View> {
    val found = mutableListOf<View>()
    fun walk(v: View) {
        if (v.id == id) found.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return found
}

/** Waits for the first view with this id under the activity's window. */
internal fun waitForView(activity: Activity, id: Int): View {
    until { viewsWithId(activity.window.decorView, id).isNotEmpty() }
    return viewsWithId(activity.window.decorView, id).first()
}

/** The next activity the screen started that is of the given class (others it started are skipped). */
internal fun waitForStart(activity: Activity, screen: Class<*>): Intent {
    var found: Intent? = null
    until { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == screen.name }?.also { found = it } != null }
    return found ?: throw AssertionError("${screen.simpleName} was not started")
}

/** Opens the Kim chat with the peer from some screen, as profiles and lists do (`ConversationActivity.startConversation`). */
internal fun openChat(to: KimUserBriefly): ConversationActivity {
    val entry = Robolectric.buildActivity(Activity::class.java).setup().get() // a profile, a list ...
    ConversationActivity.startConversation(entry, to)
    val intent = shadowOf(entry).nextStartedActivity
    return Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get()
}

/** The messages the open chat shows. */
internal fun messages(chat: Activity): List<KimIMMessage> =
    (chat.findViewById<RecyclerView>(R.id.rv_msg)!!.adapter as ConversationAdapter).messages

/** Types a text into the chat and taps send. */
internal fun sendText(chat: Activity, text: String) {
    chat.findViewById<EditText>(R.id.et_edited_msg)!!.setText(text)
    chat.findViewById<View>(R.id.bt_send_message)!!.performClick()
}

/** The main screen, as the launcher opens it for a signed-in user (its first run stores the guide flags). */
internal fun openMessagesTab(): Pair<MainActivity, MsgFragment> {
    UserManager.setOpenApp(OpenAPP(false, false, false))
    val main = Robolectric.buildActivity(MainActivity::class.java,
        MainActivity.creatIntent(RuntimeEnvironment.getApplication(), "", "")).setup().get()
    Screens.tap(main, R.id.ll_msg)
    Screens.waitFor(500)
    return main to main.msgFm
}

/** Taps the text view showing this text under the root (a row of a bottom sheet, a menu ...). */
internal fun clickText(root: View, text: String) {
    fun walk(v: View): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
        return null
    }
    (walk(root) ?: throw AssertionError("no \"$text\" shown")).performClick()
}
