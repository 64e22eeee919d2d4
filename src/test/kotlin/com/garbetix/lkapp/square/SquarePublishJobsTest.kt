/*
 * Drives the square's publishing screens end to end, serving the phone's media from the Gallery
 * content provider. Gallery keeps its pictures and videos in companion lists. fill rewrites those
 * lists and registers the provider, so each test that reads media calls fill before it builds the
 * screen that queries it. Each test walks the screens in the same way: it reads the intent the
 * previous activity started, builds the next activity from it, and clicks views by id. The publish
 * tests then reopen the square and find the new post by its unique text.
 */
package com.garbetix.lkapp.square

import android.Manifest
import android.content.Intent
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.find.mvp.entity.VoteUpDate
import com.garbetix.lkapp.find.mvp.ui.activity.AlbumActivity
import com.garbetix.lkapp.find.mvp.ui.activity.EditVoteActivity
import com.garbetix.lkapp.find.mvp.ui.activity.PostEditActivity
import com.garbetix.lkapp.find.mvp.ui.activity.PublishVideoActivity
import com.garbetix.lkapp.find.mvp.ui.activity.SelectViedeoActivity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelect2Activity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast

/** The phone's gallery (MediaStore): the pictures in [paths] and the videos in [videos] (path and length in ms). */
class Gallery : ContentProvider() {
    override fun onCreate() = true
    /**
     * Rows are chosen by the URI path alone; projection, selection and sort are ignored. A path
     * containing "images" gets the list of paths, and so does an image thumbnail path, since that
     * check runs first. A path containing "thumbnails" gets an empty cursor, so no video has a
     * stored thumbnail. Any other path, including a null one read as "", gets the videos. The
     * lists are read at query time, so a later fill changes what the next query returns.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val path = uri.path ?: ""
        if (path.contains("images")) return MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
        if (path.contains("thumbnails")) return MatrixCursor(arrayOf(MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID))
        return MatrixCursor(arrayOf("_id", "_data", "title", "mime_type", "_display_name", "duration", "_size")).apply {
            videos.forEachIndexed { i, (file, ms) -> addRow(arrayOf<Any>(i + 1, file, "clip", "video/mp4", File(file).name, ms, File(file).length())) }
        }
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * These lists are shared by every instance and every test in the process. fill clears both
         * before adding, so a test sees only what its own last fill put there.
         */
        val paths = mutableListOf<String>()
        val videos = mutableListOf<Pair<String, Int>>()

        /** Puts [count] pictures and one video of [videoMs] in the gallery; the video's path. */
        fun fill(count: Int, videoMs: Int = 12000): String {
            val dir = RuntimeEnvironment.getApplication().cacheDir
            paths.clear()
            for (i in 1..count) paths.add(File(dir, "photo$i.png").apply { writeBytes(Square.png(i.toLong())) }.path)
            // The clip is 4096 bytes of the values 0 to 255 repeated. Its length comes only from
            // videoMs: the default 12000 is shown as 00:12 in publishAVideo.
            val clip = File(dir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }.path
            videos.clear()
            videos.add(clip to videoMs)
            // Registered after the lists are filled, so resolver queries on MediaStore URIs reach
            // query above.
            Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
            return clip
        }
    }
}

