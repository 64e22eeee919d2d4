/*
 * Each test drives one job on a single square post against the server and checks both the screen
 * and the server's own answer through the API. The Square helpers sign users in and post content;
 * each sign-in replaces UserManager.userInfo, so the author posts first and the viewer signs in
 * last, and the app then acts as the viewer. Taps go through rows, dialogs or pages. Robolectric
 * only records the activity a tap starts, so the tests take that intent and build the activity
 * themselves. Server answers arrive later, so checks poll with Square.until rather than assert at
 * once.
 */
package com.garbetix.lkapp.square

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.VoteUpDate
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity
import com.garbetix.lkapp.find.mvp.ui.activity.VideoDetailsActivity
import com.garbetix.lkapp.video.VideoApi
import com.garbetix.lkapp.video.adapter.Tiktok2Adapter
import com.garbetix.lkapp.video.adapter.VideoTiktok2Adapter
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What one does with a single post of the square. */
@RunWith(LiankaTestRunner::class)
class SquarePostJobsTest {
    /** In a video's comment sheet, comment, like that comment and reply to it. */
    @Test
    fun commentLikeACommentAndReply() {
        // With real set, followed signs the viewer in through realPerson, so the viewer has a
        // verified face before following the author.
        val (id, list) = Square.followed("13730000011", "13730000012", real = true) { Square.video(it, "clip to comment") }
        // Square.tap clears the app's last tap time first, so this tap is not dropped for coming
        // too soon after an earlier one.
        Square.tap(Square.row(list, id).ll_comment)
        val sheet = ShadowDialog.getLatestDialog()
        val rows = sheet.findViewById<RecyclerView>(R.id.rv_list)!!
        // Waits a fixed time rather than for a condition, because the new video has no comments to
        // wait for.
        Square.settle() // the sheet loads the comments so far
        // Opens the SendDyCommentDialog input that Square.send types into; send fails when no
        // input is open.
        sheet.findViewById<View>(R.id.edt_comment)!!.performClick()
        Square.send("first!")
        // The video is new, so the comment just sent is the only row.
        assertTrue(Square.until { rows.adapter!!.itemCount == 1 })
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("first!", row.findViewById<TextView>(R.id.tv_content)!!.text.toString())
        row.findViewById<View>(R.id.zan_view)!!.performClick()
        // Per the test's description, a tap on the comment's row opens the input again as a reply
        // to that comment, so the next send becomes a child comment.
        row.performClick()
        Square.send("me too")
        val api = Square.api(VideoApi::class.java)
        // The like and the reply are separate requests that can finish in any order, so the server
        // is polled until both show on the only top-level comment.
        assertTrue(Square.until { api.getVideoComment(id.toInt(), 1).blockingFirst().data!![0].let { it.childComment.isNotEmpty() && it.likeQuantity == 1 } })
        val comment = api.getVideoComment(id.toInt(), 1).blockingFirst().data!![0]
        assertEquals("first!", comment.content)
        assertEquals(1, comment.likeQuantity)
        assertEquals("me too", comment.childComment[0].content)
    }

