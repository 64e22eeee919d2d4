/*
 * Drives the profile screens in Robolectric and checks both what they show and what the server
 * then holds. Accounts are set up with Kit.user, and later calls through Kit.api are checked
 * against what the screens did. Each test sets up accounts in a fixed order and ends with the
 * account that acts, so the viewer is always the last one set up. Screens.until polls a condition
 * and its result is asserted, so a screen that never loads fails at once. Kit.next reads the
 * intent a screen tried to start, because Robolectric does not launch it.
 */
package com.garbetix.lkapp.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.home.Kit
import com.garbetix.lkapp.home.v
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.UserDelDialog
import com.garbetix.lkapp.square.Square
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.ui.activity.AvatarActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserFocusActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserReportActivity
import com.garbetix.lkapp.user.mvp.ui.fragment.UserHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** My profile, another user's profile, follow/chat, block/report, followings. */
@RunWith(LiankaTestRunner::class)
class ProfileJobsTest {
    /**
     * The Robolectric application, used as the context for every intent built here.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Opens UserActivity with the user id passed as a string inside the bundle under
     * Constants.key_activity_intent_bundle. It then waits until dataInfo is filled, so callers can
     * read profile views at once.
     */
    private fun profileOf(userId: Long): UserActivity {
        val intent = Intent(app, UserActivity::class.java)
            .putExtra(Constants.key_activity_intent_bundle, Bundle().apply { putString("userId", userId.toString()) })
        val screen = Robolectric.buildActivity(UserActivity::class.java, intent).setup().get()
        assertTrue(Screens.until { screen.dataInfo != null })
        return screen
    }

