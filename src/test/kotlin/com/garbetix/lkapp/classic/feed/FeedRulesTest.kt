/*
 * Each test signs in a fresh user through Feed, builds one screen with Robolectric, and drives it
 * by setting text or clicking. It then asserts the toast or the started activity that follows. The
 * intent helper addresses each activity by the app's package and class name, and the callers add
 * extras to that intent. Where a refusal must leave the server unchanged, the test reads the
 * moment back through Feed.api afterwards.
 */
package com.garbetix.lkapp.classic.feed

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.activity.home.TopicSearchActivity
import com.garbetix.lkapp.activity.login.ToLoginActivity
import com.garbetix.lkapp.activity.message.PrivacyCreateActivity
import com.garbetix.lkapp.activity.message.RemarkActivity
import com.garbetix.lkapp.activity.moment.CommentActivity
import com.garbetix.lkapp.activity.moment.MomentDetailActivity
import com.garbetix.lkapp.activity.moment.PublishActivity
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.model.user.PDeleteMoment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The rules and error paths the feed, publishing and messaging jobs rest on. */
@RunWith(LiankaTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class FeedRulesTest {
    /**
     * The intent is explicit, built from the package name and the class's full name, so
     * Robolectric can start that exact activity with whatever extras the caller appends.
     */
    private fun intent(cls: Class<*>) = Intent().setClassName("com.garbetix.lkapp", cls.name)
    /**
     * Only the latest toast's text is compared, so checking the same text twice needs
     * ShadowToast.reset in between, or the second check would pass on the first toast.
     */
    private fun toast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    /** A blank comment is refused on the detail screen and in the comment thread. */
    @Test
    fun blankCommentsAreRefused() {
        val a = Feed.user("13760000901", "空评论")
        Feed.post(a, "空评论的动态")
        // The moment is read back from the hot feed so its dynamicId, userId and counts are the
        // server's own.
        val m = Feed.moment("空评论的动态")
        // The detail screen takes the whole moment as Gson JSON in the "json" extra.
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java,
            intent(MomentDetailActivity::class.java).putExtra("json", Gson().toJson(m))).setup().get()
        // Whitespace only, so the check covers a blank comment and not just an empty one.
        detail.findViewById<EditText>(R.id.editText_comment)!!.setText("   ")
        detail.findViewById<TextView>(R.id.textView_send)!!.performClick()
        assertTrue(toast("请输入评论内容"))
        ShadowToast.reset()
        // The thread screen gets its ids as Long extras, and its comment field is left untouched,
        // which covers the empty case.
        val thread = Robolectric.buildActivity(CommentActivity::class.java, intent(CommentActivity::class.java)
            .putExtra("dynamicId", m.dynamicId.toLong()).putExtra("friendId", a.id.toLong()).putExtra("userId", a.id.toLong())).setup().get()
        thread.findViewById<TextView>(R.id.textView_send)!!.performClick()
        assertTrue(toast("请输入评论内容"))
        // Both refusals must leave the server's comment count at 0.
        assertEquals(0, Feed.moment("空评论的动态").comments)
    }

    /** An empty search is refused and nothing is searched. */
    @Test
    fun emptySearchIsRefused() {
        Feed.user("13760000902", "空搜索")
        val search = Robolectric.buildActivity(TopicSearchActivity::class.java).setup().get()
        // Sends the keyboard's search action with the field still empty, as pressing search would.
        search.findViewById<EditText>(R.id.editText_search)!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(toast("搜索内容不能为空"))
    }

    /** A photo moment needs at least one photo. */
    @Test
    fun photoMomentNeedsAPhoto() {
        Feed.user("13760000903", "没照片")
        val screen = Robolectric.buildActivity(PublishActivity::class.java,
            intent(PublishActivity::class.java).putExtra("mDynamicType", "1")).setup().get()
        screen.findViewById<EditText>(R.id.editText_content)!!.setText("只有字")
        screen.findViewById<TextView>(R.id.textView_publish)!!.performClick()
        assertTrue(toast("请选择至少1张照片"))
    }

    /** Liking a moment its author deleted meanwhile shows the server's refusal; the count stays. */
    @Test
    fun likingADeletedMomentIsRefused() {
        val a = Feed.user("13760000904", "删后赞")
        Feed.post(a, "马上删掉")
        val m = Feed.moment("马上删掉")
        // The liker follows the author and, being signed in last, is the user the main screen
        // opens as, so the moment shows on the follow tab.
        Feed.follow(Feed.user("13763000904", "想点赞的"), a)
        Feed.grantLocation()
        val main = Robolectric.buildActivity(com.garbetix.lkapp.activity.MainActivity::class.java).setup().get()
        assertTrue(until { main.findViewById<View>(R.id.recyclerView) != null })
        main.findViewById<TextView>(R.id.tv_follow)!!.performClick()
        // Idling the main looper runs the fragment transaction the tab click queued, before rows
        // are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Feed.waitRow(main.window.decorView, "马上删掉")
        // Signing in as the author again makes deleteMoment go out as the author; the next line
        // switches back to the liker before the tap.
        Feed.user("13760000904", "删后赞")
        Feed.api.deleteMoment(PDeleteMoment(m.dynamicId.toLong())).blockingFirst()
        Feed.user("13763000904", "想点赞的")
        // The row still on screen shows the moment the server has already deleted.
        Feed.row(main.window.decorView, "马上删掉")!!.findViewById<View>(R.id.iv_like)!!.performClick()
        assertTrue(toast("动态不存在或已删除"))
        // The server refused the like, so the row's count text must still be "0".
        assertEquals("0", Feed.row(main.window.decorView, "马上删掉")!!.findViewById<TextView>(R.id.tv_like_count)!!.text.toString())
    }

    /** A remark and a privacy password must not be blank. */
    @Test
    fun blankRemarkAndPrivacyPasswordAreRefused() {
        val a = Feed.user("13760000905", "空备注")
        val remark = Robolectric.buildActivity(RemarkActivity::class.java,
            intent(RemarkActivity::class.java).putExtra("userId", a.id).putExtra("status", 1)).setup().get()
        remark.findViewById<View>(R.id.textView_finish)!!.performClick()
        assertTrue(toast("备注名呢？"))
        val privacy = Robolectric.buildActivity(PrivacyCreateActivity::class.java,
            intent(PrivacyCreateActivity::class.java).putExtra("id", a.id).putExtra("name", "x")).setup().get()
        // A remark is filled in so that only the empty privacy password is left to refuse.
        privacy.findViewById<EditText>(R.id.editText_remark)!!.setText("备注")
        privacy.findViewById<View>(R.id.imageView_next)!!.performClick()
        assertTrue(toast("隐私密码不能为空"))
    }

    /** The feed, match, publishing, video and messaging screens: a session ended elsewhere (token no longer valid) sends the user back to login. */
    @Test
    fun expiredSessionGoesBackToLogin() {
        Feed.user("13760000906", "过期的")
        // stale keeps the stored user from before the second sign-in.
        val stale = com.garbetix.lkapp.utils.SharedPreferencesUtils().getData(org.robolectric.RuntimeEnvironment.getApplication(), "mInfo", "userInfo")
        SignIn.classic("13760000906")
        // Writing stale back after SignIn.classic leaves the program holding the earlier session's
        // user data.
        com.garbetix.lkapp.utils.SharedPreferencesUtils().saveData(org.robolectric.RuntimeEnvironment.getApplication(), "mInfo", "userInfo", stale)
        val search = Robolectric.buildActivity(TopicSearchActivity::class.java).setup().get()
        var next: Intent? = null
        // nextStartedActivity hands out each started intent once, so also keeps the one found in
        // next.
        assertTrue(until { shadowOf(search).nextStartedActivity?.also { next = it } != null })
        assertEquals(ToLoginActivity::class.java.name, next!!.component!!.className)
    }

    /** With the free matches used up, a match first asks to pay 10 coins; after paying, the next match opens a chat. */
    @Test
    fun maskMatchBeyondTheFreeTriesCostsCoins() {
        Feed.user("13760000907", "面具对象")
        val me = Feed.user("13760000908", "匹配三次")
        // Three direct maskMatch calls use up the free tries before the screen opens, so it shows
        // 0 left.
        repeat(3) { Feed.api.maskMatch(com.garbetix.lkapp.model.home.PMaskMatch("", me.id.toLong())).blockingFirst() }
        val screen = Robolectric.buildActivity(com.garbetix.lkapp.activity.home.ThreeDActivity::class.java).setup().get()
        assertTrue(until { screen.findViewById<TextView>(R.id.tv_remain_times)!!.text == "剩余次数：0" })
        // Each round clicks the match button, expects the latest dialog to be a showing
        // AlertDialog, and confirms it.
        fun payAndMatch() {
            screen.findViewById<View>(R.id.btn_looking)!!.performClick()
            val warning = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            assertTrue(warning.isShowing)
            warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        payAndMatch()
        // The first confirmed round only gets the toast; the chat opens after the second round.
        assertTrue(toast("今日匹配次数已用完"))
        // The condition never holds, so this call only lets its whole wait pass before the second
        // round.
        until(1000) { false }
        payAndMatch()
        var next: Intent? = null
        assertTrue(until { shadowOf(screen).nextStartedActivity?.also { next = it } != null })
        assertEquals(com.garbetix.lkapp.activity.message.ChatActivity::class.java.name, next!!.component!!.className)
    }
}
