/*
 * Runs the two publish flows under Robolectric: a photo moment from the home tab and a short video
 * from the moment tab. picker() builds the main screen, taps a tab and then the centre button, and
 * builds the picker from the intent that launched. pickFirst() then taps the grid's first item and
 * the 完成 button, and started() builds the publish screen the picker opened. Each test puts its
 * file in the gallery through Users.gallery before the picker is built, and ends by checking the
 * posted moment or video on the server.
 */
package com.garbetix.lkapp.classic.feed

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.moment.PublishActivity
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.activity.moment.SelectActivity
import com.garbetix.lkapp.activity.moment.SelectMediaActivity
import com.garbetix.lkapp.activity.moment.UpLoadVideoActivity
import com.garbetix.lkapp.classic.account.Users
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Publishing: the main screen's centre button, the picker, the publish screens. */
@RunWith(LiankaTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class PublishJobsTest {
    /**
     * Waits for the next intent launched from the from activity, asserts that its class is cls,
     * and builds that activity from it. nextStartedActivity removes each intent it returns, so
     * every launch is read exactly once.
     */
    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        var next: Intent? = null
        assertTrue(until { shadowOf(from).nextStartedActivity?.also { next = it } != null })
        assertEquals(cls.name, next!!.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** The main screen's centre button on tab [tab] (after a click on it); the picker it opens, of class [cls]. */
    private fun <T : Activity> picker(tab: Int, cls: Class<T>): T {
        Feed.grantLocation()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab is tapped before the centre button. The two tests pass different tabs and expect
        // different pickers: SelectActivity from the home tab and SelectMediaActivity from the
        // moment tab.
        Screens.tap(main, tab)
        Screens.tap(main, R.id.linearLayout_center)
        return started(main, cls)
    }

    /** Taps the first item of the picker's grid, then 完成. */
    private fun pickFirst(picker: Activity) {
        // Searches depth-first from v in child order and returns the first view that pick accepts,
        // v itself included, or null when none does.
        fun find(v: View, pick: (View) -> Boolean): View? = if (pick(v)) v else (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), pick) }.firstOrNull() }
        val root = picker.window.decorView
        // The test waits for the item at adapter position 0, since the grid can fill after setup;
        // the RecyclerView is then found again for the click.
        assertTrue(until { (find(root) { it is RecyclerView } as RecyclerView).findViewHolderForAdapterPosition(0) != null })
        (find(root) { it is RecyclerView } as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The button is matched by the text prefix 完成 (1/, which it shows once one item is picked;
        // the !! fails the test when no such text is found.
        find(root) { it is TextView && it.text.startsWith("完成 (1/") }!!.performClick()
    }

    /** The centre button opens the picker; the picked photo is uploaded, then a text publishes it → 发布成功. */
    @Test
    fun publishAPhotoMoment() {
        Feed.setFace(Feed.user("13760000381", "发布者"))
        // The picture goes into the gallery before the picker is built, so it can show as the
        // grid's first item.
        Users.gallery(Feed.picture("moment38.jpg"))
        val select = picker(R.id.linearLayout_home, SelectActivity::class.java)
        pickFirst(select)
        val screen = started(select, PublishActivity::class.java)
        screen.findViewById<EditText>(R.id.editText_content)!!.setText("今天的照片38")
        screen.findViewById<TextView>(R.id.textView_publish)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "发布成功" })
        val posted = Feed.moment("今天的照片38")
        // Exactly one photo must be on the posted moment, and its URL must contain /files/, which
        // these checks take as the sign that the upload happened.
        assertEquals(1, posted.dynamicPhotoDto.size)
        assertTrue(posted.dynamicPhotoDto[0].fileUrls.contains("/files/"))
    }

    /** On the video tab the centre button opens the video picker; the picked clip and its first frame are uploaded, a title publishes it. */
    @Test
    fun publishAShortVideo() {
        val me = Feed.user("13760000391", "发视频的")
        Feed.setFace(me)
        val local = Feed.picture("clip39.mp4")
        val frame = android.graphics.Bitmap.createBitmap(90, 160, android.graphics.Bitmap.Config.ARGB_8888)
        // A 90 by 160 frame is registered at time 1 for the clip's path on Robolectric's
        // MediaMetadataRetriever shadow, so a frame read from that clip returns this bitmap. It
        // has to be added before the clip is picked.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(org.robolectric.shadows.util.DataSource.toDataSource(local.path), 1, frame)
        // The clip is put in the gallery as video/mp4, with 10_000 passed as millis.
        Users.gallery(local, mime = "video/mp4", millis = 10_000)
        val select = picker(R.id.linearLayout_moment, SelectMediaActivity::class.java)
        pickFirst(select)
        val screen = started(select, UpLoadVideoActivity::class.java)
        screen.findViewById<EditText>(R.id.editText_content)!!.setText("我的小视频39")
        screen.findViewById<TextView>(R.id.textView_publish)!!.performClick()
        // Success is polled on the server: some video in my list must carry the title and a
        // non-empty videoUrl.
        assertTrue(until { Feed.api.myVideo(me.id, 1, 10).blockingFirst().data!!.any { it.title == "我的小视频39" && !it.videoUrl.isNullOrEmpty() } })
    }
}
