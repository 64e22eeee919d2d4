package com.garbetix.lkapp.classic.feed

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.moment.PublishActivity
import com.garbetix.lkapp.classic.feed.Feed.until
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
}
