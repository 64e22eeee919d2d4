package com.garbetix.lkapp.classic.feed

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.home.NewVideoPlayerActivity
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.video.VideoReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** Short videos: the video tab's feeds, liking a video, one user's videos. */
@RunWith(LiankaTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class VideoJobsTest {
    private fun video(title: String) {
        val clip = Feed.uploadPicture("clip.mp4").fileUrl
        Feed.api.uploadVideo(VideoReq(Feed.uploadPicture("cover.jpg").fileUrl, title, clip, 0)).blockingFirst()
    }

    /** Signs in a viewer who follows a user who posted a video titled [title]; opens the video tab. (author, viewer, main) */
    private fun videoTab(author: String, viewer: String, title: String): Triple<MMineInfo, MMineInfo, MainActivity> {
        val a = Feed.user(author, "视频作者")
        video(title)
        val b = Feed.user(viewer, "看视频的")
        Feed.follow(b, a)
        Feed.grantLocation()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.tap(main, R.id.linearLayout_moment)
        return Triple(a, b, main)
    }

    /** The video tab's follow feed shows the video of someone I follow. */
    @Test
    fun videoTabShowsFollowedUsersVideos() {
        val (_, _, main) = videoTab("13760000401", "13760000402", "我的短视频40")
        assertTrue(until { Feed.shows(main.window.decorView, "我的短视频40") })
    }

    /** The follow feed's first video starts once the feed has loaded: the player sits on its page. */
    @Test
    fun videoTabPlaysTheFirstFollowedVideo() {
        val (_, _, main) = videoTab("13760000403", "13760000404", "播放视频40")
        assertTrue(until { Feed.shows(main.window.decorView, "播放视频40") })
        val page = Feed.pageShowing(main.window.decorView, "播放视频40")
        fun player(v: View): Boolean = v is com.dueeeke.videoplayer.player.VideoView<*> ||
            (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).any { player(g.getChildAt(it)) } } == true
        assertTrue(until { player(page) })
    }

    /** The heart under a video likes it; its count goes to 1. */
    @Test
    fun likeAVideo() {
        val (_, _, main) = videoTab("13760000411", "13760000412", "点赞视频41")
        assertTrue(until { Feed.shows(main.window.decorView, "点赞视频41") })
        val page = Feed.pageShowing(main.window.decorView, "点赞视频41")
        page.findViewById<View>(R.id.LikeButton_love_click)!!.performClick()
        assertTrue(until { page.findViewById<TextView>(R.id.tv_loves_star)!!.text == "1" })
    }

    /** The comment button opens the comments; a sent comment counts and can be liked; the avatar opens the author; the follow button (the author is followed) unfollows. */
    @Test
    fun commentOnAVideoAndFollowItsAuthor() {
        val (a, b, main) = videoTab("13760000413", "13760000414", "评论视频41")
        assertTrue(until { Feed.shows(main.window.decorView, "评论视频41") })
        val page = Feed.pageShowing(main.window.decorView, "评论视频41")
        page.findViewById<View>(R.id.tvComment)!!.performClick()
        assertTrue(until { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rl_comment) != null })
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_comment)!!.performClick()
        val input = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.garbetix.lkapp.View.InputTextMsgDialog
        fun find(v: View, pick: (View) -> Boolean): View? = if (pick(v)) v else (v as? android.view.ViewGroup)?.let { g ->
            (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), pick) }.firstOrNull() }
        (find(input.window!!.decorView) { it is android.widget.EditText } as android.widget.EditText).setText("拍得好")
        find(input.window!!.decorView) { it is TextView && it.text == "发送" }!!.performClick()
        assertTrue(until { page.findViewById<TextView>(R.id.tvComment)!!.text == "1" })
        // The comment in the sheet: its heart likes it (stored), the author's avatar on the page opens the profile.
        val sheet = org.robolectric.shadows.ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.rl_comment) != null }
        Feed.waitRow(sheet.window!!.decorView, "拍得好").findViewById<View>(R.id.ll_like)!!.performClick()
        val vdId = Feed.api.myVideo(a.id, 1, 10).blockingFirst().data!!.first().id
        assertTrue(until { Feed.api.getCommentList(vdId, 10).blockingFirst().data!!.single().starQuantity == 1 })
        sheet.dismiss()
        page.findViewById<View>(R.id.img_head)!!.performClick()
        var next: Intent? = null
        assertTrue(until { org.robolectric.Shadows.shadowOf(main).nextStartedActivity?.also { next = it } != null })
        assertEquals(com.garbetix.lkapp.activity.mine.UserActivity::class.java.name, next!!.component!!.className)
        page.findViewById<View>(R.id.tv_add_follow)!!.performClick()
        assertTrue(until { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "取消关注成功" })
        assertTrue(Feed.api.following(com.garbetix.lkapp.model.mine.PNormalList(1, 100, b.id.toLong())).blockingFirst().data.orEmpty().isEmpty())
    }

    /** A video on someone's profile (videos tab) opens the player on the user's videos. */
    @Test
    fun playOneUsersVideos() {
        val a = Feed.user("13760000421", "我的视频作者")
        video("作者的视频42")
        val b = Feed.user("13760000422", "看作者的")
        val page = Feed.api.personalPage(com.garbetix.lkapp.model.mine.PUserPage(a.id.toLong(), 1, 10, b.id.toLong())).blockingFirst().data
        val profile = Robolectric.buildActivity(com.garbetix.lkapp.activity.mine.UserActivity::class.java, Intent()
            .setClassName("com.garbetix.lkapp", com.garbetix.lkapp.activity.mine.UserActivity::class.java.name)
            .putExtra("personalInfo", com.google.gson.Gson().toJson(page))).setup().get()
        profile.findViewById<View>(R.id.textView_videos)!!.performClick()
        Feed.waitRow(profile.window.decorView, "作者的视频42").findViewById<View>(R.id.imageView)!!.performClick()
        var next: Intent? = null
        assertTrue(until { org.robolectric.Shadows.shadowOf(profile).nextStartedActivity?.also { next = it } != null })
        assertEquals(NewVideoPlayerActivity::class.java.name, next!!.component!!.className)
        val player = Robolectric.buildActivity(NewVideoPlayerActivity::class.java, next).setup().get()
        assertTrue(until { Feed.shows(player.window.decorView, "作者的视频42") })
    }
}