/** Publishing from the square (the phone's gallery stands in for its MediaStore). */
@RunWith(LiankaTestRunner::class)
class SquarePublishJobsTest {
    /** The square's publish button, no topic, a text and two photos; the moment then shows in the square. */
    @Test
    fun publishAMomentWithPhotos() {
        Gallery.fill(2)
        Square.realPerson("13730000041")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val main = Square.open()
        main.findViewById<View>(R.id.user_publish)!!.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.view_1)!!.performClick()
        Screens.waitFor(300)
        // The picker is built from this same intent, so it gets whatever extras the square put in.
        val toPicker = shadowOf(main).nextStartedActivity
        assertEquals(TopicSelect2Activity::class.java.name, toPicker.component!!.className)
        val picker = Robolectric.buildActivity(TopicSelect2Activity::class.java, toPicker).setup().get()
        picker.findViewById<View>(R.id.tv_skip)!!.performClick()
        val editor = Robolectric.buildActivity(PostEditActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        editor.findViewById<EditText>(R.id.edt_content)!!.setText("two photos sq36")
        editor.findViewById<View>(R.id.iv_pic)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val grid = sheet.findViewById<RecyclerView>(R.id.rv_list)!!
        // findViewHolderForAdapterPosition gives null until a row is laid out, so this waits for
        // position 2. The photos are ticked at positions 1 and 2, and position 0 is left alone.
        assertTrue(Square.until { grid.findViewHolderForAdapterPosition(2) != null })
        for (i in 1..2) {
            grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.checkmark_view)!!.performClick()
            Screens.waitFor(100)
        }
        sheet.findViewById<View>(R.id.max_ok)!!.performClick()
        Screens.waitFor(300)
        editor.findViewById<View>(R.id.tv_right_title_item)!!.performClick()
        // Publishing goes to the server, so the toast check polls with the longer limit of 20000.
        assertTrue(Square.until(20000) { ShadowToast.getTextOfLatestToast() == "发布成功" })

