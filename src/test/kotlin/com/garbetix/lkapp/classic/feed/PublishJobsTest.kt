package com.garbetix.lkapp.classic.feed

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.moment.PublishActivity
import com.garbetix.lkapp.Screens.until
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Section D, publishing. */
@RunWith(LiankaTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class PublishJobsTest {
    /** Job 38: the picked (uploaded) photo and a text publish a photo moment → 发布成功; it is in the feed. */
    @Test
    fun publishAPhotoMoment() {
        Feed.user("13760000381", "发布者")
        val picked = Feed.uploadPicture("moment.jpg")
        val intent = Intent().setClassName("com.garbetix.lkapp", PublishActivity::class.java.name)
            .putExtra("selectList", Gson().toJson(listOf(picked)))
        val screen = Robolectric.buildActivity(PublishActivity::class.java, intent).setup().get()
        screen.findViewById<EditText>(R.id.editText_content)!!.setText("今天的照片38")
        screen.findViewById<TextView>(R.id.textView_publish)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "发布成功" })
        val posted = Feed.moment("今天的照片38")
        assertEquals(picked.fileUrl, posted.dynamicPhotoDto[0].fileUrls)
    }

    /** Job 39: a picked (uploaded) short video gets its first frame as cover and a title, and is published. */
    @Test
    fun publishAShortVideo() {
        val me = Feed.user("13760000391", "发视频的")
        val clip = Feed.uploadPicture("clip39.mp4")
        val local = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "clip39.mp4").path
        val frame = android.graphics.Bitmap.createBitmap(90, 160, android.graphics.Bitmap.Config.ARGB_8888)
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(org.robolectric.shadows.util.DataSource.toDataSource(local), 1, frame)
        val intent = Intent().setClassName("com.garbetix.lkapp", com.garbetix.lkapp.activity.moment.UpLoadVideoActivity::class.java.name)
            .putExtra("videoInfo", Gson().toJson(listOf(clip))).putExtra("localUrl", local)
        val screen = Robolectric.buildActivity(com.garbetix.lkapp.activity.moment.UpLoadVideoActivity::class.java, intent).setup().get()
        screen.findViewById<EditText>(R.id.editText_content)!!.setText("我的小视频39")
        screen.findViewById<TextView>(R.id.textView_publish)!!.performClick()
        assertTrue(until { Feed.api.myVideo(me.id, 1, 10).blockingFirst().data!!.any { it.title == "我的小视频39" } })
    }
}
