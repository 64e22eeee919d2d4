/*
 * Checks the Kim chat's rules and failure paths: empty sends, flash messages, blocking, cancelled
 * dialogs, blank searches, cancelled recordings, screen recreation and unreadable images. Like the
 * job tests, each test signs in the peer first and the acting user last. Each then works
 * `ConversationActivity`, `ChatSettingActivityV2` or `SearchMsgActivity` through views, dialogs
 * and toasts. Where a rule means nothing happens, the test waits a fixed time with
 * `Screens.waitFor` and then checks that the chat's adapter is still empty or unchanged, since
 * there is no event to wait for.
 */
package com.garbetix.lkapp.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.find.mvp.ui.activity.ChatSettingActivityV2
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.find.mvp.ui.activity.SearchMsgActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserReportActivity
import com.garralin.kim.KimManager
import com.garralin.kim.bean.message.KimIMMessage
import com.garralin.kim.bean.message.content.MsgContentCustomFlash
import com.garralin.kim.network.KimApi
import com.garralin.kim.receiver.IKimMessageReceiver
import com.garralin.kim.tools.SentMessageFactory
import com.garralin.kimui.bean.ImageBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Rules and error paths of the Kim chat. */
@RunWith(LiankaTestRunner::class)
class ChatRulesTest {
    /** An empty box sends nothing; a flash message ("悄悄话") is sent once and the mode turns off. */
    @Test
    fun emptyTextIsNotSentAndFlashModeSendsOnce() {
        // The user signs in after the peer, so the chat sends as the user.
        val b = KimSignIn.peer("13740000062")
        val a = KimSignIn.user("13740000061")
        val chat = openChat(b)
        sendText(chat, "")
        // A fixed pause, because an empty box raises no event to wait for; anything sent would
        // have time to show up.
        Screens.waitFor(300)
        assertTrue(messages(chat).isEmpty())

        val flash = chat.findViewById<View>(R.id.ib_flash_msg)!!
        flash.performClick()
        assertEquals("悄悄话", chat.findViewById<EditText>(R.id.et_edited_msg)!!.hint.toString())
        sendText(chat, "只看一次")
        // The flash mode is cleared right after one send, before the server answers.
        assertFalse(flash.isSelected)
        assertTrue(until { messages(chat).singleOrNull()?.messageId != null })
        assertTrue(messages(chat).single().messageContent.content is MsgContentCustomFlash)
        // The server's preview for a flash message is its placeholder text, not the typed text.
        assertEquals("[阅后即焚]", KimApi.queryConvrList(a.userId, 1).data.first().lastMessage.showMsg)
    }

    /** Once the peer has read a flash message, the sender's chat no longer shows it. */
    @Test
    fun flashMessageReadByThePeerIsGoneFromTheSendersChat() {
        // Both users sign in to Kim, the peer first. The later sign-in leaves the other user as
        // the current Kim sender.
        val b = KimSignIn.user("13740000070")
        val a = KimSignIn.user("13740000069")
        // A normal text is sent first so the chat is not empty after the flash message goes.
        // Otherwise the wait before the final check would never end, and `none` would pass on an
        // empty list.
        KimSignIn.send(b, "在吗")
        val sent = KimSignIn.send(SentMessageFactory.createFlashMessage(b, "只看一次"))
        var receipt: KimIMMessage? = null
        val receiver = IKimMessageReceiver { receipt = it }
        KimManager.getInstance().registerKimMessageReceiver(receiver)
        // The peer's read is requested straight from the server, with the peer as reader, the
        // sender as owner and the accepted message's id.
        assertTrue(KimApi.requestReadFlashMsg(b.userId, a.userId, sent.messageId).success())
        // The first message that arrives is taken as the read notice. The wait is not asserted, so
        // the check below still runs if none comes.
        until { receipt != null }
        KimManager.getInstance().unregisterKimMessageReceiver(receiver)
        val chat = openChat(b)
        until { messages(chat).isNotEmpty() }
        assertTrue(messages(chat).none { it.messageContent.content is MsgContentCustomFlash })
    }

