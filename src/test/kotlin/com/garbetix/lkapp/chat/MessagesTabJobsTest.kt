/*
 * Drives the Messages tab end to end under Robolectric. Each test seeds users, messages, follows,
 * a report or a private space through the server APIs, signs in as the viewer, opens the tab with
 * openMessagesTab and taps through its fragments, dialogs and activities. Robolectric only records
 * the intents an activity starts. So each step to a new screen takes the recorded intent from a
 * shadow and builds that activity itself. Asynchronous loads are awaited with until, whose result
 * is asserted, so a condition that never comes true fails the test. enterPrivateSpace needs the
 * tab's view to exist, so openMessagesTab must run first.
 */
package com.garbetix.lkapp.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.FindMsgActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.PrivacySettingtActivity
import com.garbetix.lkapp.msg.mvp.ui.fragment.FindFollowMsgFragment
import com.garbetix.lkapp.msg.mvp.ui.activity.PrivacytActivity
import com.jess.arms.utils.ArmsUtils
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.mvp.entity.AddUserReport
import com.garbetix.lkapp.find.mvp.ui.activity.HelperActivity
import com.garbetix.lkapp.find.mvp.ui.adapter.HelperMsgAdapter
import com.garbetix.lkapp.user.UserApi
import android.content.Intent
import android.widget.EditText
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.garbetix.lkapp.user.mvp.entity.OpenAPP
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.msg.mvp.ui.fragment.MsgFragment
import com.garralin.kim.KimManager
import com.garralin.kim.bean.KimUserBriefly
import com.garralin.kim.tools.SentMessageFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Messages tab of the main screen (conversations, follow lists, private space). */
@RunWith(LiankaTestRunner::class)
class MessagesTabJobsTest {
    /** A message from another user shows as a conversation; a tap opens the chat with them. */
    @Test
    fun conversationListOpensChat() {
        // The message is sent after switching to b, and the tab opens after signing in as the
        // first user again. So the conversation row below must name b and carry the text sent.
        val a = KimSignIn.peer("13740000031")
        val b = KimSignIn.user("13740000032")
        KimSignIn.send(a, "来聊天")
        KimSignIn.user("13740000031")
        val (main, tab) = openMessagesTab()
        val list = tab.mMessageFragment!!.view!!.findViewById<RecyclerView>(R.id.rv_conversation)!!
        // findViewHolderForAdapterPosition returns null for a row that is not yet laid out.
        // Without this wait for exactly one bound row, the !! on the next line could fail.
        assertTrue(until { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(b.nickname, row.findViewById<TextView>(R.id.tv_nickname)!!.text.toString())
        assertEquals("来聊天", row.findViewById<TextView>(R.id.tv_message)!!.text.toString())
        // The click does not launch the chat. The started intent is read back from the main
        // activity's shadow and checked for its target class and for the peer carried under
        // KEY_TO_USER.
        row.performClick()
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        assertEquals(b.userId, chat.getParcelableExtra<KimUserBriefly>(ConversationActivity.KEY_TO_USER)!!.userId)
    }

    /**
     * Built afresh on each call from the application's component. Every call made through it here
     * is made synchronous with blockingFirst.
     */
    private fun findApi(): FindApi = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication())
        .repositoryManager().obtainRetrofitService(FindApi::class.java)

    /** A new fan shows in the fans list; "回粉" follows them back and the button turns to chat. */
    @Test
    fun fansListFollowsBack() {
        val a = KimSignIn.peer("13740000033")
        val fan = KimSignIn.peer("13740000034")
        // This follow, made before the first user signs in again, is what puts fan into that
        // user's fans list checked below.
        findApi().userFollow(a.userId, "1").blockingFirst()
        SignIn.lianKa("13740000033")
        val (_, tab) = openMessagesTab()
        // The friends view is switched to first, because mFriendFragment and its
        // mFansChildFragment are read only after these clicks.
        tab.view!!.findViewById<View>(R.id.friend_view)!!.performClick()
        val friends = tab.mFriendFragment!!
        friends.view!!.findViewById<View>(R.id.me_fans)!!.performClick()
        val list = friends.mFansChildFragment!!.view!!.findViewById<RecyclerView>(R.id.data_list)!!
        assertTrue(until { list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(fan.nickname, row.findViewById<TextView>(R.id.user_name)!!.text.toString())
        val button = row.findViewById<TextView>(R.id.start_chat)!!
        assertEquals("回粉", button.text.toString())
        // After the click the toast confirms the follow, and the row at position 0 must now read
        // "聊天". The holder is fetched again because the row may have been rebound.
        button.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "关注成功" })
        assertEquals("聊天", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.start_chat)!!.text.toString())
    }

