/*
 * Checks the square's refusals and second-tap rules against the server as well as the screens.
 * Most tests create content as one user through the Square helpers, then switch to another user
 * and act on it. Assertions read the server through FindApi, VideoApi or UserApi, so a screen that
 * merely looked right would not pass. The private helpers open a moment's detail page, drain the
 * screens an activity started, and fetch comments.
 */
package com.garbetix.lkapp.square

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.VoteUpDate
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.find.mvp.ui.activity.PostEditActivity
import com.garbetix.lkapp.find.mvp.ui.activity.PublishVideoActivity
import com.garbetix.lkapp.find.mvp.ui.activity.SelectViedeoActivity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelect2Activity
import com.garbetix.lkapp.login.mvp.ui.activity.GuideActivity
import com.garbetix.lkapp.login.mvp.ui.activity.InputphoneActivity
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.video.VideoApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rules the square's jobs rest on: who may comment and publish, what is refused, what a second tap does. */
@RunWith(LiankaTestRunner::class)
class SquareRulesTest {
    /**
     * Opens the moment's page with "off" as creatIntent's third argument. It returns only once the
     * title is among the screen's texts, so callers act on a loaded page.
     */
    private fun detail(id: String, title: String): FindDetailActivity {
        val detail = Robolectric.buildActivity(FindDetailActivity::class.java,
            FindDetailActivity.creatIntent(RuntimeEnvironment.getApplication(), id, "off")).setup().get()
        assertTrue(Square.until { Screens.texts(detail).contains(title) })
        return detail
    }

    /** The classes of the screens started so far (permission requests aside). */
    private fun started(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    /**
     * Reads page 1 of the moment's comments from the server. The id is parsed with toInt, so a
     * non-numeric id throws here.
     */
    private fun comments(id: String) = Square.api(VideoApi::class.java).getVideoComment(id.toInt(), 1).blockingFirst().data!!

    /** An empty comment is not sent; one who has not verified a real face gets the prompt and sends nothing. */
    @Test
    fun commentsNeedTextAndARealPerson() {
        val id = Square.moment("13730000061", "comment rules")
        Square.realPerson("13730000062")
        val page = detail(id, "comment rules")
        page.findViewById<View>(R.id.tv_comment_input)!!.performClick()
        // The empty text is sent by a verified user, so emptiness is the only reason nothing
        // arrives.
        Square.send("")
        Square.settle()
        assertTrue(comments(id).isEmpty())

        // The second sender is a plain member. The test checks both that the prompt shows and that
        // the server still holds no comment.
        Square.member("13730000063")
        val other = detail(id, "comment rules")
        other.findViewById<View>(R.id.tv_comment_input)!!.performClick()
        Square.send("hello")
        Square.settle()
        assertEquals("在脸咖评论的都是真人小伙伴\n通过了真人认证才能评论~",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title_txt)!!.text.toString())
        assertTrue(comments(id).isEmpty())
    }

    /** A second tap takes the like back; a long press likes privately (not counted in public). */
    @Test
    fun likeAgainUnlikesAndLongPressLikesPrivately() {
        // followed gives the moment's id and a list that shows it. Likes are checked in that
        // list's mVideos and then on the server.
        val (id, list) = Square.followed("13730000064", "13730000065") { Square.moment(it, "like rules") }
        val api = Square.api(FindApi::class.java)
        Square.tap(Square.row(list, id).zan_view)
        assertTrue(Square.until { list.mVideos.first { it.id == id }.isLike })
        Square.tap(Square.row(list, id).zan_view)
        assertTrue(Square.until { !list.mVideos.first { it.id == id }.isLike })
        // After like and unlike, the server must also report no like, not only the row.
        assertFalse(api.dynamicDetail(id).blockingFirst().data!!.isLike)
        Square.row(list, id).zan_view.performLongClick()
        assertTrue(Square.until { list.mVideos.first { it.id == id }.isPrivateLike })
        val seen = api.dynamicDetail(id).blockingFirst().data!!
        assertTrue(seen.isPrivateLike)
        // The public count is 0 because the earlier public like was taken back and the private
        // like is not counted.
        assertEquals(0, seen.likeQuantity)
    }

    /** One votes once; a tap on another option afterwards sends nothing. */
    @Test
    fun oneVotePerPoll() {
        val (id, list) = Square.followed("13730000066", "13730000067") {
            Square.moment(it, "vote rules", VoteUpDate("left or right", mutableListOf("left", "right")))
        }
        Square.row(list, id).rv_list_vote.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(Square.until { list.mVideos.first { it.id == id }.voteVo.joinNum == 1 })
        // This taps the other option. The server counts must stay 1 and 0 in option order, so the
        // tap neither added a vote nor moved the first.
        Square.row(list, id).rv_list_vote.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Square.settle()
        val vote = Square.api(FindApi::class.java).dynamicDetail(id).blockingFirst().data!!.voteVo
        assertEquals(listOf(1, 0), vote.options.map { it.joinNum })
    }

