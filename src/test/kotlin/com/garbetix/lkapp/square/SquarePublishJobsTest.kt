package com.garbetix.lkapp.square

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.find.mvp.ui.activity.PostEditActivity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelect2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The phone's gallery (MediaStore): the pictures in [paths]. */
class Gallery : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        val paths = mutableListOf<String>()

        /** Puts [count] pictures in the gallery. */
        fun fill(count: Int) {
            val dir = RuntimeEnvironment.getApplication().cacheDir
            paths.clear()
            for (i in 1..count) paths.add(File(dir, "photo$i.png").apply { writeBytes(Square.png(i.toLong())) }.path)
            Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        }
    }
}

/** Jobs 36, 38: publishing from the square. */
@RunWith(LiankaTestRunner::class)
class SquarePublishJobsTest {
    /** Job 36: the square's publish button, no topic, a text and two photos; the moment then shows in the square. */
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
        val toPicker = shadowOf(main).nextStartedActivity
        assertEquals(TopicSelect2Activity::class.java.name, toPicker.component!!.className)
        val picker = Robolectric.buildActivity(TopicSelect2Activity::class.java, toPicker).setup().get()
        picker.findViewById<View>(R.id.tv_skip)!!.performClick()
        val editor = Robolectric.buildActivity(PostEditActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        editor.findViewById<EditText>(R.id.edt_content)!!.setText("two photos sq36")
        editor.findViewById<View>(R.id.iv_pic)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val grid = sheet.findViewById<RecyclerView>(R.id.rv_list)!!
        assertTrue(Square.until { grid.findViewHolderForAdapterPosition(2) != null })
        for (i in 1..2) {
            grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.checkmark_view)!!.performClick()
            Screens.waitFor(100)
        }
        sheet.findViewById<View>(R.id.max_ok)!!.performClick()
        Screens.waitFor(300)
        editor.findViewById<View>(R.id.tv_right_title_item)!!.performClick()
        assertTrue(Square.until(20000) { ShadowToast.getTextOfLatestToast() == "发布成功" })

        val post = Square.find(Square.open().mSquerFm.recommendFm) { it.dynamic.title == "two photos sq36" }
        assertEquals(2, post.dynamic.images.size)
    }
}
