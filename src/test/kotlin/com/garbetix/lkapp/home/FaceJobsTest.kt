/*
 * Robolectric tests for the face features reached from Home: each test registers users with
 * Kit.user, builds a screen with Robolectric, reads the intent it starts through Kit.next, and
 * builds the next activity from that intent. The helper faceSearch opens FaceSearchActivity from
 * MainActivity. The helper pickPhoto answers its gallery request with a generated face file and
 * returns the intent of the screen the photo leads to. Wish state is checked through the drawable
 * resource an ImageView was created from, and stored results through CommonApi calls. The order of
 * Kit.user calls matters: the user registered last is the one the screens act as, as
 * faceSettingHidesMyCard checks through UserManager.
 */
package com.garbetix.lkapp.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.user.mvp.ui.activity.FaceResultActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceSearchActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceSettingActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceStarResultActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceUserActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceWishListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Face search from Home, star look-alike, the wish wall, "cloud couple" and its setting. */
@RunWith(LiankaTestRunner::class)
class FaceJobsTest {
    /**
     * Shared by the permission grant and by every creatIntent call below.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun permissions() {
        // Runs before each test, so the screens find camera and storage permissions already
        // granted and ask for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Home's face search button opens the face search screen (its tab listeners attach after 2 s). */
    private fun faceSearch(): FaceSearchActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.creatIntent(app, "", "")).setup().get()
        // Gives Home a second to settle before its face search button is tapped.
        Screens.waitFor(1000)
        main.v<View>(R.id.ll_face_search).performClick()
        // The !! makes the test fail here if the tap started no screen.
        val next = Kit.next(main)!!
        assertEquals(FaceSearchActivity::class.java.name, next.component!!.className)
        val search = Robolectric.buildActivity(FaceSearchActivity::class.java, next).setup().get()
        // Outlasts the 2 s delay before the tab listeners attach, so taps such as search_face_view
        // or face_wish made right after this are not lost.
        Screens.waitFor(2200)
        return search
    }

    /** Picks a photo from the gallery screen (which answers its path) and waits for the screen it leads to. */
    private fun pickPhoto(search: Activity, seed: Long): Intent {
        search.v<View>(R.id.imageView_pic).performClick()
        Screens.waitFor(300)
        // The gallery start is recorded as started-for-result and as a plain start; taking both
        // means the next plain start read from search is the screen the result leads to, not the
        // gallery.
        val pick = shadowOf(search).nextStartedActivityForResult
        shadowOf(search).nextStartedActivity
        // the photo is uploaded through the OSS client the screen's token answer sets up
        assertTrue(Screens.until { DetectDataUtil.oss != null })
        // The path extra is the only answer the screen reads; the seed picks the face, so the same
        // number gives the same face a registered user was made with.
        shadowOf(search).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("path", Kit.faceFile(seed).path))
        // Allows 10 s for the upload and the search before the next screen starts.
        return Kit.next(search, 10000)!!
    }

    /** A photo of someone who uses LianKa finds that user. */
    @Test
    fun faceSearchFindsTheUserInThePhoto() {
        // Registered with faceAuth and the face of seed 13720002101, which pickPhoto later uploads
        // again, so the search has a face to match.
        Kit.user("13720002101", "人脸相似丁", gender = 0, faceAuth = true)
        // Registered last, so this user is the searcher.
        Kit.user("13720002100", "找脸者")
        val search = faceSearch()
        // Without this tab the same photo leads to FaceStarResultActivity, as
        // starLookAlikeAndShare shows.
        search.v<View>(R.id.search_face_view).performClick()
        val toResult = pickPhoto(search, 13720002101)
        assertEquals(FaceResultActivity::class.java.name, toResult.component!!.className)
        val result = Robolectric.buildActivity(FaceResultActivity::class.java, toResult).setup().get()
        Screens.waitFor(500)
        assertTrue(Screens.texts(result.v<View>(R.id.card_user)).contains("人脸相似丁"))
    }

    /** The star look-alike result, and its share card (no share app is installed here). */
    @Test
    fun starLookAlikeAndShare() {
        Kit.user("13720002200", "像明星")
        val search = faceSearch()
        val toStar = pickPhoto(search, 13720002200)
        assertEquals(FaceStarResultActivity::class.java.name, toStar.component!!.className)
        val star = Robolectric.buildActivity(FaceStarResultActivity::class.java, toStar).setup().get()
        Screens.waitFor(500)
        assertTrue(star.v<TextView>(R.id.star_nikname).text.isNotBlank())
        // The match score is shown as a percentage, as in "90%".
        assertTrue(star.v<TextView>(R.id.star_num).text.endsWith("%"))
        star.v<View>(R.id.share_star).performClick()
        Screens.waitFor(500)
        // The share card is the latest dialog; its WeChat button is looked up inside the dialog's
        // window.
        Kit.latestDialog().window!!.decorView.v<View>(R.id.wechat_share).performClick()
        Screens.waitFor(300)
        // With no WeChat installed under Robolectric, the tap ends in this toast instead of a
        // share.
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast())
    }

    /** The wish wall shows the wishes users added. */
    @Test
    fun wishWallShowsWishes() {
        val wished = Kit.user("13720002301", "心愿对象戊", gender = 0, faceAuth = true)
        Kit.user("13720002302", "许愿者")
        // Sent while 许愿者 is the latest user, so the wish is theirs and not the viewer's.
        Kit.api(CommonApi::class.java).faceWish("1", wished.toString(), "1").blockingFirst()
        Kit.user("13720002300", "看心愿")
        val search = faceSearch()
        search.v<View>(R.id.face_wish).performClick()
        val toWall = Kit.next(search)!!
        assertEquals(FaceWishListActivity::class.java.name, toWall.component!!.className)
        val wall = Robolectric.buildActivity(FaceWishListActivity::class.java, toWall).setup().get()
        val list = wall.v<RecyclerView>(R.id.rv_list)
        // Polled, because the wall fills the list after its request answers.
        assertTrue(Screens.until { Screens.texts(list).contains("心愿对象戊") })
    }

    /** A wish someone else made shows on the wall as not mine; a tap adds it to my wishes. */
    @Test
    fun wishWallTapAddsMyWish() {
        val wished = Kit.user("13720002311", "心愿对象庚", gender = 0, faceAuth = true)
        Kit.user("13720002312", "许愿者二")
        Kit.api(CommonApi::class.java).faceWish("1", wished.toString(), "1").blockingFirst()
        Kit.user("13720002310", "跟着许愿")
        // Opened straight from its own intent, without going through faceSearch.
        val wall = Robolectric.buildActivity(FaceWishListActivity::class.java, FaceWishListActivity.creatIntent(app)).setup().get()
        val list = wall.v<RecyclerView>(R.id.rv_list)
        // Looks only among the rows the list has laid out, picking the one whose texts include the
        // wished user's name.
        fun icon() = (0 until list.childCount).map { list.getChildAt(it) }
            .first { Screens.texts(it).contains("心愿对象庚") }.v<ImageView>(R.id.add_wish_img)
        // icon_11 marks a wish that is not mine yet; after the tap it must become icon_16.
        assertTrue(Screens.until { shadowOf(icon().drawable).createdFromResId == R.drawable.face_search_result_info_icon_11 })
        icon().performClick()
        assertTrue(Screens.until { shadowOf(icon().drawable).createdFromResId == R.drawable.face_search_result_info_icon_16 })
        // The server must have stored the tap as a like by the current viewer, not just changed
        // the icon.
        val row = Kit.api(CommonApi::class.java).getfaceWishList(1).blockingFirst().data!!.first { it.sourceId == wished.toString() }
        assertTrue(row.isLike)
    }

    /** In the similar list a star row and an unknown face row show their wish on their own icon; a tap takes the wish back. */
    @Test
    fun similarRowsShowTheirWish() {
        Kit.user("13720002600", "看相似")
        val face = Kit.upload(Kit.face(13720002601))
        // The face is uploaded and wished first, so both rows below point at a face that already
        // has a wish.
        Kit.api(CommonApi::class.java).faceWish("3", face, "1").blockingFirst()
        fun row(type: String) = """{"type":"$type","sourceId":"$face","faceImage":"$face","nickname":"相似$type","intro":"","occupation":"","similarRatio":"90%","isLike":true,"isRelationUser":false}"""
        // Row type "2" lands at position 0 and shows its wish on star_add_wish_img; type "3" lands
        // at position 1 and uses add_wish_img.
        val info = """{"status":"4","scanUser":{"type":"3","sourceId":"$face","faceImage":"$face","isLike":true},"similarUsers":[${row("2")},${row("3")}]}"""
        val result = Robolectric.buildActivity(FaceResultActivity::class.java, FaceResultActivity.creatIntent(app, info, "")).setup().get()
        val list = result.v<RecyclerView>(R.id.rv_list)
        fun icon(position: Int, id: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.v<ImageView>(id)
        fun wish(position: Int, id: Int) = icon(position, id).drawable?.let { shadowOf(it).createdFromResId }
        // Waits until both rows are bound, so findViewHolderForAdapterPosition returns non-null
        // for 0 and 1.
        assertTrue(Screens.until { list.findViewHolderForAdapterPosition(1) != null })
        assertEquals(R.drawable.face_search_result_info_icon_16, wish(0, R.id.star_add_wish_img))
        assertEquals(R.drawable.face_search_result_info_icon_16, wish(1, R.id.add_wish_img))
        icon(1, R.id.add_wish_img).performClick()
        // Tapping a wished row takes the wish back, so the icon returns to icon_11.
        assertTrue(Screens.until { wish(1, R.id.add_wish_img) == R.drawable.face_search_result_info_icon_11 })
    }

    /** "cloud couple" shows who put me on their wish list, and who looks like me (here my face as an avatar: 100%). */
    @Test
    fun cloudCoupleShowsWhoWishedForMe() {
        val me = Kit.user("13720002400", "云端情侣", faceAuth = true)
        Kit.user("13720002401", "暗恋者己", gender = 0)
        // The admirer's avatar becomes my face of seed 13720002400, which is what later gives a
        // 100% look-alike row.
        Kit.api(LoginApi::class.java).updatePortrait(Kit.upload(Kit.face(13720002400)), "").blockingFirst()
        // The admirer wishes for me, which the count 咖友印象 1 reflects.
        Kit.api(CommonApi::class.java).faceWish("1", me.toString(), "1").blockingFirst()
        // Registering my number again makes me the current user before opening the screens.
        Kit.user("13720002400", "云端情侣")
        val search = faceSearch()
        search.v<View>(R.id.face_user_info).performClick()
        val toCouple = Kit.next(search)!!
        assertEquals(FaceUserActivity::class.java.name, toCouple.component!!.className)
        val couple = Robolectric.buildActivity(FaceUserActivity::class.java, toCouple).setup().get()
        assertTrue(Screens.until { couple.v<TextView>(R.id.ka_num).text.toString() == "咖友印象 1" })
        assertEquals("云端情侣", couple.v<TextView>(R.id.user_nikname).text.toString())
        assertTrue(Screens.until { Screens.texts(couple.v<View>(R.id.rv_user_list)).contains("100%") })
    }

    /** Turning the face-search card off takes me off other users' recommendations and face searches. */
    @Test
    fun faceSettingHidesMyCard() {
        val me = Kit.user("13720002500", "不想被找到", faceAuth = true)
        // The settings screen is reached through the couple screen's iv_setting button.
        val couple = Robolectric.buildActivity(FaceUserActivity::class.java, FaceUserActivity.creatIntent(app)).setup().get()
        Screens.waitFor(500)
        couple.v<View>(R.id.iv_setting).performClick()
        val toSetting = Kit.next(couple)!!
        assertEquals(FaceSettingActivity::class.java.name, toSetting.component!!.className)
        val setting = Robolectric.buildActivity(FaceSettingActivity::class.java, toSetting).setup().get()
        // The switch shows on once my setting is loaded; a tap before that would send "on" again.
        assertTrue(Screens.until { shadowOf(setting.v<ImageView>(R.id.setting_switch).drawable)?.createdFromResId == R.drawable.face_search_result_info_icon_24 })
        // The switch starts on (icon_24); this tap turns it off, shown as icon_23.
        setting.v<ImageView>(R.id.setting_switch).performClick()
        assertTrue(Screens.until { ShadowToast.getTextOfLatestToast() == "修改成功" })
        assertEquals(R.drawable.face_search_result_info_icon_23, shadowOf(setting.v<ImageView>(R.id.setting_switch).drawable).createdFromResId)
        // A second user views the feed, so hiding is checked from someone else's side.
        Kit.user("13720002501", "别人")
        val feed = Kit.api(CommonApi::class.java).findFeed().blockingFirst().data!!
        assertFalse(feed.any { it.userId.toString() == me.toString() })
        assertTrue(UserManager.userInfo!!.nickname == "别人")
        val search = faceSearch()
        search.v<View>(R.id.search_face_view).performClick()
        // That user searches with my face photo; with my card off, card_user must be hidden.
        val result = Robolectric.buildActivity(FaceResultActivity::class.java, pickPhoto(search, 13720002500)).setup().get()
        Screens.waitFor(500)
        assertEquals(View.GONE, result.v<View>(R.id.card_user).visibility)
    }

    /** Two quick taps on the switch both ask for "off"; the switch then shows what the server keeps. */
    @Test
    fun faceSettingDoubleTapShowsTheStoredSetting() {
        val me = Kit.user("13720002510", "连点开关", faceAuth = true)
        // Built without an intent; the setting is loaded for the signed-in user.
        val setting = Robolectric.buildActivity(FaceSettingActivity::class.java).setup().get()
        val switch = setting.v<ImageView>(R.id.setting_switch)
        assertTrue(Screens.until { shadowOf(switch.drawable)?.createdFromResId == R.drawable.face_search_result_info_icon_24 })
        // Counting from here isolates the toasts the two taps cause.
        val toasts = ShadowToast.shownToastCount()
        switch.performClick()
        // Both taps come before the loaded state changes, so each sends "off"; two success toasts
        // are expected.
        switch.performClick()
        assertTrue(Screens.until { ShadowToast.shownToastCount() == toasts + 2 })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // The server's stored value decides the final state, and the icon must agree with it.
        assertFalse(Kit.api(CommonApi::class.java).userSetting(me.toString()).blockingFirst().data!!.switchShowCard)
        assertEquals(R.drawable.face_search_result_info_icon_23, shadowOf(switch.drawable).createdFromResId)
    }
}
