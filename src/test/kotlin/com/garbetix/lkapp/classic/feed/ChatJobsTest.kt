/*
 * Drives the app's messaging and friend screens under Robolectric, end to end, against the app's
 * API and the IM SDK. It checks one-to-one chats, burn-after-reading and gift messages, friend
 * requests, the friend list and its side bar, the privacy space, the contacts match and the
 * conversation list. Each test creates accounts with Feed.user, sets up server state through
 * Feed.api with blockingFirst, builds an activity, acts on its views, then asserts on toasts,
 * rows, started intents or data read back from the server. A click that launches a screen is
 * followed by started(), and the next activity is built by hand from the intent it returns. IM
 * login is global state: imLogin and lastFrom replace the signed-in IM user, so the order of those
 * calls decides whose conversations a send or a read uses.
 */
package com.garbetix.lkapp.classic.feed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.BuildConfig
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.activity.message.AddFriendActivity
import com.garbetix.lkapp.activity.message.AssistantActivity
import com.garbetix.lkapp.activity.message.ChatActivity
import com.garbetix.lkapp.activity.message.FindPsdActivity
import com.garbetix.lkapp.activity.message.FriendApplyActivity
import com.garbetix.lkapp.activity.message.FriendListActivity
import com.garbetix.lkapp.activity.message.PrivacyActivity
import com.garbetix.lkapp.activity.message.PrivacyCreateActivity
import com.garbetix.lkapp.activity.message.RemarkActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.adapter.message.FriendAdapter
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.model.message.PPrivacyAdd
import com.garbetix.lkapp.model.mine.PAddFriend
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.msg.mvp.ui.side.SideBar
import com.garbetix.lkapp.net.APIService
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.FloatWindow
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Messaging and friends (IM through the in-process Tencent IM stand-in). */
@RunWith(LiankaTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ChatJobsTest {
    /**
     * Signs the IM SDK in as me.id and switches whatever user was signed in before. done is set
     * only in onSuccess and onError is ignored, so a failed login leaves done false and the
     * assertion on until fails the test.
     */
    private fun imLogin(me: MMineInfo) {
        var done = false
        TIMManager.getInstance().login(me.id, "", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() { done = true }
        })
        assertTrue(until { done })
    }

    /**
     * Makes a and b friends on the server in order: a request naming both ids is filed, Feed.user
     * is repeated with a's mobile and nickname, and then the request is agreed. The account whose
     * details were given last to Feed.user after this call is a's, so callers that act as b call
     * Feed.user for b again.
     */
    private fun befriend(a: MMineInfo, b: MMineInfo) {
        // blockingFirst waits for the observable's first emission, so the request exists on the
        // server before the agree call that follows it.
        Feed.api.addFriend(PAddFriend("加我", a.id.toLong(), 2, 2, b.id.toLong())).blockingFirst()
        Feed.user(a.mobile, a.nickname)
        Feed.api.agreeApply(com.garbetix.lkapp.model.message.PAgreeApply(b.id.toLong(), "", a.id.toLong())).blockingFirst()
    }

    /**
     * Builds an IM message with a single text element, which is element 0 when tests read it back.
     */
    private fun text(content: String) = com.tencent.imsdk.TIMMessage().apply { addElement(TIMTextElem().apply { text = content }) }

    /**
     * A send callback that discards both outcomes; tests check delivery by reading conversations
     * or rows, not through this callback.
     */
    private val sent = object : com.tencent.imsdk.TIMValueCallBack<com.tencent.imsdk.TIMMessage> {
        override fun onError(code: Int, desc: String?) {}
        override fun onSuccess(message: com.tencent.imsdk.TIMMessage?) {}
    }

    /** [me] opens [other]'s profile and taps 发消息; the chat it starts. */
    private fun chatWith(other: MMineInfo, me: MMineInfo): ChatActivity {
        // Overlay drawing is allowed in the shadow settings before the profile and chat are built,
        // so code that checks whether it may draw over other apps gets true.
        ShadowSettings.setCanDrawOverlays(true)
        val profile = Robolectric.buildActivity(UserActivity::class.java, profileOf(other, me)).setup().get()
        // Tapping the profile's send button records an intent for ChatActivity; Robolectric
        // records it but does not launch it.
        profile.findViewById<View>(R.id.textView_send)!!.performClick()
        // The chat is built from the intent the profile actually started, so the extras the
        // profile put there are what the chat screen receives.
        return Robolectric.buildActivity(ChatActivity::class.java, started(profile, ChatActivity::class.java)).setup().get()
    }

    /**
     * Returns the next intent that activity started and fails unless it targets cls.
     */
    private fun started(activity: android.app.Activity, cls: Class<*>): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns from the shadow's queue, so the value
        // is captured with also inside the condition; calling it again would yield the following
        // intent or null.
        assertTrue(until { shadowOf(activity).nextStartedActivity?.also { next = it } != null })
        assertEquals(cls.name, next!!.component!!.className)
        return next!!
    }

    /**
     * Fills the chat input and taps the send button, which is how a typed message goes out through
     * the chat screen.
     */
    private fun send(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.tuikit_input_text)!!.setText(text)
        chat.findViewById<View>(R.id.tuikit_input_send)!!.performClick()
    }

    /** The last message [me] has from [other], read in [me]'s own IM conversations. */
    private fun lastFrom(me: MMineInfo, other: MMineInfo) =
        TIMManager.getInstance().also { imLogin(me) }.getConversation(TIMConversationType.C2C, other.id).lastMsg

    /**
     * Builds the intent that opens other's profile as seen by me: the page data is fetched from
     * the server and passed as JSON under personalInfo.
     */
    private fun profileOf(other: MMineInfo, me: MMineInfo): Intent {
        // data is the page body of the response; it is serialised as it comes, so the profile
        // shows the server's view of other for me.
        val page = Feed.api.personalPage(PUserPage(other.id.toLong(), 1, 10, me.id.toLong())).blockingFirst().data
        return Intent().setClassName("com.garbetix.lkapp", UserActivity::class.java.name).putExtra("personalInfo", Gson().toJson(page))
    }

    /** A text typed in the chat is listed and reaches the other user's conversation. */
    @Test
    fun chatOneToOne() {
        // a is the chat partner and b is the sender.
        val a = Feed.user("13760000431", "聊天甲")
        val b = Feed.user("13760000432", "聊天乙")
        // b is signed into IM because the chat opened next is b's, and the typed text leaves from
        // b's account.
        imLogin(b)
        val chat = chatWith(a, b)
        send(chat, "你好呀43")
        // The sent text must appear in the chat's own view tree, so the message is listed locally.
        assertTrue(until { Feed.shows(chat.window.decorView, "你好呀43") })
        // lastFrom signs IM in as a before reading, so this reads a's C2C conversation with b, and
        // its first element must be the text b typed.
        assertEquals("你好呀43", (lastFrom(a, b).getElement(0) as TIMTextElem).text)
    }

    /** Two friends' chat offers no 加好友; another's message shows above it and opens their chat under their name. */
    @Test
    fun friendsChatAndTheBanner() {
        val a = Feed.user("13760000433", "好友聊甲")
        val c = Feed.user("13760000435", "横幅丙")
        val b = Feed.user("13760000434", "好友聊乙")
        // After befriend, a's details were given to Feed.user last.
        befriend(a, b)
        // b's details are given again so the chat settings and title that follow are loaded for b.
        Feed.user("13760000434", "好友聊乙")
        imLogin(c)
        // The conversation handle toward b is taken while c is signed in and is used to send only
        // after b has signed in and opened the chat.
        val fromC = TIMManager.getInstance().getConversation(TIMConversationType.C2C, b.id)
        imLogin(b)
        val chat = chatWith(a, b)
        // The send comes after b's chat with a is open, because the banner row is looked for
        // inside that chat's view tree.
        fromC.sendMessage(text("看这里43"), sent)
        // waitRow returns the row showing c's text, and tapping it must start a new chat.
        Feed.waitRow(chat.window.decorView, "看这里43").performClick()
        // The started intent carries a ChatInfo under chatInfo, and its chatName must be c's
        // nickname, not a's.
        val opened = started(chat, ChatActivity::class.java).getSerializableExtra("chatInfo") as ChatInfo
        assertEquals("横幅丙", opened.chatName)
        // An empty right-hand title text means no 加好友 offer is shown between friends.
        assertEquals("", chat.findViewById<TextView>(R.id.tuikit_title_right_text)!!.text.toString())
    }

    /** With the floating burn toggle on, a text goes as a burn-after-reading message (custom type 1). */
    @Test
    fun burnAfterReading() {
        val a = Feed.user("13760000441", "阅后甲")
        val b = Feed.user("13760000442", "阅后乙")
        imLogin(b)
        val chat = chatWith(a, b)
        // mFloatLayout is the floating window's view that is touched to switch burn mode.
        val toggle = FloatWindow.getInstance(chat).mFloatLayout!!
        val now = SystemClock.uptimeMillis()
        // DOWN and then UP 50 ms later at the same point makes a short tap on the floating layout,
        // delivered through dispatchTouchEvent as a real touch would be.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0f, 0f, 0))
        // Sent while burn mode is on, so the message must go out as custom data rather than as a
        // text element.
        send(chat, "看完就烧44")
        // Each lastFrom call signs IM in as a and reads a's conversation with b, so the loop ends
        // once b's message is present there.
        assertTrue(until { lastFrom(a, b) != null })
        // The custom element's bytes are decoded as a string; the test expects JSON holding a type
        // field of 1 and the typed text.
        val data = String((lastFrom(a, b).getElement(0) as TIMCustomElem).data)
        assertTrue(data, data.contains("\"type\":1") && data.contains("看完就烧44"))
        // The receiver's chat shows it hidden; a tap opens the burning-message view.
        Feed.user("13760000441", "阅后甲")
        // a signs into IM so the chat built next reads a's own conversation with b.
        imLogin(a)
        // The arguments are swapped: a opens b's profile and starts the chat that received the
        // burn message.
        val received = chatWith(b, a)
        // waitRow gives the whole row; the text view and its clickable ancestor are found inside
        // it next.
        var bubble: View = Feed.waitRow(received.window.decorView, "阅后即焚消息，点击查看")
        // Depth-first search for the first TextView whose text is exactly the hidden-message
        // label; non-groups other than that view yield null.
        fun find(v: View): View? = if (v is TextView && v.text == "阅后即焚消息，点击查看") v else
            (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        bubble = find(bubble)!!
        // Climbs from the text view, itself included, to the first view that has a click listener,
        // because the tap that opens the burn view is handled there.
        while (!bubble.hasOnClickListeners()) bubble = bubble.parent as View
        bubble.performClick()
        // latestPopupWindow is the last popup shown in the app, and the assertion checks that it
        // is the burning-message popup and still visible.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(pop is com.garbetix.lkapp.View.BurningMsgPop && pop.isShowing)
    }

    /** 加好友 on a profile sends a friend request with a greeting. */
    @Test
    fun sendAFriendRequest() {
        val a = Feed.user("13760000451", "被加甲")
        val b = Feed.user("13760000452", "加人乙")
        // b views a's profile.
        val profile = Robolectric.buildActivity(UserActivity::class.java, profileOf(a, b)).setup().get()
        // 加好友 opens a popup for the greeting.
        profile.findViewById<View>(R.id.textView_friend)!!.performClick()
        // The greeting field and send button are looked up in the popup's content view, not in the
        // activity, because the popup has its own view tree.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<EditText>(R.id.editText_content)!!.setText("交个朋友吧")
        popup.findViewById<View>(R.id.textView_send)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "好友申请已发送" })
        // a's details are given again before reading a's friend requests.
        Feed.user("13760000451", "被加甲")
        // The request list for a must hold an entry from b with the exact greeting typed in the
        // popup.
        assertTrue(Feed.api.friendApply(com.garbetix.lkapp.model.message.PFriendApply(0, 2, a.id.toLong())).blockingFirst()
            .data!!.any { it.userId == b.id && it.content == "交个朋友吧" })
    }

    /** The friend requests screen lists a request; 同意 makes us friends. */
    @Test
    fun acceptAFriendRequest() {
        val a = Feed.user("13760000461", "同意甲")
        val b = Feed.user("13760000462", "申请乙")
        // A request naming a and b is filed directly through the API, without any screen.
        Feed.api.addFriend(PAddFriend("加我46", a.id.toLong(), 2, 2, b.id.toLong())).blockingFirst()
        // a's details are given again so the requests screen opens for a.
        Feed.user("13760000461", "同意甲")
        val screen = Robolectric.buildActivity(FriendApplyActivity::class.java).setup().get()
        // The row is found by the sender's nickname, and its add button is the 同意 action.
        Feed.waitRow(screen.window.decorView, "申请乙").findViewById<View>(R.id.textView_add)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "该好友已添加进您的好友列表" })
        // The friend list is read as a string and must mention b's nickname once the request is
        // accepted.
        assertTrue(Feed.api.friendList(com.garbetix.lkapp.model.message.PFriendList(a.id.toLong(), null, 0)).blockingFirst()
            .data.toString().contains("申请乙"))
    }

    /** 加好友 in a stranger's chat sends them a request card, whose 同意 makes us friends. */
    @Test
    fun acceptARequestCardInChat() {
        val a = Feed.user("13760000463", "卡片甲")
        val b = Feed.user("13760000464", "卡片乙")
        imLogin(b)
        val chat = chatWith(a, b)
        // The chat title's right-hand text is the 加好友 action between strangers.
        val add = chat.findViewById<TextView>(R.id.tuikit_title_right_text)!!
        // The title text is set after the chat has loaded, so the test waits for 加好友 before
        // tapping.
        assertTrue(until { add.text == "加好友" })
        add.performClick()
        // The popup is awaited before its content view is read, because the tap may show it later.
        assertTrue(until { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true })
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<EditText>(R.id.editText_content)!!.setText("一起玩46")
        popup.findViewById<View>(R.id.textView_send)!!.performClick()
        // Any toast counts here; its wording is not checked, only that the send produced one.
        assertTrue(until { ShadowToast.shownToastCount() > 0 })
        // a's details are given again, and a signs into IM, to read the card b sent.
        Feed.user("13760000463", "卡片甲")
        imLogin(a)
        val received = chatWith(b, a)
        // The card row is found by its text, which joins b's nickname with the request wording.
        val card = Feed.waitRow(received.window.decorView, "卡片乙本宝向你发出了好友申请：")
        // Agreeing on the card must give the same toast and server result as 同意 on the requests
        // screen.
        card.findViewById<View>(R.id.item_button_agree)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "该好友已添加进您的好友列表" })
        assertTrue(Feed.api.friendList(com.garbetix.lkapp.model.message.PFriendList(a.id.toLong(), null, 0)).blockingFirst()
            .data.toString().contains("卡片乙"))
    }

    /**
     * The friend list shows my friends A–Z as its side bar reads them (a Chinese name by its pinyin), each
     * letter above its first row; touching a side-bar letter scrolls to its friends; a tap opens that friend; its
     * search filters them by nickname in any case and marks the match.
     */
    @Test
    @Config(qualifiers = "w360dp-h560dp")
    fun friendList() {
        val a = Feed.user("13760000471", "好友甲")
        // Each friend account is created and a request naming a and it is filed straight away, so
        // every friend exists before a agrees.
        val friends = listOf("13760000472" to "Bella", "13763000473" to "阿杰", "13760000474" to "陈默").map { (phone, name) ->
            Feed.user(phone, name).also { Feed.api.addFriend(PAddFriend("加我47", a.id.toLong(), 2, 2, it.id.toLong())).blockingFirst() }
        }
        // a's details are given again so the agreements below are made for a.
        Feed.user("13760000471", "好友甲")
        for (b in friends) Feed.api.agreeApply(com.garbetix.lkapp.model.message.PAgreeApply(b.id.toLong(), "", a.id.toLong())).blockingFirst()
        val screen = Robolectric.buildActivity(FriendListActivity::class.java).setup().get()
        // Every row is awaited before order is checked, so the list has finished loading.
        for (b in friends) Feed.waitRow(screen.window.decorView, b.nickname)
        // Feed.texts, filtered to the three nicknames, gives their order on screen: 阿杰 reads as A
        // in pinyin, Bella as B and 陈默 as C, hence A, B, C.
        assertEquals(listOf("阿杰", "Bella", "陈默"), Feed.texts(screen.window.decorView).filter { it in friends.map { b -> b.nickname } })
        // Each letter stands above its first row; the side bar shows A, B, C, and touching C brings 陈默 into view.
        for ((name, letter) in listOf("阿杰" to "A", "Bella" to "B", "陈默" to "C")) {
            // For each friend, the letter tag in its row must be the section letter and must lie
            // wholly above the name view.
            val row = Feed.row(screen.window.decorView, name)!!
            val tag = row.findViewById<TextView>(R.id.tag)!!
            assertEquals(letter, tag.text.toString())
            // tag.bottom at most name.top means the letter is stacked above the name, not beside
            // it.
            assertTrue(tag.bottom <= row.findViewById<View>(R.id.textView_name)!!.top)
        }
        val sideBar = screen.findViewById<SideBar>(R.id.sideBar)!!
        // The side bar lists only letters that have friends, in order.
        assertEquals(listOf("A", "B", "C"), sideBar.list)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        val rows = list.layoutManager as LinearLayoutManager
        // At 560dp high only the first two rows fit, so the last fully visible position is 1
        // before the side bar is touched.
        assertEquals(1, rows.findLastCompletelyVisibleItemPosition())
        // Draws the side bar once into an off-screen bitmap before any touch, because the touch
        // positions below are derived from its mHeight.
        sideBar.draw(Canvas(Bitmap.createBitmap(sideBar.width, sideBar.height, Bitmap.Config.ARGB_8888)))
        val now = SystemClock.uptimeMillis()
        // If the three letters share the height equally, 5/6 of mHeight is the middle of the third
        // band: with mHeight 600, y is 500, between 400 and 600, which is C.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, sideBar.mHeight * 5f / 6, 0))
        val dialog = screen.findViewById<TextView>(R.id.dialog)!!
        // While the finger is down, the dialog view shows the touched letter.
        assertEquals("C" to View.VISIBLE, dialog.text.toString() to dialog.visibility)
        // Scrolling to C's first row brings position 2, 陈默, fully into view.
        assertTrue(until { rows.findLastCompletelyVisibleItemPosition() == 2 })
        // Lifting the finger hides the letter dialog again.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, sideBar.mHeight * 5f / 6, 0))
        assertEquals(View.INVISIBLE, dialog.visibility)
        // Each friend's row must open UserActivity with that friend's data as JSON under
        // personalInfo.
        for (b in friends) {
            Feed.row(screen.window.decorView, b.nickname)!!.performClick()
            val opened = started(screen, UserActivity::class.java).getStringExtra("personalInfo")
            // The JSON is parsed as MUserInfo, and its userId must be the friend's id.
            assertEquals(b.id, Gson().fromJson(opened, com.garbetix.lkapp.model.mine.MUserInfo::class.java).userId)
        }
        // The side bar stands below the toolbar row, so a finger on the search button's centre opens search.
        val button = screen.findViewById<View>(R.id.imageView_search)!!
        // The button's position in the window is taken so that a real touch can be aimed at its
        // centre.
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        // The side bar's top is at or below the button's bottom, so the touch below cannot land on
        // the side bar.
        assertTrue(IntArray(2).also { sideBar.getLocationInWindow(it) }[1] >= at[1] + button.height)
        for ((action, time) in listOf(MotionEvent.ACTION_DOWN to now + 100, MotionEvent.ACTION_UP to now + 150))
            // DOWN and UP are dispatched through the decor view at the button's centre, so
            // hit-testing, not performClick, decides which view receives the tap.
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now + 100, time, action, at[0] + button.width / 2f, at[1] + button.height / 2f, 0))
        val search = Robolectric.buildActivity(com.garbetix.lkapp.activity.tools.SearchFriendActivity::class.java,
            started(screen, com.garbetix.lkapp.activity.tools.SearchFriendActivity::class.java)).setup().get()
        val box = search.findViewById<EditText>(R.id.editText_search)!!
        // Lowercase bel must still match Bella, which checks the case-insensitive filter.
        box.setText("bel")
        // The search runs on the IME search action, not on each keystroke.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val name = Feed.waitRow(search.window.decorView, "Bella").findViewById<TextView>(R.id.tvNickname)!!.text as Spanned
        // Exactly one colour span must mark the match in the nickname.
        val mark = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
        // The span covers characters 0 to 3, the Bel typed as bel.
        assertEquals(0 to 3, name.getSpanStart(mark) to name.getSpanEnd(mark))
        // 阿杰 does not contain bel, so no row for it may be shown.
        assertTrue(Feed.row(search.window.decorView, "阿杰") == null)
    }

    /** A friend who never set a nickname is listed under "#" beside the named ones. */
    @Test
    fun friendListWithANamelessFriend() {
        val a = Feed.user("13760000475", "好友乙")
        val named = Feed.user("13760000476", "Bella")
        Feed.api.addFriend(PAddFriend("加我47", a.id.toLong(), 2, 2, named.id.toLong())).blockingFirst()
        // This account is made without Feed.user, so no nickname is given for it.
        val nameless = com.garbetix.lkapp.SignIn.classic("13760000477")
        Feed.api.addFriend(PAddFriend("加我47", a.id.toLong(), 2, 2, nameless.id.toLong())).blockingFirst()
        Feed.user("13760000475", "好友乙")
        for (b in listOf(named, nameless)) Feed.api.agreeApply(com.garbetix.lkapp.model.message.PAgreeApply(b.id.toLong(), "", a.id.toLong())).blockingFirst()
        val screen = Robolectric.buildActivity(FriendListActivity::class.java).setup().get()
        Feed.waitRow(screen.window.decorView, "Bella")
        // The named friend is listed under B and the nameless one under #, after the letters.
        assertEquals(listOf("B", "#"), screen.findViewById<SideBar>(R.id.sideBar)!!.list)
    }

    /** A side-bar touch that the screen takes over (a cancel instead of a lift) hides the letter again. */
    @Test
    fun sideBarLetterHidesWhenTheTouchIsCancelled() {
        val a = Feed.user("13760000478", "好友丙")
        val friend = Feed.user("13760000479", "Cathy")
        Feed.api.addFriend(PAddFriend("加我47", a.id.toLong(), 2, 2, friend.id.toLong())).blockingFirst()
        Feed.user("13760000478", "好友丙")
        Feed.api.agreeApply(com.garbetix.lkapp.model.message.PAgreeApply(friend.id.toLong(), "", a.id.toLong())).blockingFirst()
        val screen = Robolectric.buildActivity(FriendListActivity::class.java).setup().get()
        Feed.waitRow(screen.window.decorView, "Cathy")
        val sideBar = screen.findViewById<SideBar>(R.id.sideBar)!!
        // Drawn first, as in friendList, so mHeight is set before it is used for the touch
        // position.
        sideBar.draw(Canvas(Bitmap.createBitmap(sideBar.width, sideBar.height, Bitmap.Config.ARGB_8888)))
        val now = SystemClock.uptimeMillis()
        // With only Cathy, C is the sole letter, so the side bar's vertical middle must select it.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, sideBar.mHeight / 2f, 0))
        val dialog = screen.findViewById<TextView>(R.id.dialog)!!
        assertEquals("C" to View.VISIBLE, dialog.text.toString() to dialog.visibility)
        // ACTION_CANCEL takes the place of the lift, and the letter must hide all the same.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 10f, sideBar.mHeight / 2f, 0))
        assertEquals(View.INVISIBLE, dialog.visibility)
    }

    /** Searching a nickname lists the user; 添加 sends them a friend request. */
    @Test
    fun searchAndAddAUser() {
        val a = Feed.user("13760000491", "可被搜到甲49")
        val b = Feed.user("13760000492", "搜人乙")
        val screen = Robolectric.buildActivity(AddFriendActivity::class.java).setup().get()
        val box = screen.findViewById<EditText>(R.id.editText_content)!!
        box.setText("可被搜到甲49")
        // The search runs on the IME search action, and the row is found by the searched nickname.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // 添加 on the found user opens the same greeting popup as on a profile.
        Feed.waitRow(screen.window.decorView, "可被搜到甲49").findViewById<View>(R.id.textView_add)!!.performClick()
        // The popup's own content view holds the greeting field and send button.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<EditText>(R.id.editText_content)!!.setText("你好49")
        popup.findViewById<View>(R.id.textView_send)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "好友申请已发送" })
        // a's details are given again before reading a's friend requests.
        Feed.user("13760000491", "可被搜到甲49")
        assertTrue(Feed.api.friendApply(com.garbetix.lkapp.model.message.PFriendApply(0, 2, a.id.toLong())).blockingFirst()
            .data!!.any { it.userId == b.id && it.content == "你好49" })
    }

    /** 小咔助手 lists my system notices (the welcome notice of a new account). */
    @Test
    fun systemNotices() {
        Feed.user("13760000511", "看通知的")
        val screen = Robolectric.buildActivity(AssistantActivity::class.java).setup().get()
        // A new account's assistant screen must list the welcome notice; waitRow fails the test if
        // the row never appears.
        Feed.waitRow(screen.window.decorView, "欢迎来到脸咔")
    }

    /** [me]'s chat with [other] (from their profile) → the title's settings icon; the chat settings it opens. */
    private fun chatSettings(other: MMineInfo, me: MMineInfo): com.garbetix.lkapp.activity.message.ChatSettingActivity {
        // me signs into IM before the chat is built, because the chat sends as me.
        imLogin(me)
        val chat = chatWith(other, me)
        // A message is sent before the settings icon is tapped, so the chat has a conversation
        // when its settings open.
        send(chat, "在吗")
        // The title's right icon starts ChatSettingActivity, which started() then checks.
        chat.findViewById<View>(R.id.tuikit_title_right_icon)!!.performClick()
        return Robolectric.buildActivity(com.garbetix.lkapp.activity.message.ChatSettingActivity::class.java,
            started(chat, com.garbetix.lkapp.activity.message.ChatSettingActivity::class.java)).setup().get()
    }

    /** Chat settings → 设置备注 opens the remark screen for the friend, which saves the remark. */
    @Test
    fun chatSettingsRemark() {
        val a = Feed.user("13760000521", "备注甲")
        val b = Feed.user("13760000522", "备注乙")
        // b sets a remark on a from b's chat settings.
        val settings = chatSettings(a, b)
        // Screens.tap is used on the remark row of the settings screen, which must start
        // RemarkActivity.
        Screens.tap(settings, R.id.linearLayout_remark)
        val screen = Robolectric.buildActivity(RemarkActivity::class.java, started(settings, RemarkActivity::class.java)).setup().get()
        screen.findViewById<EditText>(R.id.editText_content)!!.setText("老同学")
        screen.findViewById<View>(R.id.textView_finish)!!.performClick()
        // Saving finishes the remark screen, and the success toast follows.
        assertTrue(until { screen.isFinishing })
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast())
        // a's page, seen by b, must carry the remark as markName.
        assertEquals("老同学", Feed.api.personalPage(PUserPage(a.id.toLong(), 1, 10, b.id.toLong())).blockingFirst().data!!.markName)
    }

    /** Chat settings → 拉黑, confirmed, blocks the other user → 拉黑成功. */
    @Test
    fun chatSettingsBlock() {
        val a = Feed.user("13760000523", "拉黑甲")
        val b = Feed.user("13760000524", "拉黑乙")
        // Tapping 拉黑 shows a confirm dialog, and its positive button is what performs the block.
        Screens.tap(chatSettings(a, b), R.id.linearLayout_block)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "拉黑成功" })
    }

    /**
     * Chat settings → 移入隐私空间: a privacy password and a remark hide a friend and open the privacy space,
     * which lists the friend by the remark; its lock moves the friend out for now.
     */
    @Test
    fun createAPrivacySpace() {
        val a = Feed.user("13760000531", "隐私甲")
        val b = Feed.user("13760000532", "隐私乙")
        // Friends first, since moving someone into the privacy space starts from a friend's chat
        // settings.
        befriend(a, b)
        // a opens settings for the chat with b.
        val settings = chatSettings(b, a)
        // The privacy row's label is awaited, because the settings screen fills it in after
        // loading.
        assertTrue(until { settings.findViewById<TextView>(R.id.textView_privacy)!!.text == "移入隐私空间" })
        Screens.tap(settings, R.id.linearLayout_privacy)
        val screen = Robolectric.buildActivity(PrivacyCreateActivity::class.java, started(settings, PrivacyCreateActivity::class.java)).setup().get()
        // The privacy password and the remark under which the friend will be listed are set.
        screen.findViewById<EditText>(R.id.editText_password)!!.setText("1234")
        screen.findViewById<EditText>(R.id.editText_remark)!!.setText("秘密好友")
        // The next button creates the space and must start PrivacyActivity.
        screen.findViewById<View>(R.id.imageView_next)!!.performClick()
        val space = Robolectric.buildActivity(PrivacyActivity::class.java, started(screen, PrivacyActivity::class.java)).setup().get()
        // The row is found by the remark, not by b's nickname, and its lock control takes the
        // friend out.
        Feed.waitRow(space.window.decorView, "秘密好友").findViewById<View>(R.id.linearLayout_lock)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "临时移出隐私好友成功" })
    }

    /** The privacy space counts its friends' notices by the password, sent in the request body, not in its address. */
    @Test
    fun thePrivacyCountKeepsThePasswordOutOfTheAddress() {
        val a = Feed.user("13760000533", "隐私丙")
        val b = Feed.user("13760000534", "隐私丁")
        befriend(a, b)
        // b is put in a's privacy space with password 1234, directly through the API.
        Feed.api.addPrivacy(PPrivacyAdd(b.id.toLong(), "秘密好友", "1234", a.id.toLong())).blockingFirst()
        // b's details are given again so the follow below is made as b.
        Feed.user(b.mobile, b.nickname)
        // b follows a, which gives a one notice from a friend in the privacy space.
        Feed.follow(b, a)
        // a's details are given again so the count is asked for a.
        Feed.user(a.mobile, a.nickname)
        // The local sent shadows the class's sent callback and holds the last request the API
        // built.
        var sent: okhttp3.Request? = null
        // The call factory records each OkHttp request and then hands it to the app's own client,
        // so the call reaches the same server while its URL is kept for inspection.
        val api = Retrofit.Builder().baseUrl(BuildConfig.server_url).callFactory { sent = it; RetrofitClient.client!!.newCall(it) }
            .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(APIService::class.java)
        // One notice is expected for a with password 1234.
        assertEquals(1, api.notifyPrivacyCount(a.id.toLong(), "1234").blockingFirst().data)
        // The URL of the recorded request must not contain the password, and the URL is the
        // failure message.
        assertFalse(sent!!.url.toString(), sent!!.url.toString().contains("1234"))
    }

    /** The appeal for a forgotten privacy password sends name and phone → 申诉成功. */
    @Test
    fun appealForAForgottenPrivacyPassword() {
        Feed.user("13760000541", "申诉人")
        val screen = Robolectric.buildActivity(FindPsdActivity::class.java).setup().get()
        // The appeal is made with the account's own nickname and phone number.
        screen.findViewById<EditText>(R.id.editText_name)!!.setText("申诉人")
        screen.findViewById<EditText>(R.id.editText_number)!!.setText("13760000541")
        screen.findViewById<View>(R.id.imageView_next)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "申诉成功" })
    }

    /** The phone book's numbers are matched with users: a user shows with 关注, which follows them. */
    @Test
    fun phoneContacts() {
        val a = Feed.user("13760000501", "通讯录里的甲")
        val me = Feed.user("13760000502", "看通讯录的")
        val app = RuntimeEnvironment.getApplication()
        // Contacts permission is granted up front so the screen can query the phone book without
        // asking.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        // One contact row with HAS_PHONE_NUMBER set, so the screen goes on to look up that
        // contact's numbers.
        val people = org.robolectric.fakes.RoboCursor().apply {
            setColumnNames(listOf(android.provider.ContactsContract.Contacts._ID, android.provider.ContactsContract.Contacts.DISPLAY_NAME,
                android.provider.ContactsContract.Contacts.HAS_PHONE_NUMBER))
            setResults(arrayOf(arrayOf<Any>("1", "老甲", 1)))
        }
        val phones = org.robolectric.fakes.RoboCursor().apply {
            setColumnNames(listOf(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER))
            // The number is written with spaces, so the screen must match it to a's account
            // despite the spacing.
            setResults(arrayOf(arrayOf<Any>("137 6000 0501")))
        }
        // The shadow content resolver returns these cursors for the contacts URI and for the
        // phone-number URI.
        shadowOf(app.contentResolver).setCursor(android.net.Uri.parse("content://com.android.contacts/contacts"), people)
        shadowOf(app.contentResolver).setCursor(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones)
        val screen = Robolectric.buildActivity(com.garbetix.lkapp.activity.message.ContactsActivity::class.java).setup().get()
        val row = Feed.waitRow(screen.window.decorView, "通讯录里的甲")
        // A matched user who is not yet followed shows 关注.
        assertEquals("关注", row.findViewById<TextView>(R.id.textView_add)!!.text.toString())
        row.findViewById<View>(R.id.textView_add)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "关注成功" })
        // After the follow the row is gone from the list.
        assertTrue(Feed.row(screen.window.decorView, "通讯录里的甲") == null)
        // isMyFollow of 1 on a's page, seen by me, confirms the follow on the server.
        assertEquals(1, Feed.api.personalPage(PUserPage(a.id.toLong(), 1, 10, me.id.toLong())).blockingFirst().data!!.isMyFollow)
    }

    /** In a mask chat, the "more" panel lists the gifts; a tap sends one (coins) as a gift message, type 2. */
    @Test
    fun sendAGiftInChat() {
        Feed.user("13760000551", "收礼物的")
        val b = Feed.user("13760000552", "送礼物的")
        imLogin(b)
        // maskMatch pairs b with a partner, and the chat below is with that partner.
        val match = Feed.api.maskMatch(com.garbetix.lkapp.model.home.PMaskMatch("", b.id.toLong())).blockingFirst().data!!
        // The ChatInfo is built by hand from the match, as a C2C chat named after the partner.
        val info = ChatInfo().apply { type = TIMConversationType.C2C; id = match.matchUserId.toString(); chatName = match.matchNickname }
        val intent = Intent().setClassName("com.garbetix.lkapp", com.garbetix.lkapp.activity.home.MaskChatActivity::class.java.name)
            .putExtra("chatInfo", info).putExtra("json", Gson().toJson(match))
        // MaskChatActivity takes both the ChatInfo and the match JSON from the intent.
        val chat = Robolectric.buildActivity(com.garbetix.lkapp.activity.home.MaskChatActivity::class.java, intent).setup().get()
        // The more button opens the panel that lists the gifts.
        chat.findViewById<View>(R.id.tuikit_input_more)!!.performClick()
        Feed.waitRow(chat.window.decorView, "玫瑰").performClick()
        // The last message to the partner must be custom data whose JSON has type 2; b is still
        // signed into IM, so this reads b's conversation.
        assertTrue(until {
            val last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, info.id).lastMsg
            last != null && last.getElement(0) is TIMCustomElem && String((last.getElement(0) as TIMCustomElem).data).contains("\"type\":2")
        })
    }

    /** Forgot the privacy password: phone and SMS code are checked, then the face verification opens. */
    @Test
    fun forgotThePrivacyPassword() {
        Feed.user("13760000542", "忘密码的")
        // Camera and storage permissions are granted, so the face verification step can open
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(com.garbetix.lkapp.activity.message.ForgetActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.editText_number)!!.setText("13760000542")
        screen.findViewById<View>(R.id.textView_code)!!.performClick()
        // Waits until a code is recorded for this number and a toast has been shown, so the code
        // read next exists.
        assertTrue(until { com.garbetix.lkapp.stubs.server.StandInServer.lastSmsCode("13760000542") != null && ShadowToast.shownToastCount() > 0 })
        // The code the server issued is typed back, so the check passes.
        screen.findViewById<EditText>(R.id.editText_code)!!.setText(com.garbetix.lkapp.stubs.server.StandInServer.lastSmsCode("13760000542"))
        screen.findViewById<View>(R.id.imageView_next)!!.performClick()
        var next: Intent? = null
        // The started intent is captured in also, since reading it removes it, and it must target
        // VerificationActivity.
        assertTrue(until { shadowOf(screen).nextStartedActivity?.also { next = it } != null })
        assertEquals(com.garbetix.lkapp.activity.tools.VerificationActivity::class.java.name, next!!.component!!.className)
    }

    /** A wrong SMS code on the forgotten-password screen shows the server's answer and opens nothing. */
    @Test
    fun forgotThePrivacyPasswordWithAWrongCode() {
        Feed.user("13760000543", "忘密码的乙")
        val screen = Robolectric.buildActivity(com.garbetix.lkapp.activity.message.ForgetActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.editText_number)!!.setText("13760000543")
        screen.findViewById<EditText>(R.id.editText_code)!!.setText("0000")
        screen.findViewById<View>(R.id.imageView_next)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        // No started intent means the wrong code opened no further screen.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    /** The friends' conversations list the chat someone started with me; a tap opens that chat. */
    @Test
    fun friendsConversations() {
        val a = Feed.user("13760000481", "会话甲")
        val b = Feed.user("13760000482", "会话乙")
        imLogin(b)
        // b signs into IM and writes to a, so a's conversation list will hold a chat started by b.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, a.id).sendMessage(text("在吗48"), sent)
        // a's details are given again, and a signs into IM, so the list is a's.
        Feed.user("13760000481", "会话甲")
        imLogin(a)
        val screen = Robolectric.buildActivity(com.garbetix.lkapp.activity.message.FriendMessageActivity::class.java).setup().get()
        Feed.waitRow(screen.window.decorView, "会话乙")
        // The tap is made on the row's content text, which must start ChatActivity.
        Feed.waitRow(screen.window.decorView, "在吗48").findViewById<View>(R.id.textView_content)!!.performClick()
        var next: Intent? = null
        assertTrue(until { shadowOf(screen).nextStartedActivity?.also { next = it } != null })
        assertEquals(ChatActivity::class.java.name, next!!.component!!.className)
    }

    /** A conversation row reused for another user shows that user's name, also when its friend lookup fails (signed out of IM). */
    @Test
    fun aReusedConversationRowShowsItsOwnName() {
        val a = Feed.user("13760000485", "会话丙")
        val b = Feed.user("13760000486", "会话丁")
        imLogin(a)
        val screen = Robolectric.buildActivity(com.garbetix.lkapp.activity.message.FriendMessageActivity::class.java).setup().get()
        // Two profiles, a first and b second, so binding position 1 into a holder first bound to
        // position 0 models a recycled row.
        val adapter = FriendAdapter(R.layout.adapter_friend, arrayListOf(TIMUserProfile(a.id, a.nickname, "", 0), TIMUserProfile(b.id, b.nickname, "", 0)), "temp")
        val list = RecyclerView(screen).apply { layoutManager = LinearLayoutManager(screen); this.adapter = adapter }
        // A holder is created and bound directly, without layout, so the same holder object can be
        // bound twice.
        val row = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(row, 0)
        assertTrue(until { row.getView<TextView>(R.id.textView_name).text.toString() == "会话丙" })
        // Signing out of IM makes the friend lookup for the second bind fail, as the test's own
        // comment describes.
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        // Rebinding the same holder for b must replace a's name even though the lookup fails.
        adapter.bindViewHolder(row, 1)
        // Idling the main looper runs the work posted by both binds before the name is read, so a
        // late update from the first bind would show here.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("会话丁", row.getView<TextView>(R.id.textView_name).text.toString())
    }
}