    /**
     * Opens the private-space password dialog from the tab and submits password. It waits only for
     * the dialog's edit field, not for the answer, so callers wait for the resulting start
     * themselves.
     */
    private fun enterPrivateSpace(tab: MsgFragment, password: String) {
        tab.view!!.findViewById<View>(R.id.msg_privacy)!!.performClick()
        assertTrue(until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_edit_1) != null })
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dialog_edit_1)!!.setText(password)
        dialog.findViewById<View>(R.id.dialog_btn)!!.performClick()
    }

    /** The private space opens with its password; its settings change the password. */
    @Test
    fun privateSpaceOpensAndChangesPassword() {
        val a = KimSignIn.peer("13740000035")
        // Sets up the space under "1234", the password entered next.
        findApi().space("1234").blockingFirst()
        val (main, tab) = openMessagesTab()
        enterPrivateSpace(tab, "1234")
        var toSpace: Intent? = null
        // Each poll pulls the next recorded start, and starts for other classes are dropped. The
        // first PrivacytActivity intent is kept in toSpace, for its "id" extra and to build the
        // screen.
        assertTrue(until {
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == PrivacytActivity::class.java.name }?.also { toSpace = it } != null
        })
        assertEquals(a.userId, toSpace!!.getStringExtra("id"))

        val space = Robolectric.buildActivity(PrivacytActivity::class.java, toSpace).setup().get()
        space.findViewById<View>(R.id.setting_img)!!.performClick()
        // The space opens its settings for a result, so the intent comes from
        // nextStartedActivityForResult rather than nextStartedActivity.
        val settings = Robolectric.buildActivity(PrivacySettingtActivity::class.java,
            shadowOf(space).nextStartedActivityForResult.intent).setup().get()
        settings.findViewById<View>(R.id.password_change)!!.performClick()
        // Both fields of the change dialog take the same new password. The server is queried only
        // after the dialog has closed.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dialog_edit_1)!!.setText("5678")
        dialog.findViewById<EditText>(R.id.dialog_edit_2)!!.setText("5678")
        dialog.findViewById<View>(R.id.dialog_btn)!!.performClick()
        assertTrue(until { !dialog.isShowing })
        // The server's answer for the new password must carry a's id.
        assertEquals(a.userId, findApi().space("5678").blockingFirst().data)
    }

    /** A friend moved into the private space is listed there by name. */
    @Test
    fun privateSpaceListsItsFriend() {
        // Kit.user's results serve as user ids through toString and toInt. The friend request goes
        // out before owner signs in. Owner then agrees to the first record of applyList's answer,
        // which makes the two friends before the friend is put into the space.
        val owner = com.garbetix.lkapp.home.Kit.user("13740000086", "空间主人")
        val friend = com.garbetix.lkapp.home.Kit.user("13740000087", "空间好友")
        com.garbetix.lkapp.home.Kit.api(UserApi::class.java)
            .applyFriendPop(RepositoryManager.createBody(com.garbetix.lkapp.user.mvp.entity.UserTopicData(owner.toString()))).blockingFirst()
        SignIn.lianKa("13740000086")
        findApi().agreefriend(findApi().applyList(1, owner.toInt()).blockingFirst().data!!.recentRecords.first().id).blockingFirst()
        findApi().space("1234").blockingFirst()
        // joinSpace puts friend into the space guarded by "1234", the password entered below.
        findApi().joinSpace("1234", friend.toString()).blockingFirst()
        val (main, tab) = openMessagesTab()
        enterPrivateSpace(tab, "1234")
        // waitForStart supplies the recorded PrivacytActivity intent, which is built into a real
        // screen here.
        val space = Robolectric.buildActivity(PrivacytActivity::class.java, waitForStart(main, PrivacytActivity::class.java)).setup().get()
        // The first message_name view anywhere in the space's window must read the name given to
        // Kit.user for the friend.
        assertTrue(until { (viewsWithId(space.window.decorView, R.id.message_name).firstOrNull() as? TextView)?.text == "空间好友" })
    }

    /** A friend in the private space with no message yet opens the chat on a tap. */
    @Test
    fun privateSpaceFriendWithoutMessagesOpensChat() {
        // Same setup as the listing test, but no message is ever sent, so the row tapped has no
        // conversation behind it.
        val owner = com.garbetix.lkapp.home.Kit.user("13740004411", "空间主人")
        val friend = com.garbetix.lkapp.home.Kit.user("13740004412", "安静好友")
        com.garbetix.lkapp.home.Kit.api(UserApi::class.java)
            .applyFriendPop(RepositoryManager.createBody(com.garbetix.lkapp.user.mvp.entity.UserTopicData(owner.toString()))).blockingFirst()
        SignIn.lianKa("13740004411")
        findApi().agreefriend(findApi().applyList(1, owner.toInt()).blockingFirst().data!!.recentRecords.first().id).blockingFirst()
        findApi().space("1234").blockingFirst()
        findApi().joinSpace("1234", friend.toString()).blockingFirst()
        val (main, tab) = openMessagesTab()
        enterPrivateSpace(tab, "1234")
        val space = Robolectric.buildActivity(PrivacytActivity::class.java, waitForStart(main, PrivacytActivity::class.java)).setup().get()
        val list = space.findViewById<RecyclerView>(R.id.pravite_list)!!
        assertTrue(until { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The chat is started from the space activity, so the intent is awaited on space, not
        // main. Its peer extra must be the friend's id in string form.
        val chat = waitForStart(space, ConversationActivity::class.java)
        assertEquals(friend.toString(), chat.getParcelableExtra<KimUserBriefly>(ConversationActivity.KEY_TO_USER)!!.userId)
    }

    /** A new follower shows under "follows" in the interaction notices; "回粉" follows them back. */
    @Test
    fun interactionNoticesShowANewFollower() {
        val a = KimSignIn.peer("13740000036")
        val fan = KimSignIn.peer("13740000037")
        // This follow puts fan among a's followers, which the follows notice list must show.
        findApi().userFollow(a.userId, "1").blockingFirst()
        SignIn.lianKa("13740000036")
        val (main, tab) = openMessagesTab()
        // img_message starts FindMsgActivity. The polling below discards other recorded starts
        // until that one appears.
        tab.view!!.findViewById<View>(R.id.img_message)!!.performClick()
        var toNotices: Intent? = null
        assertTrue(until {
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == FindMsgActivity::class.java.name }?.also { toNotices = it } != null
        })
        val notices = Robolectric.buildActivity(FindMsgActivity::class.java, toNotices).setup().get()
        // dot_follow must turn visible before the follows list is opened.
        assertTrue(until { notices.findViewById<View>(R.id.dot_follow)!!.visibility == View.VISIBLE })
        notices.findViewById<View>(R.id.follow_view)!!.performClick()
        // single() fails if the activity's fragments hold no FindFollowMsgFragment, or more than
        // one.
        val follows = notices.supportFragmentManager.fragments.filterIsInstance<FindFollowMsgFragment>().single()
        val list = follows.view!!.findViewById<RecyclerView>(R.id.data_llist)!!
        assertTrue(until { list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(fan.nickname, row.findViewById<TextView>(R.id.usser_name)!!.text.toString())
        // Only the end of the text is checked. Whatever precedes the notice in this field is left
        // open.
        assertTrue(row.findViewById<TextView>(R.id.user_content_time)!!.text.endsWith("关注了你"))
        row.findViewById<View>(R.id.user_follow)!!.performClick()
        // The button is read from a freshly fetched holder on each poll, since the row may be
        // rebound once the follow-back lands.
        assertTrue(until {
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.user_follow)?.text == "已关注"
        })
    }

    /** The official helper's notice (here: a report received) opens as the helper's chat and is answered. */
    @Test
    fun helperMessagesOpenFromTheConversationList() {
        // The report names reported and a. Its receipt is what the helper notice checked below
        // must quote ("举报已收到"), in the conversation at position 0.
        val reported = KimSignIn.peer("13740000039")
        val a = KimSignIn.peer("13740000038")
        ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).repositoryManager()
            .obtainRetrofitService(UserApi::class.java)
            .addReport(RepositoryManager.createBody(AddUserReport(reported.userId, 1, "0", a.userId, "", listOf()))).blockingFirst()
        KimSignIn.user("13740000038")
        val (main, tab) = openMessagesTab()
        val list = tab.mMessageFragment!!.view!!.findViewById<RecyclerView>(R.id.rv_conversation)!!
        assertTrue(until { list.findViewHolderForAdapterPosition(0) != null })
        assertEquals("脸咔小助手", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_nickname)!!.text.toString())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        val screen = Robolectric.buildActivity(HelperActivity::class.java, waitForStart(main, HelperActivity::class.java)).setup()
        val helper = screen.get()
        assertTrue(until { (viewsWithId(helper.window.decorView, R.id.tv_text).firstOrNull() as? TextView)?.text?.contains("举报已收到") == true })
        helper.findViewById<EditText>(R.id.et_edited_msg)!!.setText("谢谢")
        helper.findViewById<View>(R.id.bt_send_message)!!.performClick()
        // The adapter's message list is captured once and polled. The notice is its first entry,
        // and the reply "谢谢" must become the second, with its messageId set.
        val messages = (helper.findViewById<RecyclerView>(R.id.rv_msg)!!.adapter as HelperMsgAdapter).messages
        assertTrue(until { messages.size == 2 && messages[1].messageId != null })
        assertEquals("谢谢", messages[1].messageContent.content)
        // Once left, the screen gets no further helper messages and its conversation is no longer the active one.
        screen.pause().stop().destroy()
        // The message is built for selfInfo and dispatched through KimManager as if received. The
        // checks then read the list captured before destruction.
        KimManager.getInstance().dispatchKimReceivedMessage(SentMessageFactory.createHelperTextMessage(KimManager.getInstance().selfInfo, "新通知"))
        assertEquals(2, messages.size)
        assertEquals(null, KimManager.getInstance().convrManager.activeConvrId)
    }
}
