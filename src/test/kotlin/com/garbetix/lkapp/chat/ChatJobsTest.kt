/*
 * Drives the Kim 1:1 chat screen end to end: each test signs in a peer and then the sending user,
 * opens `ConversationActivity` for the peer, works its views by id and waits with `until`. Each
 * test checks what the chat's adapter holds (through `messages`) and, where it can, what the
 * server reports back through `KimApi`. The peer is always signed in before the user, because each
 * sign-in replaces the app's LianKa session, so the session the chat uses belongs to whoever
 * signed in last. Each test uses its own pair of phone numbers, so no test sees another's
 * messages.
 */
package com.garbetix.lkapp.chat

import com.garbetix.lkapp.Screens.until
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.find.mvp.ui.activity.ChatSettingActivityV2
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.find.mvp.ui.activity.SearchMsgActivity
import com.garralin.kim.bean.KimUserBriefly
import com.garralin.kim.bean.message.KimIMMessage
import com.garralin.kim.bean.message.content.MsgContentBigEmoji
import com.garralin.kim.bean.message.content.MsgContentImage
import com.garralin.kim.network.KimApi
import com.garralin.kimui.activity.ImageSelectorGridActivity
import com.garralin.kimui.adapter.CommonEmojiAdapter
import com.garralin.kimui.adapter.ConversationAdapter
import com.garralin.kimui.bean.ImageBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** A 1:1 Kim chat, its settings and the search of its history. */
@RunWith(LiankaTestRunner::class)
class ChatJobsTest {
    /** The last message of the sender's conversation with the peer, as the Kim server lists it. */
    private fun serverShows(me: KimUserBriefly): String? =
        KimApi.queryConvrList(me.userId, 1).data.firstOrNull()?.lastMessage?.showMsg

