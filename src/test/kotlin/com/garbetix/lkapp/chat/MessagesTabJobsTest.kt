package com.garbetix.lkapp.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.user.mvp.entity.OpenAPP
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.msg.mvp.ui.fragment.MsgFragment
import com.garralin.kim.bean.KimUserBriefly
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 60, 62, 64: the Messages tab of the main screen (conversations, follow lists, private space). */
@RunWith(LiankaTestRunner::class)
class MessagesTabJobsTest {
    /** The main screen, as the launcher opens it for a signed-in user (its first run stores the guide flags). */
    private fun messagesTab(): Pair<MainActivity, MsgFragment> {
        UserManager.setOpenApp(OpenAPP(false, false, false))
        val main = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.creatIntent(RuntimeEnvironment.getApplication(), "", "")).setup().get()
        main.findViewById<View>(R.id.ll_msg)!!.performClick()
        Screens.waitFor(500)
        return main to main.msgFm
    }

    /** Job 60: a message from another user shows as a conversation; a tap opens the chat with them. */
    @Test
    fun conversationListOpensChat() {
        val a = KimSignIn.peer("13740000031")
        val b = KimSignIn.user("13740000032")
        KimSignIn.send(a, "来聊天")
        KimSignIn.user("13740000031")
        val (main, tab) = messagesTab()
        val list = tab.mMessageFragment!!.view!!.findViewById<RecyclerView>(R.id.rv_conversation)!!
        assertTrue(waitUntil { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(b.nickname, row.findViewById<TextView>(R.id.tv_nickname)!!.text.toString())
        assertEquals("来聊天", row.findViewById<TextView>(R.id.tv_message)!!.text.toString())
        row.performClick()
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        assertEquals(b.userId, chat.getParcelableExtra<KimUserBriefly>(ConversationActivity.KEY_TO_USER)!!.userId)
    }
}
