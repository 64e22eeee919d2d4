package com.garbetix.lkapp.square

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dueeeke.videocontroller.component.LoveView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.find.mvp.ui.fragment.FindListFragment
import com.garbetix.lkapp.find.mvp.ui.fragment.FindVideoListFragment
import com.garbetix.lkapp.video.VideoApi
import com.garbetix.lkapp.video.adapter.Tiktok2Adapter
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoHomeFragment
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoListFragment
import com.garbetix.lkapp.video.widget.VerticalViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The square's lists that nothing opens, each in the host it reads: FindListFragment and
 * VideoHomeFragment in a screen of their own, FindVideoListFragment inside the square's FindHomeFragment.
 */
@RunWith(LiankaTestRunner::class)
class SquareListsTest {
    /** Adds [fragment] to a new frame under [parent] (a view of [fm]'s host) and lets it load. */
    private fun <T : Fragment> host(fm: FragmentManager, parent: ViewGroup, fragment: T): T {
        val frame = FrameLayout(parent.context).apply { id = View.generateViewId() }
        parent.addView(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1500))
        fm.beginTransaction().add(frame.id, fragment).commitNow()
        return fragment
    }

    private fun screen(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity))
        return activity
    }

    /** FindListFragment: the moments list lists a moment another user posted. */
    @Test
    fun findListListsMoments() {
        val id = Square.moment("13730000081", "list H moment")
        Square.member("13730000082")
        val activity = screen()
        val list = host(activity.supportFragmentManager, activity.findViewById<ViewGroup>(android.R.id.content)!!, FindListFragment.newInstance(false))
        for (page in 0 until 5) {
            if (Square.until(3000) { list.listData.any { it.id == id } }) break
            list.pageIndex++
            list.mPresenter!!.getRecommendList(false, list.type, list.pageIndex)
        }
        assertTrue(list.listData.any { it.id == id && it.dynamic.title == "list H moment" })
    }

    /** FindVideoListFragment, inside the square's FindHomeFragment: the videos list lists a posted video. */
    @Test
    fun findVideoListListsVideos() {
        val id = Square.video("13730000083", "list H video")
        Square.member("13730000084")
        val home = Square.open().mSquerFm
        val videos = host(home.childFragmentManager, home.view as ViewGroup, FindVideoListFragment.newInstance(false))
        assertTrue(Square.until { videos.mVideos.isNotEmpty() })
        for (page in 2 until 6) {
            if (videos.mVideos.any { it.id == id }) break
            videos.pageIndex = page
            videos.mPresenter!!.getVideoList(page, true)
            Square.until(3000) { videos.mVideos.any { it.id == id } }
        }
        assertTrue(videos.mVideos.any { it.id == id })
    }

    /** VideoHomeFragment (with VideoRecommendFragment): its recommended pager shows a posted video, its circle tab the posts of those one follows. */
    @Test
    fun videoHomeShowsVideosAndCircle() {
        val id = Square.video("13730000085", "home H video")
        val author = UserManager.userInfo!!.userId
        Square.member("13730000086")
        Square.follow(author)
        val activity = screen()
        val home = host(activity.supportFragmentManager, activity.findViewById<ViewGroup>(android.R.id.content)!!, VideoHomeFragment.newInstance())
        assertTrue(Square.until { home.view!!.findViewById<VerticalViewPager>(R.id.vvp)?.adapter?.count ?: 0 > 0 })
        val pager = home.view!!.findViewById<VerticalViewPager>(R.id.vvp)!!
        var shown = false
        for (i in 0 until pager.adapter!!.count) {
            pager.currentItem = i
            Screens.waitFor(200)
            shown = (0 until pager.childCount).any { (pager.getChildAt(it).tag as Tiktok2Adapter.ViewHolder).user_name.text == "u0085" }
            if (shown) break
        }
        assertTrue(shown)
        val circle = home.fmList[1] as VideoListFragment
        assertTrue(Square.until { circle.mVideos.any { it.id == id } })
    }

    /** VideoHomeFragment: two long swipes to the left across a video, one after the other, draw no heart. */
    @Test
    fun swipesOnAVideoDrawNoHeart() {
        Square.video("13730000089", "swipe H video")
        Square.member("13730000090")
        val activity = screen()
        val home = host(activity.supportFragmentManager, activity.findViewById<ViewGroup>(android.R.id.content)!!, VideoHomeFragment.newInstance())
        assertTrue(Square.until { home.view!!.findViewById<LoveView>(R.id.love) != null })
        val love = home.view!!.findViewById<LoveView>(R.id.love)!!
        val hearts = love.childCount
        repeat(2) {
            val t = SystemClock.uptimeMillis()
            for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
                love.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 600f, 0))
            }
        }
        assertEquals(hearts, love.childCount)
    }

    /** VideoHomeFragment: its recommended pager, whose first page is asked for at start and again on resume, lists that page once. */
    @Test
    fun videoHomeListsTheFirstPageOnce() {
        Square.video("13730000094", "once H video")
        Square.member("13730000095")
        val page = Square.api(VideoApi::class.java).getRecommendVideoList(1, 1).blockingFirst().data!!.size
        val activity = screen()
        val home = host(activity.supportFragmentManager, activity.findViewById<ViewGroup>(android.R.id.content)!!, VideoHomeFragment.newInstance())
        assertTrue(Square.until { home.view!!.findViewById<VerticalViewPager>(R.id.vvp)?.adapter?.count ?: 0 > 0 })
        Screens.waitFor(1000)
        assertEquals(page, home.view!!.findViewById<VerticalViewPager>(R.id.vvp)!!.adapter!!.count)
    }
}
