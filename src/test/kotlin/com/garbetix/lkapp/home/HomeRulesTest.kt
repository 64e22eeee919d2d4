package com.garbetix.lkapp.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.ui.activity.MatchNewActivity
import com.garbetix.lkapp.find.mvp.ui.activity.NearByActivity
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.garbetix.lkapp.user.mvp.ui.activity.FaceMaxImageActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceResultActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceSearchActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceUserActivity
import com.jess.arms.integration.cache.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules the Home jobs rest on: face verification gates, the daily match count, the nearby opt-in, unknown faces, others' snapshots. */
@RunWith(LiankaTestRunner::class)
class HomeRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Without face verification, face match asks for it instead of opening. */
    @Test
    fun faceMatchAsksUnverifiedUsersToVerify() {
        Kit.user("13720011900", "未认证")
        val main = Kit.home()
        main.v<View>(R.id.ll_face_match).performClick()
        assertTrue(Screens.until { Screens.texts(Kit.latestDialog().window!!.decorView).contains("完成真人认证后才可以\n进行人脸匹配~") })
        assertNull(Kit.next(main, 300))
    }

    /** Once the day's matches are used up, the match screen shows the used-up view instead of the start button. */
    @Test
    fun usedUpMatchesShowTheUsedUpView() {
        Kit.user("13720011911", "对象", gender = 0)
        val me = Kit.user("13720011910", "配完了", faceAuth = true)
        repeat(3) { Kit.api(FindApi::class.java).match(me.toString(), "2").blockingFirst() }
        Constants.mMatchIsStart = false // opened on its own, not from Home's face match button
        val match = Robolectric.buildActivity(MatchNewActivity::class.java).setup().get()
        assertTrue(Screens.until { match.v<View>(R.id.match_finish).visibility == View.VISIBLE })
        assertEquals(View.GONE, match.v<View>(R.id.start_match_view).visibility)
    }

    /** An unverified user can browse only three recommended cards; the fourth jumps back and asks for verification. */
    @Test
    fun unverifiedUsersSeeThreeCards() {
        for (i in 1..4) Kit.user("1372001180$i", "卡片$i", gender = 0)
        Kit.user("13720011800", "翻卡片")
        val main = Kit.home()
        val pager = main.v<ViewPager>(R.id.example_vp)
        assertTrue(Screens.until { (pager.adapter?.count ?: 0) >= 4 })
        for (page in 1..3) {
            pager.currentItem = page
            Screens.waitFor(100)
        }
        assertEquals(2, pager.currentItem)
        assertTrue(Screens.texts(Kit.latestDialog().window!!.decorView).contains("完成真人认证，解锁无限滑动\n每天认识新朋友"))
    }

    /**
     * Nearby needs the opt-in: declining stays on Home, accepting stores it and opens the nearby screen; with no
     * location fix yet, the screen's location log is refused and the program's response handler tells why.
     */
    @Test
    fun nearbyNeedsTheOptIn() {
        Kit.user("13720012000", "先不开")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val main = Kit.home()
        main.v<View>(R.id.ll_nearby).performClick()
        Screens.waitFor(300)
        TipDialog.title_3!!.performClick()
        assertNull(Kit.next(main, 300))
        main.v<View>(R.id.ll_nearby).performClick()
        Screens.waitFor(300)
        TipDialog.title_4!!.performClick()
        val toNear = Kit.next(main)!!
        assertEquals(NearByActivity::class.java.name, toNear.component!!.className)
        assertEquals("1", CacheUtils.get(app).getAsString("key_is_open_nearby"))
        Constants.latitude = ""
        Robolectric.buildActivity(NearByActivity::class.java, toNear).setup()
        assertTrue(Screens.until { ShadowToast.getTextOfLatestToast() == "没有位置信息" })
    }

    /** A face nobody on LianKa has is shown as a new face, not as a user. */
    @Test
    fun unknownFaceIsANewFace() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        Kit.user("13720012100", "找陌生人")
        val search = Robolectric.buildActivity(FaceSearchActivity::class.java).setup().get()
        Screens.waitFor(2200)
        search.v<View>(R.id.search_face_view).performClick()
        search.v<View>(R.id.imageView_pic).performClick()
        Screens.waitFor(300)
        val pick = shadowOf(search).nextStartedActivityForResult
        shadowOf(search).nextStartedActivity
        // the photo is uploaded through the OSS client the screen's token answer sets up
        assertTrue(Screens.until { DetectDataUtil.oss != null })
        shadowOf(search).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("path", Kit.faceFile(99).path))
        val toResult = Kit.next(search, 10000)!!
        assertEquals(FaceResultActivity::class.java.name, toResult.component!!.className)
        val result = Robolectric.buildActivity(FaceResultActivity::class.java, toResult).setup().get()
        Screens.waitFor(300)
        assertEquals(View.VISIBLE, result.v<View>(R.id.new_face_seach_view).visibility)
        assertEquals(View.GONE, result.v<View>(R.id.card_user).visibility)
    }

    /** A snapshot someone else left for me opens full size with their name and a chat button, but no delete. */
    @Test
    fun othersSnapshotOffersChatNotDelete() {
        val me = Kit.user("13720012400", "收到印象", faceAuth = true)
        Kit.user("13720012401", "留印象的人", gender = 0)
        Kit.api(CommonApi::class.java).faceWish("1", me.toString(), "1").blockingFirst()
        Kit.user("13720012400", "收到印象")
        val couple = Robolectric.buildActivity(FaceUserActivity::class.java, FaceUserActivity.creatIntent(app)).setup().get()
        val snaps = couple.v<RecyclerView>(R.id.rv_list)
        assertTrue(Screens.until { snaps.childCount > 0 })
        snaps.getChildAt(0).performClick()
        val next = Kit.next(couple)!!
        assertEquals(FaceMaxImageActivity::class.java.name, next.component!!.className)
        val full = Robolectric.buildActivity(FaceMaxImageActivity::class.java, next).setup().get()
        Screens.waitFor(300)
        assertEquals("留印象的人", full.v<TextView>(R.id.user_name).text.toString())
        assertEquals(View.VISIBLE, full.v<View>(R.id.star_chat).visibility)
        assertTrue(full.v<View>(R.id.delete_img).visibility != View.VISIBLE)
    }
}

