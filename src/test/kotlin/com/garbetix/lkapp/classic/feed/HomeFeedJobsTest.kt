package com.garbetix.lkapp.classic.feed

import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.classic.account.Users
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home feeds in MainActivity's tab 0 (NewHomeFragment) and what a moment row offers. */
@RunWith(LiankaTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class HomeFeedJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun home(): MainActivity {
        Feed.grantLocation()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(until { main.findViewById<android.view.View>(R.id.recyclerView) != null })
        return main
    }

    /** Opens the follow tab; the hot tab's rows are hidden once the fragment transaction has run. */
    private fun followTab(main: MainActivity) = tab(main, R.id.tv_follow)

    /** Clicks the tab title [id] and runs the fragment transaction, so the hot tab's rows are hidden. */
    private fun tab(main: MainActivity, id: Int) {
        main.findViewById<TextView>(id)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The rows of recommended users shown under [root]. */
    private fun recommended(root: View) = Users.views(root) { it.id == R.id.rv_recommend && (it as RecyclerView).childCount > 0 }

    /** Another user's moment shows in the hot feed, and among the moments a row of recommended users. */
    @Test
    fun hotFeedShowsMoments() {
        val a = Feed.user("13760000181", "热门甲")
        Feed.post(a, "热门动态18")
        Feed.post(a, "热门新动态18")
        Feed.like(a, Feed.moment("热门动态18"))
        Feed.user("13760000182", "热门乙")
        val main = home()
        val root = main.window.decorView
        Feed.waitRow(root, "热门动态18")
        // the first page may come before the recommended users: the user pulls the list down for it again
        val list = Users.views(root) { it is SwipeRefreshLayout && it.isShown }.first()
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(list)
        assertTrue(until { recommended(root).isNotEmpty() || false.also { (pull as SwipeRefreshLayout.OnRefreshListener).onRefresh(); Screens.waitFor(500) } })
    }

    /** The follow tab shows the moments of people I follow, and only theirs, and among them a row of recommended users; a tap opens one. */
    @Test
    fun followFeedShowsFollowedUsersMoments() {
        Feed.post(Feed.user("13760000193", "陌生丙"), "陌生动态19")
        val a = Feed.user("13760000191", "关注甲")
        Feed.post(a, "关注动态19")
        Feed.post(a, "关注新动态19")
        val b = Feed.user("13760000192", "关注乙")
        Feed.follow(b, a)
        val main = home()
        followTab(main)
        val root = main.window.decorView
        Feed.waitRow(root, "关注动态19")
        assertTrue(until { recommended(root).isNotEmpty() || false.also { Feed.scroll(root) } })
        (recommended(root)[0] as RecyclerView).getChildAt(0).performClick()
        assertEquals(UserActivity::class.java.name, Users.next(main)?.component?.className)
        assertFalse(until(3000) { Feed.row(root, "陌生动态19") != null || false.also { Feed.scroll(root) } })
    }

    /**
     * The same-city tab locates the phone, names its city and shows moments posted there. A new phone: the
     * user allows the location when the program asks.
     */
    @Test
    fun sameCityFeedShowsMomentsOfMyCity() {
        val a = Feed.user("13760000201", "同城甲")
        Feed.post(a, "同城动态20", city = "成都市")
        Feed.user("13760000202", "同城乙")
        SharedPreferencesUtils().saveData(app, "saveLocation", "isSaveLocation", "1")
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.57; longitude = 104.07
        })
        Screens.newPhone()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.allowPermissions(main)
        until { Feed.texts(main.window.decorView).isNotEmpty() }
        tab(main, R.id.tv_same_city)
        Feed.waitRow(main.window.decorView, "同城动态20")
        assertEquals("成都市", MainActivity.mCity)
    }

    /** The heart of a moment likes it (count 1), a second tap takes the like back. */
    @Test
    fun likeAndUnlikeAMoment() {
        val a = Feed.user("13760000211", "点赞甲")
        Feed.post(a, "点赞动态21")
        val b = Feed.user("13760000212", "点赞乙")
        Feed.follow(b, a)
        val main = home()
        followTab(main)
        Feed.waitRow(main.window.decorView, "点赞动态21")
        Feed.row(main.window.decorView, "点赞动态21")!!.findViewById<android.view.View>(R.id.iv_like)!!.performClick()
        assertTrue(until { Feed.row(main.window.decorView, "点赞动态21")!!.findViewById<TextView>(R.id.tv_like_count)!!.text == "1" })
        assertEquals(1, Feed.moment("点赞动态21").isMyLiked)
        Feed.row(main.window.decorView, "点赞动态21")!!.findViewById<android.view.View>(R.id.iv_like)!!.performClick()
        assertTrue(until { Feed.row(main.window.decorView, "点赞动态21")!!.findViewById<TextView>(R.id.tv_like_count)!!.text == "0" })
    }

    /** 关注 on a stranger's moment follows them; the label flips. */
    @Test
    fun followTheAuthorOfAMoment() {
        val a = Feed.user("13760000221", "被关注甲")
        Feed.post(a, "关注我吧22")
        Feed.like(a, Feed.moment("关注我吧22"))
        Feed.user("13760000222", "关注者乙")
        val main = home()
        Feed.waitRow(main.window.decorView, "关注我吧22")
        Feed.row(main.window.decorView, "关注我吧22")!!.findViewById<TextView>(R.id.tv_follow)!!.performClick()
        assertTrue(until { toastIs("关注成功") })
        assertTrue(until { Feed.row(main.window.decorView, "关注我吧22")!!.findViewById<TextView>(R.id.tv_follow)!!.text == "已关注" })
        assertEquals(1, Feed.moment("关注我吧22").isMyFollow)
    }

    /** My own moment's menu deletes it after the confirmation; the row goes. */
    @Test
    fun deleteMyOwnMoment() {
        val b = Feed.user("13760000231", "删除者")
        Feed.post(b, "要删掉的23")
        val main = home()
        followTab(main)
        Feed.waitRow(main.window.decorView, "要删掉的23")
        Feed.row(main.window.decorView, "要删掉的23")!!.findViewById<android.view.View>(R.id.iv_more)!!.performClick()
        Feed.pick(text = "删除")
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(until { Feed.row(main.window.decorView, "要删掉的23") == null })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(Feed.api.hotTopic(com.garbetix.lkapp.model.home.PHotTopicBean("", 1, 100)).blockingFirst().data!!.records.none { it.content == "要删掉的23" })
    }

    /** Someone else's moment menu reports it (低俗色情) → 举报成功. */
    @Test
    fun reportAMoment() {
        val a = Feed.user("13760000241", "被举报甲")
        Feed.post(a, "被举报的24")
        val b = Feed.user("13760000242", "举报乙")
        Feed.follow(b, a)
        val main = home()
        followTab(main)
        Feed.waitRow(main.window.decorView, "被举报的24")
        Feed.row(main.window.decorView, "被举报的24")!!.findViewById<android.view.View>(R.id.iv_more)!!.performClick()
        Feed.pick(text = "举报")
        Feed.pick(text = main.getString(R.string.低俗色情))
        assertTrue(until { toastIs("举报成功") })
    }

    /** The likers line opens the likes list with the liker; a tap opens the liker's profile. */
    @Test
    fun seeWhoLikedAMoment() {
        val a = Feed.user("13760000271", "赞列表甲")
        Feed.post(a, "看谁赞了27")
        val b = Feed.user("13760000272", "赞过的乙")
        Feed.follow(b, a)
        Feed.like(b, Feed.moment("看谁赞了27"))
        val main = home()
        followTab(main)
        Feed.waitRow(main.window.decorView, "看谁赞了27")
        Feed.row(main.window.decorView, "看谁赞了27")!!.findViewById<android.view.View>(R.id.tv_like_total)!!.performClick()
        val likes = Robolectric.buildActivity(com.garbetix.lkapp.activity.moment.LikesListActivity::class.java,
            shadowOf(main).nextStartedActivity).setup().get()
        Feed.waitRow(likes.window.decorView, "赞过的乙")
        Feed.row(likes.window.decorView, "赞过的乙")!!.performClick()
        var next: Intent? = null
        assertTrue(until { shadowOf(likes).nextStartedActivity?.also { next = it } != null })
        assertEquals(UserActivity::class.java.name, next!!.component!!.className)
    }

    private fun toastIs(text: String) = ShadowToast.getTextOfLatestToast() == text
}