        // A fresh square is opened so its recommend list loads after the post exists. The sq36
        // text singles the post out from other tests' posts.
        val post = Square.find(Square.open().mSquerFm.recommendFm) { it.dynamic.title == "two photos sq36" }
        assertEquals(2, post.dynamic.images.size)
    }

    /** Adds rows to the poll list until it holds [options], then writes each into its row, scrolling to it. */
    private fun writeOptions(list: RecyclerView, options: List<String>) {
        // Trace for nine options: the rows start as two options with the add row at index 2.
        // Clicking index 2 inserts a blank row and moves the add row to 3. This repeats up to
        // index 8, leaving options at 0 to 8 and the add row at 9. With two or fewer options, no
        // row is added.
        for (i in 2 until options.size) { // the last row adds a blank option above itself
            // A RecyclerView binds only rows near the screen, so an off-screen position has no
            // view holder until it is scrolled to.
            list.scrollToPosition(i)
            assertTrue(Square.until { list.findViewHolderForAdapterPosition(i) != null })
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        }
        for ((i, option) in options.withIndex()) {
            list.scrollToPosition(i)
            assertTrue(Square.until { list.findViewHolderForAdapterPosition(i) != null })
            // Each text goes into the row's own EditText, so the adapter must keep it after the
            // row scrolls off and its view is reused.
            list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<EditText>(R.id.edt_vote)!!.setText(option)
        }
    }

    /** The poll editor with more options than the screen shows: each option written is kept, on screen or not. */
    @Test
    fun pollEditorKeepsOptionsScrolledOffScreen() {
        Square.member("13730000044")
        val editor = Robolectric.buildActivity(EditVoteActivity::class.java).setup().get()
        editor.findViewById<EditText>(R.id.edt_content)!!.setText("which day")
        val list = editor.findViewById<RecyclerView>(R.id.rv_list_vote)!!
        val days = listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun", "any", "none")
        writeOptions(list, days)
        // The title-bar tap returns the poll in the result intent under "data". The options must
        // come back in order, none lost or blanked.
        editor.findViewById<View>(R.id.tv_right_title)!!.performClick()
        assertEquals(days, (shadowOf(editor).resultIntent.getSerializableExtra("data") as VoteUpDate).options)
    }

    /** The editor's poll sheet on a phone held sideways, scrolled to its end: the options scrolled off are kept too. */
    @Test
    @Config(qualifiers = "land")
    fun pollSheetKeepsOptionsScrolledOff() {
        // The land qualifier gives a short screen, so four options plus the add row do not all
        // fit.
        Square.member("13730000045")
        val editor = Robolectric.buildActivity(PostEditActivity::class.java).setup().get()
        editor.findViewById<View>(R.id.fl_vote)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.edt_content)!!.setText("which day")
        val list = sheet.findViewById<RecyclerView>(R.id.rv_list_vote)!!
        val days = listOf("mon", "tue", "wed", "thu")
        writeOptions(list, days)
        // Scrolls to the add row (index 4 after four options), then waits until row 0 is unbound,
        // so the first option is off screen when the sheet is confirmed.
        list.scrollToPosition(days.size)
        assertTrue(Square.until { list.findViewHolderForAdapterPosition(0) == null })
        sheet.findViewById<View>(R.id.creat_vote)!!.performClick()
        assertEquals(days, editor.uploadData.vote!!.options)
    }

    /** The album picker, started again with the album it gave back, shows each picture of the phone once. */
    @Test
    fun albumReopenedWithItsListShowsEachPictureOnce() {
        Gallery.fill(2)
        Square.member("13730000043")
        val first = Robolectric.buildActivity(AlbumActivity::class.java).setup().get()
        // The first album is confirmed at once, and every extra of its result is copied into the
        // second album's intent.
        first.findViewById<View>(R.id.tv_right_title)!!.performClick()
        val back = shadowOf(first).resultIntent
        val again = Robolectric.buildActivity(AlbumActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AlbumActivity::class.java).putExtras(back)).setup().get()
        // List equality checks count and order: if pictures from the gallery and from the returned
        // extras were both listed, there would be four entries, not two.
        assertEquals(Gallery.paths, again.albumList.map { it.path })
    }

    /** The square's publish button, video: pick a video of the phone, write a line, publish; it shows in the square. */
    @Test
    fun publishAVideo() {
        val clip = Gallery.fill(0)
        val png = Square.png(38)
        // Registers a picture as the clip's frame at time 1, so a frame grab from the clip yields
        // a bitmap.
        ShadowMediaMetadataRetriever.addFrame(clip, 1L, BitmapFactory.decodeByteArray(png, 0, png.size))
        Square.realPerson("13730000042")
        val main = Square.open()
        main.findViewById<View>(R.id.user_publish)!!.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.view_2)!!.performClick()
        val toSelect = shadowOf(main).nextStartedActivity
        assertEquals(SelectViedeoActivity::class.java.name, toSelect.component!!.className)
        val select = Robolectric.buildActivity(SelectViedeoActivity::class.java, toSelect).setup().get()
        val grid = select.findViewById<RecyclerView>(R.id.video_list)!!
        assertTrue(Square.until { grid.findViewHolderForAdapterPosition(0) != null })
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        select.findViewById<View>(R.id.commit)!!.performClick()
        val toPublish = shadowOf(select).nextStartedActivity
        assertEquals(PublishVideoActivity::class.java.name, toPublish.component!!.className)
        val publish = Robolectric.buildActivity(PublishVideoActivity::class.java, toPublish).setup().get()
        // 12000 ms is 12 seconds, shown as two-digit minutes and seconds.
        assertEquals("00:12", publish.findViewById<TextView>(R.id.duration)!!.text.toString())
        publish.findViewById<EditText>(R.id.ic_edit_text)!!.setText("my clip sq38")
        // Publish is tapped only once the screen's oss value is set.
        assertTrue(Square.until { publish.oss != null })
        publish.findViewById<View>(R.id.tv_publish)!!.performClick()
        assertTrue(Square.until(20000) { ShadowToast.getTextOfLatestToast() == "发布成功，等待审核" })

        // type "1" picks video entries; the title must match the text written above.
        val post = Square.find(Square.open().mSquerFm.recommendFm) { it.type == "1" && it.video.title == "my clip sq38" }
        assertTrue(post.video.videoUrl.isNotEmpty() && post.video.videoPic.isNotEmpty())
    }
}
