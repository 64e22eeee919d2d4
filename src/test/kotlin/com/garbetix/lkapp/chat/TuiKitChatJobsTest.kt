/*
 * Drives the Tencent IM chat screen and its settings screen, starting each with the extras it
 * reads: a ChatInfo under "chat", or ChatSettingActivity.creatIntent with a peer id. Users are
 * signed in in turn through signIn, the acting user last. Messages between them are sent directly
 * through TIMManager. Results are checked through toasts, TIMManager's conversations and the
 * server's user data.
 */
package com.garbetix.lkapp.chat

import com.garbetix.lkapp.Screens.until
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.find.mvp.ui.activity.ChatActivity
import com.garbetix.lkapp.find.mvp.ui.activity.ChatSettingActivity
import com.garbetix.lkapp.user.UserApi
import com.garralin.kim.bean.KimUserBriefly
import com.jess.arms.utils.ArmsUtils
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The TUIKit (Tencent IM) chat, `ChatActivity`, and its `ChatSettingActivity`, which nothing opens, started with the extras they read. */
@RunWith(LiankaTestRunner::class)
class TuiKitChatJobsTest {
    private val repository get() = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).repositoryManager()

    /** Signs in to LianKa, then to Tencent IM with the server's user signature, as `MainPresenter.getIMUserSign` does. */
    private fun signIn(phone: String): KimUserBriefly {
        // The LianKa sign-in comes first. The IM signature is then fetched from the server, and
        // the IM login uses the signed-in user's id.
        val me = KimSignIn.peer(phone)
        val sign = repository.obtainRetrofitService(CommonApi::class.java).userSign().blockingFirst().data!!
        var done = false
        // done is set only by onSuccess. onError leaves it false, so the assertion fails with the
        // message "TUIKit login".
        TUIKit.login(UserManager.getUserInfo()?.userId.toString(), sign, object : IUIKitCallBack {
            override fun onSuccess(data: Any?) { done = true }
            override fun onError(module: String?, errCode: Int, errMsg: String?) {}
        })
        assertTrue("TUIKit login", until { done })
        return me
    }

    /** The chat as a TUIKit conversation starts it: the peer as a ChatInfo under "chat". */
    private fun openChat(with: KimUserBriefly): ActivityController<ChatActivity> {
        // A C2C conversation keyed by the peer's user id and titled with their nickname. setup()
        // brings the activity to the resumed state.
        val info = ChatInfo().apply { id = with.userId; type = TIMConversationType.C2C; chatName = with.nickname }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("chat", info)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
    }

    /** ChatActivity: the peer's card shows; the title bar's add button follows them. */
    @Test
    fun tuiKitChatFollowsThePeer() {
        // b signs in first so it exists in IM, and the second sign-in leaves the other user
        // acting.
        val b = signIn("13740000052")
        signIn("13740000051")
        val chat = openChat(b).get()
        // The add button must turn visible. After the follow toast it must be gone, and the server
        // must report isFollow for b.
        val add = waitForView(chat, R.id.tuikit_title_add_friend)
        assertTrue(until { add.visibility == View.VISIBLE })
        add.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "关注成功" })
        assertEquals(View.GONE, add.visibility)
        assertTrue(repository.obtainRetrofitService(UserApi::class.java).getChatUserInfo(b.userId).blockingFirst().data!!.isFollow)
    }

    /** ChatSettingActivity: clearing the chat deletes the conversation and closes the chat on return. */
    @Test
    fun tuiKitChatSettingsClearTheConversation() {
        val a = signIn("13740000053")
        val b = signIn("13740000054")
        var sent = false
        // Sent while b is the last user signed in, so a conversation between a and b exists before
        // a signs in again and clears it.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, a.userId)
            .sendMessage(MessageInfoUtil.buildTextMessage("在吗").timMessage, object : TIMValueCallBack<TIMMessage> {
                override fun onSuccess(m: TIMMessage?) { sent = true }
                override fun onError(code: Int, desc: String?) {}
            })
        assertTrue(until { sent })
        signIn("13740000053")
        val controller = openChat(b)
        val chat = controller.get()
        // The right title icon starts ChatSettingActivity, whose recorded intent is built into the
        // settings screen.
        waitForView(chat, R.id.tuikit_title_right_icon).performClick()
        val settings = Robolectric.buildActivity(ChatSettingActivity::class.java,
            waitForStart(chat, ChatSettingActivity::class.java)).setup().get()
        Screens.tap(settings, R.id.tv_clear)
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "清除成功" })
        // No IM conversation may remain whose peer is b.
        assertTrue(TIMManager.getInstance().conversationList.none { it.peer == b.userId })
        // Pausing and resuming the chat replays the return from settings, and the chat must then
        // be finishing.
        controller.pause().resume()
        assertTrue(chat.isFinishing)
    }

    /** Rule: clearing the chat with a peer one has no conversation with reports no success. */
    @Test
    fun tuiKitChatSettingsClearWithoutThatConversation() {
        val a = signIn("13740000059")
        signIn("13740000060")
        var sent = false
        // The only message goes from the second user to a. So a has a conversation with that user
        // but none with c, who signs in only so that the id exists.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, a.userId)
            .sendMessage(MessageInfoUtil.buildTextMessage("在吗").timMessage, object : TIMValueCallBack<TIMMessage> {
                override fun onSuccess(m: TIMMessage?) { sent = true }
                override fun onError(code: Int, desc: String?) {}
            })
        assertTrue(until { sent })
        val c = signIn("13740000069")
        signIn("13740000059")
        val settings = Robolectric.buildActivity(ChatSettingActivity::class.java,
            ChatSettingActivity.creatIntent(RuntimeEnvironment.getApplication(), c.userId)).setup().get()
        // Clearing for c must toast "清除失败" rather than success.
        Screens.tap(settings, R.id.tv_clear)
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "清除失败" })
    }

    /** Rule: a user without the face check can't send; the auth dialog leads to the face check ("3"). */
    @Test
    fun unverifiedUserIsSentToTheFaceCheck() {
        val b = signIn("13740000056")
        signIn("13740000055")
        val chat = openChat(b).get()
        (waitForView(chat, R.id.tuikit_input_text) as EditText).setText("你好")
        // A send from a user without the face check must raise the dialog with start_auth, and the
        // conversation's lastMsg must stay null.
        waitForView(chat, R.id.tuikit_input_send).performClick()
        assertTrue(until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.start_auth) != null })
        assertTrue(TIMManager.getInstance().getConversation(TIMConversationType.C2C, b.userId).lastMsg == null)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.start_auth)!!.performClick()
        val face = waitForStart(chat, FaceDetectSetUp3Activity::class.java)
        // The face check must be started with "3" under "type".
        assertEquals("3", face.getStringExtra("type"))
    }

    /** Rule: blocking from the settings is confirmed first, then the peer is on the blacklist. */
    @Test
    fun tuiKitSettingsBlockThePeer() {
        val b = signIn("13740000058")
        signIn("13740000057")
        val settings = Robolectric.buildActivity(ChatSettingActivity::class.java,
            ChatSettingActivity.creatIntent(RuntimeEnvironment.getApplication(), b.userId)).setup().get()
        // black_user asks for confirmation first, and title_4 confirms. Then the toast must
        // appear, and the server's hitList for the signed-in user must hold exactly b.
        Screens.tap(settings, R.id.black_user)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.title_4)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "拉黑成功" })
        val blacklist = repository.obtainRetrofitService(UserApi::class.java).hitList(UserManager.getUserInfo()!!.userId.toString()).blockingFirst().data!!.list
        assertEquals(listOf(b.userId), blacklist.map { it.userId })
    }
}