    /**
     * Depth-first search that checks the root before its children and returns the first view of
     * the type that passes the test, or null. It differs from `viewsWithId` in matching on any
     * property, such as an adapter's content, where no id tells lists apart.
     */
    private fun <T> find(root: View, type: Class<T>, test: (T) -> Boolean): T? {
        if (type.isInstance(root) && test(type.cast(root))) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, test)?.let { return it }
        return null
    }

    /** A text typed in the chat is sent, shown, and confirmed by the server. */
    @Test
    fun chatSendsText() {
        // Peer first, user second: the user's sign-in is the last one, so the chat sends as the
        // user.
        val b = KimSignIn.peer("13740000012")
        val a = KimSignIn.user("13740000011")
        val chat = openChat(b)
        sendText(chat, "你好 B")
        // The edit box is emptied once the send goes through.
        assertEquals("", chat.findViewById<EditText>(R.id.et_edited_msg)!!.text.toString())
        // A message gets its `messageId` only once the server has taken it. `singleOrNull` also
        // fails the wait if a second message shows up.
        assertTrue(until { messages(chat).singleOrNull()?.messageId != null })
        assertEquals("你好 B", messages(chat).single().messageContent.content)
        assertEquals("你好 B", serverShows(a))
    }

    /** A big emoji picked from the emoji panel (the server's sticker group) is sent. */
    @Test
    fun chatSendsBigEmoji() {
        val b = KimSignIn.peer("13740000014")
        val a = KimSignIn.user("13740000013")
        val chat = openChat(b)
        chat.findViewById<View>(R.id.ib_emoji)!!.performClick()
        val root = chat.window.decorView
        // The group list is filled from the server. The test taps the group at position 1, so it
        // waits until there are at least two; position 0 is never used.
        assertTrue(until { (find(root, RecyclerView::class.java) { it.id == R.id.rv_emoji_group_cover }?.adapter?.itemCount ?: 0) > 1 })
        find(root, RecyclerView::class.java) { it.id == R.id.rv_emoji_group_cover }!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The sticker list has no id of its own, so it is found by its adapter: a
        // `CommonEmojiAdapter` whose first entry has type 2. This wait is not asserted, and the
        // `!!` on the next line fails the test if the list never appeared.
        until { find(root, RecyclerView::class.java) { (it.adapter as? CommonEmojiAdapter)?.emojiBeans?.firstOrNull()?.type == 2 }?.findViewHolderForAdapterPosition(0) != null }
        val stickers = find(root, RecyclerView::class.java) { (it.adapter as? CommonEmojiAdapter)?.emojiBeans?.firstOrNull()?.type == 2 }!!
        stickers.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(until { messages(chat).singleOrNull()?.messageId != null })
        assertTrue(messages(chat).single().messageContent.content is MsgContentBigEmoji)
        assertEquals("[表情]", serverShows(a))
    }

    /** A greeting picked from the say-hi panel (the server's greetings) is sent as text. */
    @Test
    fun chatSaysHi() {
        val b = KimSignIn.peer("13740000022")
        val a = KimSignIn.user("13740000021")
        val chat = openChat(b)
        chat.findViewById<View>(R.id.ib_say_hi)!!.performClick()
        // The say-hi list is searched for under the window, because it may be added after the tap.
        val greetings = waitForView(chat, R.id.rv_say_hi) as RecyclerView
        assertTrue(until { greetings.findViewHolderForAdapterPosition(0) != null })
        val greeting = greetings.findViewHolderForAdapterPosition(0)!!.itemView
        // The greeting's text is read before the tap, so the sent message and the server's preview
        // can be compared with it. `single` fails if the row holds no view with that id, or more
        // than one.
        val text = (viewsWithId(greeting, R.id.rv_content).single() as TextView).text.toString()
        greeting.performClick()
        assertTrue(until { messages(chat).singleOrNull()?.messageId != null })
        assertEquals(text, messages(chat).single().messageContent.content)
        assertEquals(text, serverShows(a))
    }

    /** A picture chosen in the album is uploaded and sent as an image message. */
    @Test
    fun chatSendsImage() {
        val b = KimSignIn.peer("13740000016")
        val a = KimSignIn.user("13740000015")
        val chat = openChat(b)
        chat.findViewById<View>(R.id.ib_img)!!.performClick()
        // Robolectric only records the album start and runs no album screen. The test hands the
        // chat the result itself, using this same intent as the request.
        val album = shadowOf(chat).nextStartedActivityForResult
        assertEquals(ImageSelectorGridActivity::class.java.name, album.intent.component!!.className)
        val file = File(chat.cacheDir, "photo.jpg")
        // A 40×30 JPEG is written to the cache dir, so the width can be checked later (40).
        FileOutputStream(file).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val picked = ImageBean().apply { uri = Uri.fromFile(file); mimeType = "image/jpeg" }
        // The picked image goes back under `key_selected` as a list of `ImageBean`, with the
        // request intent the chat started.
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("key_selected", arrayListOf(picked)))
        assertTrue(until { messages(chat).singleOrNull()?.messageId != null })
        val image = messages(chat).single().messageContent.content as MsgContentImage
        assertTrue(image.res, image.res.startsWith("http://127.0.0.1"))
        assertEquals(40, image.width)
        assertEquals("[图片]", serverShows(a))
    }

    /** The chat's follow button follows the peer and then hides. */
    @Test
    fun chatFollowsThePeer() {
        val b = KimSignIn.peer("13740000024")
        KimSignIn.user("13740000023")
        val chat = openChat(b)
        val follow = chat.findViewById<View>(R.id.bt__follow)!!
        // The button only shows once the chat has loaded the follow state, so the test waits for
        // it before tapping.
        assertTrue(until { follow.visibility == View.VISIBLE })
        follow.performClick()
        assertTrue(until { follow.visibility == View.GONE })
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
        // A new chat screen for the same peer must also hide the button, so the state comes from
        // the reloaded data, not only from the view that was clicked.
        val reopened = openChat(b).findViewById<View>(R.id.bt__follow)!!
        assertTrue(until { reopened.visibility == View.GONE })
    }

    /** Chat settings mute the peer and clear the history, which empties the open chat. */
    @Test
    fun chatSettingsMuteAndClearHistory() {
        val b = KimSignIn.peer("13740000018")
        val a = KimSignIn.user("13740000017")
        val chat = openChat(b)
        sendText(chat, "很快就清除")
        // This wait is not asserted; it only makes sure the message was stored before the history
        // is cleared.
        until { messages(chat).singleOrNull()?.messageId != null }
        chat.findViewById<View>(R.id.ib_chat_setting)!!.performClick()
        val toSettings = shadowOf(chat).nextStartedActivityForResult
        assertEquals(b.userId, toSettings.intent.getStringExtra(ChatSettingActivityV2.KEY_USER_ID))
        // Settings are built from the very intent the chat started, since Robolectric launches no
        // activity on its own.
        val settings = Robolectric.buildActivity(ChatSettingActivityV2::class.java, toSettings.intent).setup().get()
        settings.findViewById<View>(R.id.ll_dot_disturb)!!.performClick()
        assertTrue(until { settings.findViewById<View>(R.id.iv_dot_disturb)!!.isSelected })
        // Checks on the server, for the user and peer pair, that the mute went through rather than
        // just the selected icon.
        assertTrue(KimApi.queryTargetUserStatus(a.userId, b.userId).data.mute)

        settings.findViewById<View>(R.id.ll_clear_chat_record)!!.performClick()
        // `title_4` in the confirm dialog is the button that goes ahead with the clear.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.title_4)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "清除成功" })
        settings.finish()
        // The chat empties only when the settings result is handed back to it, which is why
        // `finish` runs first and its result code and intent are forwarded.
        shadowOf(chat).receiveResult(toSettings.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        assertTrue(messages(chat).isEmpty())
    }

    /** A word searched in the chat history lists the messages holding it. */
    @Test
    fun searchChatHistory() {
        val b = KimSignIn.peer("13740000020")
        KimSignIn.user("13740000019")
        val chat = openChat(b)
        sendText(chat, "周末去爬山吗")
        sendText(chat, "好的")
        until { messages(chat).size == 2 && messages(chat).all { it.messageId != null } }
        // Search opens directly on the peer's id, with the chat as context, rather than through a
        // tap.
        val search = Robolectric.buildActivity(SearchMsgActivity::class.java, SearchMsgActivity.creatIntent(chat, b.userId)).setup().get()
        val edit = search.findViewById<EditText>(R.id.edit_content)!!
        edit.setText("爬山")
        // Works like the keyboard's search key, which is what starts the search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = search.findViewById<RecyclerView>(R.id.msg_list)!!
        assertTrue(until { list.adapter!!.itemCount == 1 })
        // The list is never attached to a laid-out window, so it is measured and laid out at
        // 1080×1920 by hand. Without this, `findViewHolderForAdapterPosition(0)` would give null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("周末去爬山吗", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.search_conten)!!.text.toString())
    }
}
