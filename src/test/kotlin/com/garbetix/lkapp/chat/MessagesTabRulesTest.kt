/*
 * Checks the Messages tab's refusals and removals: no private space without one existing or with a
 * wrong password, deleting the space, deleting a conversation by long press, and the empty follows
 * list. Tests seed state through the repository's Retrofit services and open the tab with
 * openMessagesTab. Recorded starts are read through startedSpace, which consumes them, so each
 * call sees only starts recorded since the previous one.
 */
package com.garbetix.lkapp.chat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.msg.mvp.ui.activity.PrivacySettingtActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.PrivacytActivity
import com.garbetix.lkapp.msg.mvp.ui.fragment.MsgFragment
import com.jess.arms.utils.ArmsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Rules and error paths of the Messages tab. */
@RunWith(LiankaTestRunner::class)
class MessagesTabRulesTest {
    /**
     * A getter, so the repository is looked up from the application's component on every use.
     */
    private val repository get() = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).repositoryManager()

    /**
     * Drains the main activity's recorded starts in order. It returns true on the first
     * PrivacytActivity intent and false once the queue is empty, consuming intents for other
     * classes too. Example: with starts [X, PrivacytActivity, Y] it returns true and leaves Y for
     * the next call.
     */
    private fun startedSpace(main: android.app.Activity): Boolean {
        while (true) {
            val next = shadowOf(main).nextStartedActivity ?: return false
            if (next.component?.className == PrivacytActivity::class.java.name) return true
        }
    }

    /**
     * Opens the password dialog, types password and submits it. The answer is not awaited here.
     */
    private fun enter(tab: MsgFragment, password: String) {
        tab.view!!.findViewById<View>(R.id.msg_privacy)!!.performClick()
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_edit_1) != null }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.dialog_edit_1)!!.setText(password)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_btn)!!.performClick()
    }

    /** Without a space the tab only tells about it; with one, a wrong password opens nothing. */
    @Test
    fun privateSpaceNeedsASpaceAndItsPassword() {
        KimSignIn.peer("13740000071")
        val (main, tab) = openMessagesTab()
        tab.view!!.findViewById<View>(R.id.msg_privacy)!!.performClick()
        // With no space yet, the dialog offers "创建私密空间" and no space is started.
        assertTrue(until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.start_auth)?.text == "创建私密空间" })
        assertFalse(startedSpace(main))

        repository.obtainRetrofitService(FindApi::class.java).space("1234").blockingFirst()
        // The space now exists under "1234", so "4321" is wrong. The fixed wait gives the password
        // check time to answer, because a start that must never happen can't be polled for.
        enter(tab, "4321")
        Screens.waitFor(1000)
        assertFalse(startedSpace(main))
    }

    /** Deleting the space from its settings closes the space, and the server has none left. */
    @Test
    fun deletedPrivateSpaceClosesTheSpace() {
        val a = KimSignIn.peer("13740000072")
        repository.obtainRetrofitService(FindApi::class.java).space("1234").blockingFirst()
        // The space is built directly from creatIntent with a's id, bypassing the tab and its
        // password.
        val space = Robolectric.buildActivity(PrivacytActivity::class.java,
            PrivacytActivity.creatIntent(RuntimeEnvironment.getApplication(), a.userId)).setup().get()
        space.findViewById<View>(R.id.setting_img)!!.performClick()
        val toSettings = shadowOf(space).nextStartedActivityForResult
        val settings = Robolectric.buildActivity(PrivacySettingtActivity::class.java, toSettings.intent).setup().get()
        settings.findViewById<View>(R.id.del_pravite)!!.performClick()
        // Confirms the deletion in the dialog. Settings must then finish and toast "删除成功".
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.title_4)!!.performClick()
        assertTrue(until { settings.isFinishing })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Robolectric does not pass results between separately built activities, so the result
        // code and intent from settings are handed to space by hand. The space must finish on
        // receiving them.
        shadowOf(space).receiveResult(toSettings.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        assertTrue(space.isFinishing)
        // hasPrivateSpace must answer false, so the server keeps no space for a.
        assertFalse(repository.obtainRetrofitService(CommonApi::class.java).hasPrivateSpace().blockingFirst().data!!)
    }

    /** A long press deletes a conversation from the list. */
    @Test
    fun longPressDeletesAConversation() {
        val a = KimSignIn.peer("13740000073")
        KimSignIn.user("13740000074")
        KimSignIn.send(a, "删掉我")
        KimSignIn.user("13740000073")
        val (_, tab) = openMessagesTab()
        val list = tab.mMessageFragment!!.view!!.findViewById<RecyclerView>(R.id.rv_conversation)!!
        assertTrue(until { list.findViewHolderForAdapterPosition(0) != null })
        // The long press opens a dialog, and clickText presses its "删除会话" entry. The list must
        // then hold no conversation.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "删除会话")
        assertTrue(until { list.adapter!!.itemCount == 0 })
    }

    /** A user who follows nobody sees the empty follows list. */
    @Test
    fun emptyFollowListSaysSo() {
        KimSignIn.peer("13740000075")
        val (_, tab) = openMessagesTab()
        tab.view!!.findViewById<View>(R.id.friend_view)!!.performClick()
        val follows = tab.mFriendFragment!!.mFollowChildFragment!!.view!!
        // both show until the load answers; an empty answer hides the list
        assertTrue(until { follows.findViewById<View>(R.id.data_list)!!.visibility == View.GONE })
        // Once the list is hidden, the empty-state image and its text must show.
        assertEquals(View.VISIBLE, follows.findViewById<View>(R.id.no_data_img)!!.visibility)
        assertEquals("还没有关注的人~", follows.findViewById<TextView>(R.id.no_txt)!!.text.toString())
    }
}
