/*
 * Checks the save-as-picture paths: a moment's share card from three screens, the event poster and
 * the look-alike result. Each path ends on the 图片保存成功 toast and a file in the app's LianKa folder.
 * @Before snapshots the camera folder and grants storage permissions, and @After deletes only the
 * files that appeared there during the test. saved() lists the non-empty files in the LianKa
 * folder, and savedCardIs325dpWide() requires exactly one of them and decodes only its bounds to
 * check the width.
 */
package com.garbetix.lkapp.classic.feed

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.home.EventActivity
import com.garbetix.lkapp.activity.home.NewVersionActivity
import com.garbetix.lkapp.activity.home.ScanCelebritySuccessActivity
import com.garbetix.lkapp.activity.home.TopicSearchActivity
import com.garbetix.lkapp.activity.moment.MomentDetailActivity
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.model.home.MStarFace
import com.garbetix.lkapp.model.login.PInviteCode
import com.bumptech.glide.Glide
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A moment, the event poster or the look-alike result drawn as a picture and saved to the phone's gallery. */
@RunWith(LiankaTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ShareJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The phone's camera folder, where the program writes the drawn picture first. */
    private val dcim get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
    /**
     * Holds the files already in the camera folder when the test began, so removeWrittenFiles
     * deletes only what the test added.
     */
    private lateinit var before: Set<File>

    @Before
    fun phoneFolders() {
        before = dcim.listFiles().orEmpty().toSet()
        // Read and write storage permissions are granted on the application's shadow before any
        // screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun removeWrittenFiles() {
        dcim.listFiles().orEmpty().filter { it !in before }.forEach { it.delete() }
    }

    /** The pictures saved into the program's own LianKa folder. */
    private fun saved(): List<File> = app.getExternalFilesDir("LianKa")!!.listFiles().orEmpty().filter { it.length() > 0 }.toList()

    private fun toastIs(text: String) = ShadowToast.getTextOfLatestToast() == text

    /** One picture is saved, as wide as the share card: 325dp. */
    private fun savedCardIs325dpWide() {
        // inJustDecodeBounds fills outWidth without decoding any pixels, and single() fails unless
        // exactly one saved file exists.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true; BitmapFactory.decodeFile(saved().single().path, this) }
        // The + 0.5f rounds 325dp to the nearest pixel before toInt. At density 1.5, 487.5 + 0.5
        // gives 488; at density 2.0, 650.5 is cut to 650.
        assertEquals((325 * app.resources.displayMetrics.density + 0.5f).toInt(), size.outWidth)
    }

    private fun started(screen: android.app.Activity): Intent {
        var next: Intent? = null
        assertTrue(until { shadowOf(screen).nextStartedActivity?.also { next = it } != null })
        return next!!
    }

    /** 分享 on a hot-feed moment shows its card; 保存图片 draws the card and saves it → 图片保存成功, its first copy in the phone's camera folder. */
    @Test
    fun shareAMomentAsAnImage() {
        val a = Feed.user("13761000251", "分享甲")
        Feed.post(a, "分享动态25")
        Feed.like(a, Feed.moment("分享动态25"))
        Feed.user("13761000252", "分享乙")
        Feed.grantLocation()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Feed.waitRow(main.window.decorView, "分享动态25")
        Feed.row(main.window.decorView, "分享动态25")!!.findViewById<View>(R.id.ll_share)!!.performClick()
        // The share card is a PopupWindow, read back through the application shadow's latest
        // popup.
        val card = shadowOf(app).latestPopupWindow.contentView
        assertEquals("分享甲", card.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        card.findViewById<View>(R.id.tv_share)!!.performClick()
        assertTrue(until(20000) { toastIs("图片保存成功") })
        savedCardIs325dpWide()
        assertEquals(1, dcim.listFiles().orEmpty().count { it.name.startsWith("Lianka_") })
    }

    /** From a topic page: 分享 on a moment of the topic's feed shows its card; 保存图片 saves it, 325dp wide. */
    @Test
    fun shareAMomentFromATopicPage() {
        val topic = Feed.api.getTopicList().blockingFirst().data!!.first { it.topicName == "旅行日记" }
        Feed.post(Feed.user("13761000255", "话题分享甲"), "话题分享25", topics = arrayListOf(topic.topicId.toLong()))
        Feed.user("13761000256", "话题分享乙")
        Feed.grantLocation()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The test waits for the search box before tapping it, since the home tab can fill in
        // after setup.
        assertTrue(until { main.findViewById<View>(R.id.editText_search) != null })
        main.findViewById<View>(R.id.editText_search)!!.performClick()
        val search = Robolectric.buildActivity(TopicSearchActivity::class.java, started(main)).setup().get()
        Feed.waitRow(search.window.decorView, "旅行日记").findViewById<View>(R.id.ll_item)!!.performClick()
        val page = Robolectric.buildActivity(NewVersionActivity::class.java, started(search)).setup().get()
        Feed.waitRow(page.window.decorView, "话题分享25").findViewById<View>(R.id.iv_share)!!.performClick()
        // The topic page's card saves through the same tv_share button as the hot feed's card.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_share)!!.performClick()
        assertTrue(until(20000) { toastIs("图片保存成功") })
        savedCardIs325dpWide()
    }

    /** From a moment's detail: 分享 on a text moment shows its card with the text; its button saves it. */
    @Test
    fun shareATextMomentFromItsDetail() {
        Feed.post(Feed.user("13761000253", "详情分享甲"), "详情分享25")
        Feed.user("13761000254", "详情分享乙")
        Feed.grantLocation()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Feed.waitRow(main.window.decorView, "详情分享25").performClick()
        var detail: Intent? = null
        assertTrue(until { shadowOf(main).nextStartedActivity?.also { detail = it } != null })
        // In the detail, the share icon is imageView_share, and the text card saves through
        // textView_qrcode rather than tv_share.
        Robolectric.buildActivity(MomentDetailActivity::class.java, detail).setup().get().findViewById<View>(R.id.imageView_share)!!.performClick()
        val card = shadowOf(app).latestPopupWindow.contentView
        // For a text moment, the card puts the moment's text in textView_title.
        assertEquals("详情分享25", card.findViewById<TextView>(R.id.textView_title)!!.text.toString())
        card.findViewById<View>(R.id.textView_qrcode)!!.performClick()
        assertTrue(until(20000) { toastIs("图片保存成功") })
        savedCardIs325dpWide()
    }

    /** The event poster shows my code and how many friends joined with it; the download saves it. */
    @Test
    fun inviteFriendsWithTheEventPoster() {
        val code = SignIn.classic("13761000361").personalCode!!
        val friend = SignIn.classic("13761000362")
        // The friend is bound to the first user's personal code, then SignIn.classic runs again
        // for the first number, so the poster is expected to count exactly 1 人.
        Feed.api.bindInvite(PInviteCode(code, 0, friend.id.toLong())).blockingFirst()
        SignIn.classic("13761000361")
        val intent = Intent(app, EventActivity::class.java).putExtra("personalCode", code)
        val event = Robolectric.buildActivity(EventActivity::class.java, intent).setup().get()
        assertTrue(until { event.findViewById<TextView>(R.id.textView_number)!!.text.toString() == "1 人" })
        assertEquals(code, event.findViewById<TextView>(R.id.textView_code)!!.text.toString())
        event.findViewById<View>(R.id.imageView_down)!!.performClick()
        assertTrue(until(20000) { toastIs("图片保存成功") })
        // The poster is checked only by the number of files in the LianKa folder, not by its
        // width.
        assertEquals(1, saved().size)
    }

    /** The look-alike result's download waits for the faces still loading: the picture shows my face, not its placeholder. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun saveTheLookAlikeResultWithTheFaces() {
        // This test runs in NATIVE graphics mode, so bitmaps hold real pixels, which the colour
        // check at the end depends on.
        val face = File(app.cacheDir, "face.jpg")
        // A plain blue 96 by 96 JPEG is used as both my face and the star's face, so a blue pixel
        // in the result shows that a face was drawn.
        face.outputStream().use { Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        val intent = Intent(app, ScanCelebritySuccessActivity::class.java).putExtra("faceUrl", face.path)
            .putExtra("starFace", Gson().toJson(MStarFace(20, 90, 88, face.path, "明星")))
        val screen = Robolectric.buildActivity(ScanCelebritySuccessActivity::class.java, intent).setup().get()
        // Glide is paused before the download tap, so the face images are still loading when the
        // save starts.
        Glide.with(screen).pauseRequests()
        screen.findViewById<View>(R.id.textView_down)!!.performClick()
        // The block never returns true, so this waits out the whole 3000 bound, and the result is
        // ignored.
        until(3000) { false }
        // Requests resume only after that wait, so the toast expected below can come only once the
        // faces are able to load.
        Glide.with(screen).resumeRequests()
        assertTrue(until(20000) { toastIs("图片保存成功") })
        // The probe point is 28dp along each axis, converted to pixels at the screen density and
        // truncated by toInt.
        val centre = (28 * app.resources.displayMetrics.density).toInt()
        val pixel = BitmapFactory.decodeFile(saved().single().path).getPixel(centre, centre)
        // JPEG is lossy, so the check allows a range, strongly blue with little green, rather than
        // exact channel values.
        assertTrue(Color.blue(pixel) > 200 && Color.green(pixel) < 60)
    }
}
