package com.garbetix.lkapp.home

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garralin.kim.bean.KimUserBriefly
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.find.mvp.ui.activity.MatchNewActivity
import com.garbetix.lkapp.find.mvp.ui.activity.MeetRecordActivity
import com.garbetix.lkapp.find.mvp.ui.activity.NearByActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Home tab (HomeFragment in MainActivity) and the face match / nearby screens it opens. */
@RunWith(LiankaTestRunner::class)
class HomeJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The home page lists recommended users; a card opens that user's profile. */
    @Test
    fun homePageShowsRecommendedUsersAndOpensAProfile() {
        val other = Kit.user("13720001801", "首页推荐甲", gender = 0)
        Kit.user("13720001800", "首页看客")
        val main = Kit.home()
        val pager = main.v<ViewPager>(R.id.example_vp)
        assertTrue(Screens.until { (pager.adapter?.count ?: 0) > 0 })
        val names = (0 until pager.childCount).map { pager.getChildAt(it).v<TextView>(R.id.tv_user_name).text.toString() }
        assertTrue(names.toString(), "首页推荐甲" in names || pager.adapter!!.count > names.size)
        val card = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.v<TextView>(R.id.tv_user_name).text.isNotEmpty() }
        card.performClick()
        val next = Kit.next(main)!!
        assertEquals(UserActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBundleExtra(Constants.key_activity_intent_bundle)!!.getString("userId")!!.isNotEmpty())
        assertTrue(other > 0)
    }

    /** A face-verified user taps face match on Home and is matched with someone; 开始聊天 opens the chat with them. */
    @Test
    fun faceMatchFindsSomeone() {
        Kit.user("13720001901", "匹配对象乙", gender = 0)
        Kit.user("13720001900", "匹配者", gender = 1, faceAuth = true)
        val main = Kit.home()
        main.v<View>(R.id.ll_face_match).performClick()
        val toMatch = Kit.next(main)!!
        assertEquals(MatchNewActivity::class.java.name, toMatch.component!!.className)
        val match = Robolectric.buildActivity(MatchNewActivity::class.java, toMatch).setup().get()
        assertTrue(Screens.until(6000) { match.v<View>(R.id.match_success).visibility == View.VISIBLE })
        assertTrue(match.v<TextView>(R.id.user_nikname).text.isNotBlank())
        assertTrue(match.v<TextView>(R.id.match_number).text.startsWith("你们的匹配度高达"))
        match.v<View>(R.id.statr_chat).performClick()
        val chat = Kit.next(match)!!
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        val peer = chat.getParcelableExtra<KimUserBriefly>(ConversationActivity.KEY_TO_USER)!!
        assertEquals(match.v<TextView>(R.id.user_nikname).text.toString(), peer.nickname)
    }

    /** Two users at the same place meet; the list shows the other, a row opens the meeting record. */
    @Test
    fun nearbyListsSomeoneMetAndOpensTheRecord() {
        Constants.latitude = "45.7561"
        Constants.longitude = "126.6424"
        Kit.user("13720002001", "相遇丙", gender = 0)
        // the location log answers LianKa's envelope, which FindApi's String declaration can't read; the program ignores that error
        runCatching { Kit.api(FindApi::class.java).updateLocation().blockingFirst() }
        Kit.user("13720002000", "相遇者")
        com.jess.arms.integration.cache.CacheUtils.get(app).put("key_is_open_nearby", "1")
        val main = Kit.home()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        main.v<View>(R.id.ll_nearby).performClick()
        val toNear = Kit.next(main)!!
        assertEquals(NearByActivity::class.java.name, toNear.component!!.className)
        val near = Robolectric.buildActivity(NearByActivity::class.java, toNear).setup().get()
        val list = near.v<RecyclerView>(R.id.rv_list)
        // the screen asks for the list alongside its location report, so a list answered first has no one met: the user pulls it down again
        val pull = near.v<SmartRefreshLayout>(R.id.refresh_layout)
        assertTrue(Screens.until { Screens.texts(list).contains("相遇丙") || false.also { pull.autoRefresh(); Screens.waitFor(500) } })
        list.getChildAt(0).performClick()
        val toRecord = Kit.next(near)!!
        assertEquals(MeetRecordActivity::class.java.name, toRecord.component!!.className)
        val record = Robolectric.buildActivity(MeetRecordActivity::class.java, toRecord).setup().get()
        assertTrue(Screens.until { (record.v<RecyclerView>(R.id.rv_list).adapter?.itemCount ?: 0) > 0 })
        assertTrue(record.v<TextView>(R.id.tv_meet_num).text.toString().toInt() > 0)
    }
}
