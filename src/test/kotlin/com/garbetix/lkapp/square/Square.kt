package com.garbetix.lkapp.square

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.PostDynamic
import com.garbetix.lkapp.find.mvp.entity.VoteUpDate
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.mvp.eneity.UpdateBaseInfoData
import com.garbetix.lkapp.login.mvp.ui.activity.GuideActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.SendDyCommentDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShareThreeDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowCircleFirstDialog
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.video.adapter.VideoListAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.mvp.ui.fragment.LoadMoreListener
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoListFragment
import com.jess.arms.utils.ArmsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Random
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the square's job tests share: other users' posts made through the app's own API, and the square tab. */
object Square {
    fun <T> api(c: Class<T>): T =
        ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).repositoryManager().obtainRetrofitService(c)

    /** Signs [phone] in as a member who has filled in the sign-up profile (nickname, gender, birthday). */
    fun member(phone: String) {
        forgetDialogs()
        SignIn.lianKa(phone)
        val body = RepositoryManager.createBody(UpdateBaseInfoData("u" + phone.takeLast(4), 1, "1995-01-01"))
        api(LoginApi::class.java).updateBaseInfo(body).blockingFirst()
        UserManager.userInfo = api(UserApi::class.java).authUserInfo().blockingFirst().data
    }

    /**
     * A new run of the app holds no dialog of an earlier one: the dialog objects keep their last dialog in a static
     * field, which here would outlive the test (and the window) that showed it.
     */
    private fun forgetDialogs() {
        for (holder in listOf(ShowAuthDialog, ShowCircleFirstDialog, ShareThreeDialog)) {
            holder.javaClass.getDeclaredField("dialog").apply { isAccessible = true }.set(holder, null)
        }
    }

    /** Signs [phone] in and posts a moment as that user (as PostEditActivity sends it); returns its id. */
    fun moment(phone: String, title: String, vote: VoteUpDate? = null, topic: String = ""): String {
        member(phone)
        val post = PostDynamic("0", "-1", topic, title, arrayListOf(), "1", vote, "1", "", "")
        return api(FindApi::class.java).postDynamic(RepositoryManager.createBody(post)).blockingFirst().data!!
    }

    /** The signed-in user follows [userId] (as a feed's follow button does). */
    fun follow(userId: Long) {
        api(FindApi::class.java).userFollow(userId.toString(), "1").blockingFirst()
    }

    /** A picture of its own for each seed (random noise, so no two faces look alike). */
    fun png(seed: Long): ByteArray {
        val img = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        val r = Random(seed)
        for (x in 0 until 64) for (y in 0 until 48) img.setRGB(x, y, r.nextInt(0xffffff))
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun part(name: String, type: String, bytes: ByteArray) =
        MultipartBody.Part.createFormData("file", name, bytes.toRequestBody(type.toMediaType()))

    /** Signs [phone] in and verifies a face for them (a picture of their own, uploaded and checked as the face screen does). */
    fun realPerson(phone: String) {
        member(phone)
        val url = api(CommonApi::class.java).postImg(part("face.png", "image/png", png(phone.toLong()))).blockingFirst().data!![0]
        api(CommonApi::class.java).faceAuthentic(url).blockingFirst()
        UserManager.userInfo = api(UserApi::class.java).authUserInfo().blockingFirst().data
    }

    /** Signs [phone] in and posts a video as that user (file and cover uploaded, then published); returns its id. */
    fun video(phone: String, title: String): String {
        member(phone)
        val common = api(CommonApi::class.java)
        val cover = common.postImg(part("cover.png", "image/png", png(phone.toLong() + 1))).blockingFirst().data!![0]
        val file = common.postVideoUrl(listOf(part("clip.mp4", "video/mp4", ByteArray(2048) { it.toByte() }))).blockingFirst().data!!
        val post = PostDynamic("1", "-1", "", title, arrayListOf(), "1", null, "1", file, cover)
        return api(FindApi::class.java).postDynamic(RepositoryManager.createBody(post)).blockingFirst().data!!
    }

    /**
     * [author] posts what [make] makes; [viewer] (a verified real person when [real]) follows them and opens the
     * square: the post's id and the square's following list.
     */
    fun followed(author: String, viewer: String, real: Boolean = false, make: (String) -> String): Pair<String, VideoListFragment> {
        val id = make(author)
        val authorId = UserManager.userInfo!!.userId
        if (real) realPerson(viewer) else member(viewer)
        follow(authorId)
        return id to open().mSquerFm.followFm
    }

    /** Opens the app (the launcher goes on to the main screen for the signed-in user) and its Square tab. */
    fun open(): MainActivity {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        var next: Intent? = null
        until { next = shadowOf(guide).nextStartedActivity; next != null && next!!.component != null }
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Screens.tap(main, R.id.ll_video)
        val home = main.mSquerFm
        until { listOf(home.recommendFm, home.videodFm, home.followFm).all { loaded(it) } }
        return main
    }

    /** Whether a square list has had its first answer (its loading picture is gone). */
    fun loaded(list: VideoListFragment) = list.view?.findViewById<View>(R.id.video_loading_bg)?.visibility == View.GONE

    /** [Screens.until] with the square's longer default, and a last step once [done] holds. */
    fun until(millis: Long = 20000, done: () -> Boolean) = Screens.until(millis, done).also { if (it) Screens.waitFor(100) }

    /**
     * Robolectric leaves a screen's window marked as not shown to the app (ViewRootImpl's app visibility), so views
     * that become visible after the first layout (the search screen's result pages) are never laid out; on a phone
     * the window is shown.
     */
    fun <T : Activity> shown(activity: T): T {
        val root = activity.window.decorView.parent
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
        Screens.waitFor(100)
        return activity
    }

    /** Lets the main looper run and the server answer for [millis] of real time (before checking that nothing happened). */
    fun settle(millis: Long = 1500) {
        until(millis) { false }
    }

    /** The first post of a square list that [match]es, loading further pages as the list's pull-up does. */
    fun find(list: VideoListFragment, match: (HomeRecommentBean) -> Boolean): HomeRecommentBean {
        val refresh = list.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
        for (page in 0 until 5) {
            if (until(3000) { list.mVideos.any(match) }) break
            LoadMoreListener(list).onLoadMore(refresh)
        }
        return list.mVideos.first(match)
    }

    /** The row of post [id] in a square list, scrolled to. */
    fun row(list: VideoListFragment, id: String): VideoListAdapter.VideoListHolder {
        val i = list.mVideos.indexOf(find(list) { it.id == id })
        val rv = list.view!!.findViewById<RecyclerView>(R.id.rv_list)!!
        rv.scrollToPosition(i)
        Screens.waitFor(300)
        return rv.findViewHolderForAdapterPosition(i) as VideoListAdapter.VideoListHolder
    }

    /** Taps [view] as a user does, not right after another tap (the app ignores taps less than a second apart). */
    fun tap(view: View) {
        forgetTaps()
        view.performClick()
    }

    /** The app ignores a tap less than a second (of real time) after the last: this stands for that second. */
    private fun forgetTaps() {
        val lastClick = UtilInfo::class.java.getDeclaredField("lastClickTime")
        lastClick.isAccessible = true
        lastClick.setLong(UtilInfo, 0L)
    }

    /** Types [text] into the comment input that is open and sends it (the keyboard's send key). */
    fun send(text: String) {
        val edit = SendDyCommentDialog.dialog_chat_bar!!.findViewById<EditText>(R.id.edt_comment)!!
        edit.setText(text)
        edit.onEditorAction(4)
        Screens.waitFor(300)
    }

    /** Taps the row reading [text] in the dialog shown last (a bottom sheet of choices). */
    fun choose(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else if (v is ViewGroup) (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull() else null
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        Screens.waitFor(300)
    }
}