    /** An empty post is refused; one who has not verified a real face cannot start a post; a too-short video is refused. */
    @Test
    fun whatPublishingRefuses() {
        Square.realPerson("13730000068")
        val editor = Robolectric.buildActivity(PostEditActivity::class.java).setup().get()
        editor.findViewById<View>(R.id.tv_right_title_item)!!.performClick()
        assertEquals("请发表点内容吧", ShadowToast.getTextOfLatestToast())

        // The 2000 ms video is under the 3 second minimum named in the toast. It is filled before
        // the video screen is built, so the grid lists it.
        Gallery.fill(0, videoMs = 2000)
        val select = Robolectric.buildActivity(SelectViedeoActivity::class.java).setup().get()
        // Committing before any video is ticked gives the pick-a-video toast.
        select.findViewById<View>(R.id.commit)!!.performClick()
        assertEquals("选一条好看的视频吧", ShadowToast.getTextOfLatestToast())
        val grid = select.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.video_list)!!
        assertTrue(Square.until { grid.findViewHolderForAdapterPosition(0) != null })
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        select.findViewById<View>(R.id.commit)!!.performClick()
        assertEquals("请选择3S以上的视频", ShadowToast.getTextOfLatestToast())
        // started drains the starts of select; none may be the publish screen.
        assertFalse(started(select).contains(PublishVideoActivity::class.java.name))

        // A plain member is stopped at the publish popup, before the video picker would open.
        Square.member("13730000069")
        val main = Square.open()
        main.findViewById<View>(R.id.user_publish)!!.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.view_2)!!.performClick()
        assertEquals("完成真人认证后才可以发布内容", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title_txt)!!.text.toString())
        assertFalse(started(main).contains(SelectViedeoActivity::class.java.name))
    }

    /** A moment published as 仅自己可见 is kept from other users. */
    @Test
    fun aPrivateMomentIsNotShownToOthers() {
        Square.realPerson("13730000072")
        // The author id is read while the author is signed in, since the next sign-in replaces
        // userInfo.
        val author = UserManager.userInfo!!.userId.toString()
        val editor = Robolectric.buildActivity(PostEditActivity::class.java).setup().get()
        editor.findViewById<EditText>(R.id.edt_content)!!.setText("only me sq36")
        editor.findViewById<View>(R.id.tv_authority)!!.performClick()
        Square.choose("仅自己可见")
        editor.findViewById<View>(R.id.tv_right_title_item)!!.performClick()
        assertTrue(Square.until { ShadowToast.getTextOfLatestToast() == "发布成功" })
        Square.member("13730000073")
        // The other user asks the server for the author's topic list and must get it empty.
        assertTrue(Square.api(UserApi::class.java).userTopicList(author, "0", 1).blockingFirst().data!!.isEmpty())
    }

    /** A name no topic has becomes a new topic (id "-1") for the editor; a name with a sensitive word is refused. */
    @Test
    fun newTopicsAndSensitiveWords() {
        Square.member("13730000070")
        val editor = Robolectric.buildActivity(PostEditActivity::class.java).setup().get()
        editor.findViewById<View>(R.id.tv_select_topic_view)!!.performClick()
        val toPicker = shadowOf(editor).nextStartedActivity
        val picker = Robolectric.buildActivity(TopicSelect2Activity::class.java, toPicker).setup().get()
        val search = picker.findViewById<EditText>(R.id.edt_search)!!
        // The name holds a sensitive word: the create row still appears, but the create tap must
        // leave the picker open.
        search.setText("赌博之夜")
        assertTrue(Square.until { picker.findViewById<View>(R.id.add_topic_view)!!.visibility == View.VISIBLE })
        picker.findViewById<View>(R.id.tv_create_topic)!!.performClick()
        Square.settle()
        assertFalse(picker.isFinishing)

        search.setText("sq rules night walks")
        Square.settle()
        picker.findViewById<View>(R.id.tv_create_topic)!!.performClick()
        assertTrue(Square.until { picker.isFinishing })
        val result = shadowOf(picker).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // A new topic has no server id yet, so the picker returns "-1" along with the name.
        assertEquals("-1", result.getStringExtra(PostEditActivity.key_topic_id))
        // The result is handed to the editor against the same intent that started the picker, as
        // on a real return.
        shadowOf(editor).receiveResult(toPicker, Activity.RESULT_OK, result)
        // The label shows the name with a # prefix, while uploadData keeps it bare.
        assertEquals("#sq rules night walks", editor.findViewById<TextView>(R.id.tv_topic)!!.text.toString())
        assertEquals("sq rules night walks", editor.uploadData.topicTitle)
    }

    /** The square's jobs rest on a live sign-in: a token the server no longer knows sends the user from the square to login. */
    @Test
    fun anExpiredTokenGoesBackToLogin() {
        Square.member("13730000071")
        // Only the token is replaced, with one the server does not know; the rest of the sign-in
        // stays.
        UserManager.setToken("an-expired-token")
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        var next: Intent? = null
        // Each poll pops one start of the guide into next, stopping at the first with a component.
        // That intent then opens main.
        assertTrue(Square.until { next = shadowOf(guide).nextStartedActivity; next?.component != null })
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Screens.tap(main, R.id.ll_video)
        val app = RuntimeEnvironment.getApplication()
        // Starts are read from the application, so the login screen counts whichever context
        // started it. The token must end cleared to "".
        assertTrue(Square.until { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == InputphoneActivity::class.java.name } })
        assertEquals("", UserManager.getToken())
    }

    /** A video of exactly one minute shows its length as 01:00. */
    @Test
    fun aOneMinuteVideoShowsOneMinute() {
        Square.member("13730000089")
        // The length is passed as milliseconds in a string: 60000 ms is 60 s, one minute and zero
        // seconds, shown as 01:00.
        val intent = PublishVideoActivity.creatIntent(RuntimeEnvironment.getApplication(), "/sdcard/clip.mp4", "60000")
        val publish = Robolectric.buildActivity(PublishVideoActivity::class.java, intent).setup().get()
        assertEquals("01:00", publish.findViewById<TextView>(R.id.duration)!!.text.toString())
    }
}