    /** Blocking the peer from chat settings is confirmed; the peer's follow from their chat is then refused. */
    @Test
    fun blockedPeerCannotFollow() {
        // Here the peer is signed in first and the other user last, so the blocking is done by the
        // second user.
        val a = KimSignIn.peer("13740000063")
        val b = KimSignIn.user("13740000064")
        val chat = openChat(a)
        chat.findViewById<View>(R.id.ib_chat_setting)!!.performClick()
        val settings = Robolectric.buildActivity(ChatSettingActivityV2::class.java,
            shadowOf(chat).nextStartedActivityForResult.intent).setup().get()
        settings.findViewById<View>(R.id.ll_add_to_blacklist)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.title_4)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "拉黑成功" })

        // Signs in again as the blocked user, who becomes the current session and opens a chat
        // with the blocker.
        KimSignIn.user("13740000063")
        val back = openChat(b)
        val follow = back.findViewById<View>(R.id.bt__follow)!!
        // Waits before tapping so the chat has loaded before the follow request goes out.
        Screens.waitFor(500)
        follow.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "对方已将你拉黑" })
        // The refused follow leaves the button visible, unlike a follow that goes through.
        assertEquals(View.VISIBLE, follow.visibility)
    }

    /** Report opens the report screen for the peer; a cancelled clear keeps the history and reports nothing back. */
    @Test
    fun reportOpensAndCancelledClearKeepsHistory() {
        val b = KimSignIn.peer("13740000066")
        KimSignIn.user("13740000065")
        val chat = openChat(b)
        sendText(chat, "留着")
        until { messages(chat).singleOrNull()?.messageId != null }
        chat.findViewById<View>(R.id.ib_chat_setting)!!.performClick()
        val toSettings = shadowOf(chat).nextStartedActivityForResult
        val settings = Robolectric.buildActivity(ChatSettingActivityV2::class.java, toSettings.intent).setup().get()
        settings.findViewById<View>(R.id.ll_report)!!.performClick()
        val report = shadowOf(settings).nextStartedActivity
        assertEquals(UserReportActivity::class.java.name, report.component!!.className)
        // The report screen gets the peer's id under the `userid` extra.
        assertEquals(b.userId, report.getStringExtra("userid"))

        settings.findViewById<View>(R.id.ll_clear_chat_record)!!.performClick()
        // `title_3` in the same confirm dialog cancels, where `title_4` confirms in the other
        // tests.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.title_3)!!.performClick()
        settings.finish()
        shadowOf(chat).receiveResult(toSettings.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        // The result handed back after a cancelled clear leaves the one message in place.
        assertEquals(1, messages(chat).size)
    }

    /** A blank search starts nothing; a word no message holds is reported as not found. */
    @Test
    fun searchRefusesBlankAndReportsNothingFound() {
        val b = KimSignIn.peer("13740000068")
        KimSignIn.user("13740000067")
        // Search is opened with the application as context, with no chat open.
        val search = Robolectric.buildActivity(SearchMsgActivity::class.java,
            SearchMsgActivity.creatIntent(org.robolectric.RuntimeEnvironment.getApplication(), b.userId)).setup().get()
        val edit = search.findViewById<EditText>(R.id.edit_content)!!
        // Clears earlier toasts, so the null check below cannot be passed or failed by a toast
        // from before.
        ShadowToast.reset()
        // Spaces only: counted as blank, so no search and no toast.
        edit.setText("   ")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Screens.waitFor(500)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        edit.setText("没有这句话")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "未搜索到数据" })
    }

    /** A hold to talk that the screen takes away (a cancel) ends the recording and sends nothing. */
    @Test
    fun cancelledHoldEndsRecordingAndSendsNothing() {
        val b = KimSignIn.peer("13740000090")
        KimSignIn.user("13740000089")
        // The recording starts only with the microphone permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Every media source reports a 2000 ms length and no preparation delay, so audio code that
        // asks a player for a duration gets a value.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        val chat = openChat(b)
        chat.findViewById<View>(R.id.ib_audio)!!.performClick()
        val hold = chat.findViewById<View>(R.id.khb_sound_recording)!!
        // A touch down at (5, 5) starts the recording and shows its overlay.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.rl_sound_recording)!!.visibility)
        // A cancel at 100 ms, instead of an up, must hide the overlay just as releasing would, but
        // without sending.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_CANCEL, 5f, 5f, 0))
        assertEquals(View.GONE, chat.findViewById<View>(R.id.rl_sound_recording)!!.visibility)
        Screens.waitFor(300)
        assertTrue(messages(chat).isEmpty())
    }

    /** The chat turned with the phone (its screen made anew) opens again and still sends. */
    @Test
    fun chatStillSendsAfterTurning() {
        val b = KimSignIn.peer("13740000077")
        KimSignIn.user("13740000076")
        // A plain activity stands for whatever screen opens the chat, the same way `openChat` does
        // it.
        val entry = Robolectric.buildActivity(Activity::class.java).setup().get()
        ConversationActivity.startConversation(entry, b)
        // `recreate` destroys the chat and builds it again, as a rotation does, before anything is
        // sent.
        val chat = Robolectric.buildActivity(ConversationActivity::class.java, shadowOf(entry).nextStartedActivity).setup().recreate().get()
        sendText(chat, "转过来了")
        assertTrue(until { messages(chat).singleOrNull()?.messageId != null })
    }

    /** A picked file that no picture decoder reads is shown in the chat, which stays open. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the real decoder, which reads no picture from such a file
    fun undecodablePictureDoesNotCloseTheChat() {
        val b = KimSignIn.peer("13740000079")
        KimSignIn.user("13740000078")
        val chat = openChat(b)
        chat.findViewById<View>(R.id.ib_img)!!.performClick()
        val album = shadowOf(chat).nextStartedActivityForResult
        // A file named as a JPEG that holds only text, so no decoder can read a picture from it.
        val file = File(chat.cacheDir, "broken.jpg").apply { writeText("not a picture") }
        val picked = ImageBean().apply { uri = Uri.fromFile(file); mimeType = "image/jpeg" }
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("key_selected", arrayListOf(picked)))
        // Checked right after the result, with no wait: the message is already in the list, and
        // getting this far means the chat did not crash.
        assertEquals(1, messages(chat).size)
    }
}
