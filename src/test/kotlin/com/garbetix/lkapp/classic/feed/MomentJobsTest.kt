/*
 * Drives the moment screens end to end under Robolectric: each test creates users and moments
 * through Feed's helpers and Feed.api calls, then opens the main screen or a screen built from a
 * hand-made intent. It then taps views and waits on rows, toasts or server state. The private
 * helpers chain together: home() builds the main screen, started() takes the next intent a screen
 * launched, and fromHome() taps a home view, checks the launched class, then builds that activity
 * from the same intent. Because started() consumes the intent it reads, each launch must be read
 * exactly once, in the order the taps made them.
 */
package com.garbetix.lkapp.classic.feed

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.home.NewVersionActivity
import com.garbetix.lkapp.activity.home.TopicSearchActivity
import com.garbetix.lkapp.activity.moment.CommentActivity
import com.garbetix.lkapp.activity.moment.MomentDetailActivity
import com.garbetix.lkapp.activity.video.NewMessageActivity
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.model.moment.PComment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A moment's own screens: detail and comments, the comment thread, search, topic page, notices. */
@RunWith(LiankaTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class MomentJobsTest {
    /**
     * Polls with until for the next intent Robolectric recorded from the activity's startActivity
     * calls. It copies the intent out through also, because nextStartedActivity removes it from
     * the queue. The result of until is asserted, so the test fails when nothing was started and
     * the !! below is never reached with null.
     */
    private fun started(activity: android.app.Activity): Intent {
        var next: Intent? = null
        assertTrue(until { shadowOf(activity).nextStartedActivity?.also { next = it } != null })
        return next!!
    }

    /** The main screen (home tab) as the signed-in user opens it. */
    private fun home(): MainActivity {
        // Called before the activity is built, because setup() takes the activity through create,
        // start and resume in one go, so whatever is granted must already be in place.
        Feed.grantLocation()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The feed list can appear after setup returns, so the screen is handed back only once the
        // recyclerView id is found.
        assertTrue(until { main.findViewById<View>(R.id.recyclerView) != null })
        return main
    }

    /** The screen the home tab's [id] (search box or message icon) opens. */
    private fun <T : android.app.Activity> fromHome(id: Int, cls: Class<T>): T {
        val main = home()
        main.findViewById<View>(id)!!.performClick()
        val intent = started(main)
        // The class is checked before building, so a tap that opens some other screen fails here
        // rather than building cls from an intent meant for another activity.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** A tap on a feed row opens the moment's detail; a comment sent there shows in its list. */
    @Test
    fun openAMomentAndComment() {
        // Each test uses its own phone numbers and texts, so the rows it waits for cannot be
        // confused with data the other tests create.
        val a = Feed.user("13760000261", "详情甲")
        Feed.post(a, "详情动态26")
        val b = Feed.user("13760000262", "评论乙")
        // b follows a, and the follow tab is tapped below, so the moment is reached through that
        // tab's list.
        Feed.follow(b, a)
        val main = home()
        main.findViewById<TextView>(R.id.tv_follow)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle() // the hot tab (which lists it too) is hidden
        Feed.waitRow(main.window.decorView, "详情动态26")
        Feed.row(main.window.decorView, "详情动态26")!!.performClick()
        val intent = started(main)
        assertEquals(MomentDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, intent).setup().get()
        assertTrue(Feed.shows(detail.window.decorView, "详情动态26"))
        // A sent comment is proved only by its text showing up as a row in the detail's list.
        detail.findViewById<EditText>(R.id.editText_comment)!!.setText("写得真好")
        detail.findViewById<TextView>(R.id.textView_send)!!.performClick()
        Feed.waitRow(detail.window.decorView, "写得真好")
    }

    /** From a moment's detail: 关注 there follows the author; the button goes. */
    @Test
    fun followTheAuthorFromAMomentsDetail() {
        val a = Feed.user("13763000221", "详情作者")
        Feed.post(a, "详情里关注22")
        val b = Feed.user("13763000222", "详情读者")
        val main = home()
        Feed.waitRow(main.window.decorView, "详情里关注22").performClick()
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, started(main)).setup().get()
        detail.findViewById<TextView>(R.id.textView_follow)!!.performClick()
        // The toast and the hidden button check the screen's side of the follow. The personalPage
        // query then checks the server: a's page, read with b's id, must report isMyFollow as 1.
        assertTrue(until { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "关注成功" })
        assertEquals(View.GONE, detail.findViewById<TextView>(R.id.textView_follow)!!.visibility)
        assertEquals(1, Feed.api.personalPage(com.garbetix.lkapp.model.mine.PUserPage(a.id.toLong(), 1, 10, b.id.toLong())).blockingFirst().data!!.isMyFollow)
    }

    /** A video moment off Wi-Fi: nothing plays until the user taps the video, and that first tap plays it. */
    @Test
    fun firstTapPlaysAVideoMomentOffWifi() {
        val a = Feed.user("13760000263", "视频详情甲")
        val clip = Feed.uploadPicture("clip263.mp4").fileUrl
        // The video moment is published straight through the API with the uploaded clip's URL,
        // skipping the publish screens.
        Feed.api.publish(com.garbetix.lkapp.model.moment.PPublish("", "视频动态263", "2", arrayListOf(clip), "", 0.0, 0.0, "", arrayListOf(), a.id.toLong(), 0)).blockingFirst()
        // The detail opens from a hand-made intent carrying the moment as Gson JSON under the json
        // extra, not from a tap in the feed.
        val intent = Intent().setClassName("com.garbetix.lkapp", MomentDetailActivity::class.java.name)
            .putExtra("json", com.google.gson.Gson().toJson(Feed.moment("视频动态263")))
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, intent).setup().get()
        assertTrue(until { detail.findViewById<View>(R.id.videoView) != null })
        val video = detail.findViewById<android.widget.VideoView>(R.id.videoView)!!
        // The video must not be playing before the tap; one performClick must then both start it
        // and hide the play icon.
        assertTrue(!video.isPlaying)
        video.performClick()
        assertTrue(video.isPlaying)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.imageView_play)!!.visibility)
    }

    /** The comment thread lists the comments, likes one, and sends a new one. */
    @Test
    fun commentThreadListsLikesAndSends() {
        val a = Feed.user("13760000281", "评论页甲")
        Feed.post(a, "评论页动态28")
        val m = Feed.moment("评论页动态28")
        // The first comment is posted through the API before the thread opens, so the list has a
        // row to wait for and to like.
        Feed.api.comment(PComment("第一条评论", m.dynamicId.toLong(), a.id.toLong(), 2, a.id.toLong(), arrayListOf())).blockingFirst()
        val b = Feed.user("13760000282", "评论页乙")
        // CommentActivity gets the moment id, the author's id as friendId and the reader b's id as
        // userId through extras.
        val intent = Intent().putExtra("dynamicId", m.dynamicId.toLong()).putExtra("friendId", a.id.toLong())
            .putExtra("userId", b.id.toLong())
        val thread = Robolectric.buildActivity(CommentActivity::class.java,
            intent.setClassName("com.garbetix.lkapp", CommentActivity::class.java.name)).setup().get()
        Feed.waitRow(thread.window.decorView, "第一条评论")
        Feed.row(thread.window.decorView, "第一条评论")!!.findViewById<View>(R.id.imageView)!!.performClick()
        // The like is seen when the row's textView_like image is created from the ic_zan resource.
        // The row is looked up again on every poll, because the list can rebind its views.
        assertTrue(until {
            val like = Feed.row(thread.window.decorView, "第一条评论")!!.findViewById<ImageView>(R.id.textView_like)!!
            shadowOf(like.drawable).createdFromResId == R.mipmap.ic_zan
        })
        thread.findViewById<EditText>(R.id.editText_comment)!!.setText("第二条评论")
        thread.findViewById<TextView>(R.id.textView_send)!!.performClick()
        Feed.waitRow(thread.window.decorView, "第二条评论")
    }

    /** A search for a nickname lists the user; the moments tab lists moments with the word, and those of a second search's word. */
    @Test
    fun searchUsersAndMoments() {
        val a = Feed.user("13760000291", "搜索目标甲")
        Feed.post(a, "搜索目标甲的动态")
        Feed.post(a, "再次搜索的动态")
        Feed.user("13760000292", "搜索者乙")
        // fromHome taps the home search box and builds TopicSearchActivity from the intent that
        // tap sent.
        val search = fromHome(R.id.editText_search, TopicSearchActivity::class.java)
        val box = search.findViewById<EditText>(R.id.editText_search)!!
        box.setText("搜索目标甲")
        // Calling onEditorAction with IME_ACTION_SEARCH simulates the keyboard's search key
        // submitting the box's text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The users tab is checked first, by nickname; the moments tab is then checked by the
        // moment's text.
        Feed.waitRow(search.window.decorView, "搜索目标甲")
        search.findViewById<TextView>(R.id.tv_moment)!!.performClick()
        Feed.waitRow(search.window.decorView, "搜索目标甲的动态")
        // The second word is submitted while the moments tab is showing, and that tab is tapped
        // again before the new word's moment is waited for.
        box.setText("再次搜索")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        search.findViewById<TextView>(R.id.tv_moment)!!.performClick()
        Feed.waitRow(search.window.decorView, "再次搜索的动态")
    }

    /** The topics tab finds a topic (a tap opens its page); the videos tab finds a video (a tap plays it). */
    @Test
    fun searchTopicsAndVideos() {
        Feed.user("13760000293", "搜视频甲")
        val clip = Feed.uploadPicture("clip29.mp4").fileUrl
        // The video is uploaded with a cover and the title 美食分享29, which starts with the search
        // word used below.
        Feed.api.uploadVideo(com.garbetix.lkapp.model.video.VideoReq(Feed.uploadPicture("cover29.jpg").fileUrl, "美食分享29", clip, 0)).blockingFirst()
        Feed.user("13760000294", "搜视频乙")
        val search = fromHome(R.id.editText_search, TopicSearchActivity::class.java)
        val box = search.findViewById<EditText>(R.id.editText_search)!!
        box.setText("美食分享")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        search.findViewById<TextView>(R.id.tv_topic)!!.performClick()
        // The topic row shows the name with a # in front; its ll_item opens the topic page, whose
        // class is checked without building it.
        Feed.waitRow(search.window.decorView, "#美食分享").findViewById<View>(R.id.ll_item)!!.performClick()
        assertEquals(NewVersionActivity::class.java.name, started(search).component!!.className)
        search.findViewById<TextView>(R.id.tv_video)!!.performClick()
        Feed.waitRow(search.window.decorView, "美食分享29").findViewById<View>(R.id.iv_bg)!!.performClick()
        // The video row's iv_bg is tapped, and only the player's class is checked.
        assertEquals(com.garbetix.lkapp.activity.home.NewVideoPlayerActivity::class.java.name, started(search).component!!.className)
    }

    /** A hot topic on the search screen opens its page, with its counts and the moments posted into it. */
    @Test
    fun topicPageShowsItsMoments() {
        // first throws if the server's topic list has no 旅行日记, so this test relies on that topic
        // being there.
        val topic = Feed.api.getTopicList().blockingFirst().data!!.first { it.topicName == "旅行日记" }
        val a = Feed.user("13760000301", "话题甲")
        // The moment is posted into the topic by its id, so it must show on that topic's page.
        Feed.post(a, "话题里的30", topics = arrayListOf(topic.topicId.toLong()))
        Feed.user("13760000302", "话题乙")
        val search = fromHome(R.id.editText_search, TopicSearchActivity::class.java)
        Feed.waitRow(search.window.decorView, "旅行日记").findViewById<View>(R.id.ll_item)!!.performClick()
        val intent = started(search)
        assertEquals(NewVersionActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(NewVersionActivity::class.java, intent).setup().get()
        assertEquals("旅行日记", page.findViewById<TextView>(R.id.textView_title)!!.text.toString())
        // The count text can arrive after the title, so the test waits only for its 相关动态数量： label,
        // not for a number.
        assertTrue(until { page.findViewById<TextView>(R.id.tv_moments)!!.text.startsWith("相关动态数量：") })
        Feed.waitRow(page.window.decorView, "话题里的30")
    }

    /** Leaving a topic's page within a second of pulling its moments to refresh doesn't crash the app. */
    @Test
    fun leaveATopicPageRightAfterPullingToRefresh() {
        // The topic page is opened straight from an intent with topicId and topicName extras. The
        // controller is kept so the activity can be driven through its later lifecycle steps.
        val topic = Feed.api.getTopicList().blockingFirst().data!!.first { it.topicName == "旅行日记" }
        Feed.post(Feed.user("13763000241", "话题刷新甲"), "话题刷新24", topics = arrayListOf(topic.topicId.toLong()))
        val intent = Intent().setClassName("com.garbetix.lkapp", NewVersionActivity::class.java.name)
            .putExtra("topicId", topic.topicId).putExtra("topicName", "旅行日记")
        val page = Robolectric.buildActivity(NewVersionActivity::class.java, intent).setup()
        Feed.waitRow(page.get().window.decorView, "话题刷新24")
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, which starts a refresh without a drag gesture.
        // getDeclaredField throws NoSuchFieldException if the library renames that field.
        val pull = page.get().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Back is tapped, then the activity is paused, stopped and destroyed while the refresh can
        // still be running.
        page.get().findViewById<View>(R.id.imageView_back)!!.performClick()
        page.pause().stop().destroy()
        // The test waits after destroy so that a late refresh result arrives while it is still
        // running. It has no assertion and passes as long as nothing throws.
        com.garbetix.lkapp.Screens.waitFor(1500)
    }

    /** A comment on my moment shows in the comments tab of the notices (its 关注 follows back). */
    @Test
    fun commentNoticeShowsInNotifications() {
        val a = Feed.user("13760000311", "通知甲")
        Feed.post(a, "通知动态31")
        val m = Feed.moment("通知动态31")
        val b = Feed.user("13760000312", "通知乙")
        // This comment passes b's id in the fifth place, where the comment thread test passes a's,
        // and the notices below look for a row under 通知乙.
        Feed.api.comment(PComment("来自乙的评论", m.dynamicId.toLong(), a.id.toLong(), 2, b.id.toLong(), arrayListOf())).blockingFirst()
        // Feed.user is called again with a's number and nickname after b was made, just before the
        // notices open; the notice checked below is the one on a's moment.
        Feed.user("13760000311", "通知甲")
        val notices = fromHome(R.id.img_message, NewMessageActivity::class.java)
        notices.findViewById<TextView>(R.id.tv_comment)!!.performClick()
        // The comments page is the pager's shown page (the only one with 通知乙 on it).
        assertEquals(1, notices.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)!!.currentItem)
        // 关注 on the commenter's row follows them back.
        Feed.waitRow(notices.window.decorView, "通知乙").findViewById<View>(R.id.ava_follow)!!.performClick()
        // Here the follow back is proved only by the 关注成功 toast, with no server check.
        assertTrue(until { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "关注成功" })
    }

    /** From the notices: 关注 follows back a friend who posted (moments tab) and a liker (likes tab). */
    @Test
    fun followBackFromTheNotices() {
        val a = Feed.user("13763000223", "被赞的甲")
        Feed.post(a, "被赞的动态22")
        val b = Feed.user("13763000224", "点赞的乙")
        Feed.like(b, Feed.moment("被赞的动态22"))
        val c = Feed.user("13763000225", "好友丙")
        // c asks a to be friends through addFriend, and after Feed.user for a is repeated, the
        // request is agreed with a's id, so c's next moment is a friend's post.
        Feed.api.addFriend(com.garbetix.lkapp.model.mine.PAddFriend("加我22", a.id.toLong(), 2, 2, c.id.toLong())).blockingFirst()
        Feed.user("13763000223", "被赞的甲")
        Feed.api.agreeApply(com.garbetix.lkapp.model.message.PAgreeApply(c.id.toLong(), "", a.id.toLong())).blockingFirst()
        // c's moment is posted after the friendship, and Feed.user for a is repeated once more
        // before the notices open.
        Feed.post(Feed.user("13763000225", "好友丙"), "好友的新动态22")
        Feed.user("13763000223", "被赞的甲")
        val notices = fromHome(R.id.img_message, NewMessageActivity::class.java)
        val pager = notices.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)!!
        // Each Quad gives the tab to tap, the pager page it must show, the row's name and that
        // row's follow button id. The button id differs between the moments page and the likes
        // page.
        for ((tab, page, name, button) in listOf(Quad(R.id.tv_moment, 0, "好友丙", R.id.civFollow), Quad(R.id.tv_like, 2, "点赞的乙", R.id.follow))) {
            notices.findViewById<TextView>(tab)!!.performClick()
            assertEquals(page, pager.currentItem)
            // The toast is reset on every pass; otherwise the first pass's 关注成功 would satisfy the
            // second wait without a new follow.
            org.robolectric.shadows.ShadowToast.reset()
            Feed.waitRow(notices.window.decorView, name).findViewById<View>(button)!!.performClick()
            assertTrue(until { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "关注成功" })
        }
        // Both follows are then checked on the server: the pages of b and of c, each read with a's
        // id, must report isMyFollow as 1.
        for (u in listOf(b, c)) assertEquals(1, Feed.api.personalPage(com.garbetix.lkapp.model.mine.PUserPage(u.id.toLong(), 1, 10, a.id.toLong())).blockingFirst().data!!.isMyFollow)
    }

    /** Leaving the notices while a 关注 from the follows tab is still on its way doesn't crash the app. */
    @Test
    fun leaveTheNoticesWhileAFollowIsSent() {
        val a = Feed.user("13763000231", "被关注的甲")
        val b = Feed.user("13763000232", "关注甲的乙")
        Feed.follow(b, a)
        Feed.user("13763000231", "被关注的甲")
        // The notices are reached through the main screen's img_message and kept as a controller,
        // so they can be destroyed while a request is still running.
        val main = home()
        main.findViewById<View>(R.id.img_message)!!.performClick()
        val notices = Robolectric.buildActivity(NewMessageActivity::class.java, started(main)).setup()
        notices.get().findViewById<TextView>(R.id.tv_follow)!!.performClick()
        val crashes = mutableListOf<Throwable>()
        // RxJava's global error handler is replaced with one that collects every error into
        // crashes. The reset in finally restores the default handler for later tests, even when
        // the body throws.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { crashes += it }
        try {
            Feed.waitRow(notices.get().window.decorView, "关注甲的乙").findViewById<View>(R.id.tvFollow)!!.performClick()
            // The screen is torn down right after the 关注 tap, while the follow request can still
            // be running.
            notices.pause().stop().destroy()
            // The wait ends once b's page, read with a's id, shows isMyFollow 1. A further pause
            // then gives late callbacks time to arrive.
            until { Feed.api.personalPage(com.garbetix.lkapp.model.mine.PUserPage(b.id.toLong(), 1, 10, a.id.toLong())).blockingFirst().data!!.isMyFollow == 1 }
            com.garbetix.lkapp.Screens.waitFor(500)
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset()
        }
        // Any error the handler collected fails the test, and the assertion message lists those
        // errors.
        assertEquals(listOf<Throwable>(), crashes)
    }

    /**
     * Holds one notice-tab case, so the loop in followBackFromTheNotices can destructure its four
     * parts by position.
     */
    private data class Quad(val tab: Int, val page: Int, val name: String, val button: Int)
}