    /** Tapping a moment opens its detail page, which shows it and takes a comment. */
    @Test
    fun openAMomentsDetailPage() {
        // Comments on a moment are read back through VideoApi.getVideoComment with the moment's
        // id, as the last line of this test does.
        val (id, list) = Square.followed("13730000013", "13730000014", real = true) { Square.moment(it, "detail me") }
        Square.tap(Square.row(list, id).itemView)
        // Robolectric does not launch started activities; the intent is taken and the activity
        // built from it below.
        val intent = shadowOf(list.requireActivity()).nextStartedActivity
        assertEquals(FindDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(FindDetailActivity::class.java, intent).setup().get()
        assertTrue(Square.until { Screens.texts(detail).contains("detail me") })
        detail.findViewById<View>(R.id.tv_comment_input)!!.performClick()
        Square.send("looks good")
        val count = detail.findViewById<TextView>(R.id.tv_comment_num)!!
        // Waits for the exact label the page shows once its count reaches one comment.
        assertTrue(Square.until { count.text.toString() == "评论 1" })
        assertEquals("looks good", Square.api(VideoApi::class.java).getVideoComment(id.toInt(), 1).blockingFirst().data!![0].content)
    }

    /** On a moment's detail page: tapping an option of its poll there votes; the header shows the count. */
    @Test
    fun voteOnAMomentsDetailPage() {
        val (id, list) = Square.followed("13730000087", "13730000088") {
            Square.moment(it, "detail poll", VoteUpDate("sun or rain", mutableListOf("sun", "rain")))
        }
        Square.tap(Square.row(list, id).itemView)
        // Builds the detail page straight from the intent that the row tap started.
        val detail = Robolectric.buildActivity(FindDetailActivity::class.java, shadowOf(list.requireActivity()).nextStartedActivity).setup().get()
        val options = detail.findViewById<RecyclerView>(R.id.rv_vote)!!
        // The option rows exist only after the detail has loaded; position 1 is the second option,
        // "rain".
        assertTrue(Square.until { options.findViewHolderForAdapterPosition(1) != null })
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val api = Square.api(FindApi::class.java)
        assertTrue(Square.until { api.dynamicDetail(id).blockingFirst().data!!.voteVo.options[1].joinNum == 1 })
        // The header shows the new count only after the server's answer, so it is polled
        // separately from the server check.
        assertTrue(Square.until { Screens.texts(detail).contains("1人参与") })
    }

    /** Tapping a video opens it full-screen; there one likes it (the count shows 1) and follows its author. */
    @Test
    fun watchAVideoFullScreen() {
        val id = Square.video("13730000015", "full screen")
        Square.member("13730000016")
        // The viewer follows no one here, so the recommended list is the one that shows the
        // author's video.
        val list = Square.open().mSquerFm.recommendFm
        Square.tap(Square.row(list, id).itemView)
        val intent = shadowOf(list.requireActivity()).nextStartedActivity
        // A video row opens VideoPlayActivity, while a moment row opens FindDetailActivity.
        assertEquals(VideoPlayActivity::class.java.name, intent.component!!.className)
        val play = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup().get()
        val pager = play.findViewById<ViewPager>(R.id.vvp)!!
        assertTrue(Square.until { pager.childCount > 0 })
        // Each pager page keeps its view holder in the page view's tag.
        val page = pager.getChildAt(0).tag as VideoTiktok2Adapter.ViewHolder
        assertEquals("full screen", page.tvContent.originalText.toString())
        page.like_view.performClick()
        page.follow_user.performClick()
        // The follow button hides once the follow succeeds; the like count reads 1 because the
        // viewer is the only one who liked it.
        assertTrue(Square.until { page.follow_user.visibility == View.GONE && page.loveStartNum.text.toString() == "1" })
        val video = Square.api(FindApi::class.java).dynamicDetail(id).blockingFirst().data!!
        assertTrue(video.isLike)
        assertTrue(video.isFollow)
    }

    /** From the circle list: leaving the full-screen video before it has loaded goes back without a crash. */
    @Test
    fun leaveAVideoBeforeItLoads() {
        val (id, list) = Square.followed("13730002201", "13730002202") { Square.video(it, "leave early") }
        Square.tap(Square.row(list, id).itemView)
        val intent = shadowOf(list.requireActivity()).nextStartedActivity
        // No assertion: the test passes if pausing before the video has loaded throws nothing.
        // Unlike setup(), this chain stops at pause.
        Robolectric.buildActivity(VideoPlayActivity::class.java, intent).create().start().resume().pause()
    }

    /** On a video liked privately there (long press), a tap on the like button likes it in public. */
    @Test
    fun aTapLikesInPublicAVideoLikedPrivately() {
        val id = Square.video("13730002203", "private then public")
        Square.member("13730002204")
        // Opens the player directly from the post id, without going through a list.
        val play = Robolectric.buildActivity(VideoPlayActivity::class.java,
            VideoPlayActivity.creatIntent(RuntimeEnvironment.getApplication(), id)).setup().get()
        val pager = play.findViewById<ViewPager>(R.id.vvp)!!
        assertTrue(Square.until { pager.childCount > 0 })
        val page = pager.getChildAt(0).tag as VideoTiktok2Adapter.ViewHolder
        page.like_view.performLongClick()
        // The long press shows a popup; its pr_like_view is the private like.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.pr_like_view)!!.performClick()
        // Waits until the like button takes taps again after the private like's request.
        assertTrue(Square.until { page.like_view.isClickable })
        page.like_view.performClick()
        val api = Square.api(FindApi::class.java)
        assertTrue(Square.until { api.dynamicDetail(id).blockingFirst().data!!.isPublicLike })
    }

    /** The Me tab's liked list shows a liked video; tapping it opens the vertical pager on it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun swipeThroughLikedVideos() {
        val id = Square.video("13730000023", "liked clip")
        Square.member("13730000024")
        // The viewer likes the video through the API, so the Me tab has exactly one liked video to
        // list.
        Square.api(VideoApi::class.java).likeVideo(id.toInt(), 1, 0).blockingFirst()
        val main = Square.open()
        Screens.tap(main, R.id.ll_user)
        val me = main.userFm!!
        assertTrue(Square.until { me.view != null })
        me.view!!.findViewById<View>(R.id.like_view)!!.performClick()
        val liked = me.mVideoListFragment!!
        assertTrue(Square.until { liked.mList.isNotEmpty() })
        assertEquals(listOf(id), liked.mList.map { it.id })
        val rv = liked.view!!.findViewById<RecyclerView>(R.id.rv_list)!!
        // If the row never appears, the failure message reports the list's size, item count, child
        // count and visibility to help find why.
        assertTrue("rv ${rv.width}x${rv.height} ${rv.adapter?.itemCount} ${rv.childCount} ${rv.isShown} ${(rv.parent as View).visibility}",
            Square.until { rv.findViewHolderForAdapterPosition(0) != null })
        // The preview of the liked row starts VideoDetailsActivity.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.preView)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoDetailsActivity::class.java.name, intent.component!!.className)
        val pager = Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup().get()
        assertTrue(Square.until { pager.findViewById<ViewPager>(R.id.vvp)!!.childCount > 0 })
        // The opened pager holds only the liked video.
        assertEquals(listOf(id), pager.mVideoList.map { it.id })
    }

    /** The share sheet of a post; with no WeChat on the phone it says so. */
    @Test
    fun shareAPost() {
        val (id, list) = Square.followed("13730000017", "13730000018") { Square.moment(it, "share me") }
        Square.tap(Square.row(list, id).iv_share)
        Screens.waitFor(300)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wechat_share)!!.performClick()
        // Robolectric has no WeChat installed, so the app's toast saying it is missing is the
        // expected result.
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast())
    }

    /** "more" on another's post reports it; on one's own post it deletes it. */
    @Test
    fun reportAndDeleteAPost() {
        val (other, list) = Square.followed("13730000019", "13730000020") { Square.moment(it, "report me") }
        Square.tap(Square.row(list, other).iv_more)
        // choose searches the latest dialog for a text row; the second call picks the report
        // reason from the sheet that follows.
        Square.choose("举报")
        Square.choose("骚扰广告")
        assertTrue(Square.until { ShadowToast.getTextOfLatestToast() == "举报成功" })

        // Posting signs 13730000021 in, so the square now opens for the author, and the "more"
        // menu offers delete.
        val mine = Square.moment("13730000021", "delete me")
        val own = Square.open().mSquerFm.recommendFm
        Square.tap(Square.row(own, mine).iv_more)
        Square.choose("删除")
        assertTrue(Square.until { own.mVideos.none { it.id == mine } })
        // Once the post is deleted, the server answers its detail with this message.
        assertEquals("内容不存在或已删除", Square.api(FindApi::class.java).dynamicDetail(mine).blockingFirst().msg)
    }

    /** In the vertical pager, opening two videos' texts and closing the first gives its bottom back its height. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun closingAVideosTextRestoresItsBottom() {
        // The repeated text makes the video's text long enough to carry a clickable span.
        val text = "a clip with a long text under it ".repeat(6)
        val ids = listOf(Square.video("13730000091", text), Square.video("13730000092", text + text))
        Square.member("13730000093")
        // VideoDetailsActivity reads its list and start page from these Constants fields, so they
        // are set before the activity is built.
        Constants.mVideoList = ids.map { Square.api(FindApi::class.java).dynamicDetail(it).blockingFirst().data!! }.toMutableList()
        Constants.position = 0
        val intent = VideoDetailsActivity.creatIntent(RuntimeEnvironment.getApplication(), "1")
        val pager = Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup().get().findViewById<ViewPager>(R.id.vvp)!!
        // Both videos' pages must be laid out before their holders are read.
        assertTrue(Square.until { pager.childCount == 2 })
        // The pager's child order need not match page order, so each holder is chosen by its
        // mPosition.
        val (first, second) = (0..1).map { i -> (0..1).map { pager.getChildAt(it).tag as Tiktok2Adapter.ViewHolder }.first { it.mPosition == i } }
        // The first page's bottom height before any text is opened.
        val height = first.bottom_layout.layoutParams.height
        // Opens the first text, then the second, then taps the first again to close it.
        for (page in listOf(first, second, first)) {
            (page.tvContent.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(page.tvContent) }
        }
        // Closing the first text while the second stays open still gives the first page's bottom
        // its recorded height back.
        assertEquals(height, first.bottom_layout.layoutParams.height)
    }
}