    /** The Me tab shows my name and my fan count. */
    @Test
    fun meTabShowsMyProfile() {
        val me = Kit.user("13720004100", "我的主页")
        Kit.user("13720004101", "粉丝庚")
        // blockingFirst waits for the follow to finish before the next account is set up.
        Kit.api(FindApi::class.java).userFollow(me.toString(), "1").blockingFirst()
        // The first phone is set up again after the follow, so the Me tab is opened by that
        // account and not by the fan's.
        Kit.user("13720004100", "我的主页")
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.creatIntent(app, "", "")).setup().get()
        Screens.waitFor(1000)
        Screens.tap(main, R.id.ll_user)
        // Safe calls are used because the fan count view may not exist yet while the tab is still
        // loading.
        assertTrue(Screens.until { main.findViewById<TextView>(R.id.user_fansnum)?.text?.toString() == "1" })
        assertEquals("我的主页", main.v<TextView>(R.id.user_name).text.toString())
    }

    /** On my profile's videos tab, deleting one video and then another before the first answer removes both. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun deleteTwoOfMyVideos() {
        Square.video("13720004110", "我的视频一")
        Square.video("13720004110", "我的视频二")
        // The id of the account signed in after the two uploads, which is the owner of the profile
        // opened here.
        val me = UserManager.userInfo!!.userId
        val intent = Intent(app, UserActivity::class.java)
            .putExtra(Constants.key_activity_intent_bundle, Bundle().apply { putString("userId", me.toString()) })
        val screen = Robolectric.buildActivity(UserActivity::class.java, intent).setup().get()
        val home = screen.supportFragmentManager.fragments.filterIsInstance<UserHomeFragment>().single()
        // Switches the home fragment inside fl_container to its videos tab.
        screen.v<View>(R.id.fl_container).v<View>(R.id.video_view).performClick()
        assertTrue(Screens.until { home.mVideoFragment?.view?.findViewById<RecyclerView>(R.id.rv_list)?.childCount == 2 })
        val videos = home.mVideoFragment!!
        val list = videos.requireView().v<RecyclerView>(R.id.rv_list)
        // Both deletes are tapped with no wait in between, so the second request goes out before
        // the first answer comes back. Child index 1 still points at the second video because the
        // list has not refreshed yet.
        for (i in 0..1) {
            list.getChildAt(i).v<View>(R.id.item_zhiding_view).performClick()
            UserDelDialog.dialog_del!!.performClick()
        }
        assertTrue(Screens.until { videos.mList.isEmpty() })
        // The server's own topic list must also be empty, not just the screen's list.
        assertTrue(Kit.api(UserApi::class.java).userTopicList(me.toString(), "1", 1).blockingFirst().data.orEmpty().isEmpty())
    }

    /** Another user's profile shows them; the avatar opens the avatar viewer. */
    @Test
    fun otherUsersProfileShowsThem() {
        val other = Kit.user("13720004201", "别人辛", gender = 0)
        Kit.user("13720004200", "访客")
        val screen = profileOf(other)
        assertEquals("别人辛", screen.v<TextView>(R.id.user_name).text.toString())
        screen.v<View>(R.id.user_avater).performClick()
        val next = Kit.next(screen)!!
        assertEquals(AvatarActivity::class.java.name, next.component!!.className)
        // The avatar viewer is told which mode to use by the "type" extra. Another user's avatar
        // opens with "2".
        assertEquals("2", next.getStringExtra("type"))
    }

    /** Follow from the profile, then the same button opens the chat. */
    @Test
    fun followThenChatFromAProfile() {
        val other = Kit.user("13720004301", "被关注壬", gender = 0)
        Kit.user("13720004300", "关注者")
        val screen = profileOf(other)
        assertEquals("关注", screen.v<TextView>(R.id.user_follow_txt).text.toString())
        screen.v<View>(R.id.user_follow).performClick()
        // The same button turns into the chat button only after the follow answer arrives, so the
        // second tap below opens the chat.
        assertTrue(Screens.until { screen.v<TextView>(R.id.user_follow_txt).text.toString() == "聊天" })
        screen.v<View>(R.id.user_follow).performClick()
        val chat = Kit.next(screen)!!
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
    }

    /** The profile's menu reports (opens the report screen) or blocks the user. */
    @Test
    fun reportOrBlockFromAProfile() {
        val other = Kit.user("13720004401", "被拉黑癸", gender = 0)
        Kit.user("13720004400", "拉黑者")
        val screen = profileOf(other)
        screen.v<View>(R.id.iv_setting).performClick()
        // The menu dialog's entries are picked by their text.
        Kit.clickInDialog("举报")
        val report = Kit.next(screen)!!
        assertEquals(UserReportActivity::class.java.name, report.component!!.className)
        assertEquals(other.toString(), report.getStringExtra("userid"))

        screen.v<View>(R.id.iv_setting).performClick()
        Kit.clickInDialog("拉黑")
        // Confirms the block in TipDialog, which is reached through its static view reference.
        TipDialog.title_4!!.performClick()
        assertTrue(Screens.until { ShadowToast.getTextOfLatestToast() == "拉黑成功" })
        val feed = Kit.api(CommonApi::class.java).findFeed().blockingFirst().data!!
        // After the block, no feed entry may belong to the blocked user.
        assertFalse(feed.any { it.userId == other.toString() })
    }

    /** Someone's followings list shows whom they follow. */
    @Test
    fun followingsOfAUser() {
        val followed = Kit.user("13720004502", "被关注子", gender = 0)
        val other = Kit.user("13720004501", "关注丑")
        // The follow is made while the second account is the last one set up. Its followings list
        // is the one opened below.
        Kit.api(FindApi::class.java).userFollow(followed.toString(), "1").blockingFirst()
        Kit.user("13720004500", "看关注")
        val screen = profileOf(other)
        screen.v<View>(R.id.follow_view).performClick()
        val next = Kit.next(screen)!!
        assertEquals(UserFocusActivity::class.java.name, next.component!!.className)
        // UserFocusActivity is built from the intent the profile tried to start.
        val focus = Robolectric.buildActivity(UserFocusActivity::class.java, next).setup().get()
        assertTrue(Screens.until { Screens.texts(focus.window.decorView).contains("被关注子") })
    }
}
