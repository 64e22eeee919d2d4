/*
 * Tests reach the discover and match screens either from MainActivity's hot feed through
 * fromHotFeed or by building a screen directly. They then follow each step by taking the next
 * started intent with started and building that activity from it. Users come from Feed and are
 * signed in in order, so the last one made is the one the screens run as. Location comes from
 * granted permissions plus a shadow LocationManager fix, and camera screens need the CAMERA
 * permission granted first.
 */
package com.garbetix.lkapp.classic.feed

import android.Manifest
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.activity.home.ScanCelebrityActivity
import com.garbetix.lkapp.activity.home.ScanCelebritySuccessActivity
import com.garbetix.lkapp.activity.home.ScanFaceActivity
import com.garbetix.lkapp.activity.home.ScanFindActivity
import com.garbetix.lkapp.activity.home.ThreeDActivity
import com.garbetix.lkapp.activity.message.ChatActivity
import com.garbetix.lkapp.Screens.until
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Discover and match: the mask match, scanning a face for look-alike users and celebrities. */
@RunWith(LiankaTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class MatchJobsTest {
    private fun started(activity: android.app.Activity): Intent {
        var next: Intent? = null
        // Polls up to 10 seconds; reading nextStartedActivity removes that intent, so consecutive
        // calls return consecutive starts.
        assertTrue(until(10000) { shadowOf(activity).nextStartedActivity?.also { next = it } != null })
        return next!!
    }

    /** The screen that [id] (遇见TA or 附近的人, above the hot feed's first moment) opens for [me], certified. */
    private fun <T : android.app.Activity> fromHotFeed(me: com.garbetix.lkapp.model.user.MMineInfo, id: Int, cls: Class<T>): T {
        // The face photo is set before MainActivity is built, and setFace also stores the updated
        // user where the program reads it.
        Feed.setFace(me)
        Feed.grantLocation()
        val main = Robolectric.buildActivity(com.garbetix.lkapp.activity.MainActivity::class.java).setup().get()
        // ll_face_march rows are found by the text "遇见TA" and every other id by "附近的人"; the id's
        // view is then looked up inside that row and clicked.
        Feed.waitRow(main.window.decorView, if (id == R.id.ll_face_march) "遇见TA" else "附近的人").findViewById<android.view.View>(id)!!.performClick()
        val intent = started(main)
        // Checking the class first makes a wrong screen fail as a class mismatch instead of at
        // building the activity.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** 遇见TA shows the tries left, matches me with someone and opens a masked chat with them. */
    @Test
    fun maskMatchOpensAMaskedChat() {
        Feed.post(Feed.user("13760000321", "面具甲"), "面具甲的动态32")
        val screen = fromHotFeed(Feed.user("13760000322", "面具乙"), R.id.ll_face_march, ThreeDActivity::class.java)
        // Only the prefix is checked, since the number left depends on earlier matches kept by the
        // server.
        assertTrue(until { screen.findViewById<TextView>(R.id.tv_remain_times)!!.text.startsWith("剩余次数：") })
        screen.findViewById<Button>(R.id.btn_looking)!!.performClick()
        val chat = started(screen)
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The extra defaults to 0 here, so reading 1 means the chat was asked to show the mask.
        assertEquals(1, chat.getIntExtra("isShowMask", 0))
        // chatInfo travels as a Serializable extra and must carry an id.
        assertNotNull((chat.getSerializableExtra("chatInfo") as ChatInfo).id)
    }

    /** The camera's face finds look-alike users (one with a face photo) and opens the result; 关注 follows the best match. */
    @Test
    fun scanAFaceFindsLookAlikeUsers() {
        val a = Feed.user("13760000341", "长得像甲")
        // The first user gets a face photo so the scan has someone to find; the second user, made
        // last, does the scanning.
        Feed.setFace(a)
        Feed.user("13760000342", "扫脸乙")
        // Camera permission is granted up front so the scan screen does not stop to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        Feed.grantLocation()
        // The centre button on the Me tab opens the face scan.
        val main = Robolectric.buildActivity(com.garbetix.lkapp.activity.MainActivity::class.java).setup().get()
        // The Me tab is opened first, and its centre button is tapped after that.
        Screens.tap(main, R.id.linearLayout_mine)
        Screens.tap(main, R.id.linearLayout_center)
        val opened = started(main)
        assertEquals(ScanFaceActivity::class.java.name, opened.component!!.className)
        val scan = Robolectric.buildActivity(ScanFaceActivity::class.java, opened).setup().get()
        // The condition never holds, so this only waits three seconds before the tip is tapped.
        until(3000) { false }
        scan.findViewById<TextView>(R.id.textView_tip)!!.performClick()
        val found = started(scan)
        assertEquals(ScanFindActivity::class.java.name, found.component!!.className)
        val result = Robolectric.buildActivity(ScanFindActivity::class.java, found).setup().get()
        // Any shown text with a percent sign is taken as a similarity figure having been bound.
        assertTrue(until { Feed.texts(result.window.decorView).any { it.contains("%") } })
        result.findViewById<TextView>(R.id.textView_follow)!!.performClick()
        assertTrue(until { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "关注成功" })
    }

    /** The celebrity scan sends the face and opens the look-alike star with its similarity and my age. */
    @Test
    fun celebrityLookAlike() {
        com.garbetix.lkapp.classic.account.Users.profiled("13760000351", "明星脸")
        // Camera permission is granted before the screen is built, as in the face scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val scan = Robolectric.buildActivity(ScanCelebrityActivity::class.java).setup().get()
        until(3000) { false }
        scan.findViewById<TextView>(R.id.textView_tip)!!.performClick()
        val result = started(scan)
        assertEquals(ScanCelebritySuccessActivity::class.java.name, result.component!!.className)
        val star = Robolectric.buildActivity(ScanCelebritySuccessActivity::class.java, result).setup().get()
        // Digits, an optional decimal part, then a percent sign, so "87.5%" and "90%" match but
        // "87.%" does not.
        assertTrue(star.findViewById<TextView>(R.id.textView_number)!!.text.matches(Regex("\\d+(\\.\\d+)?%")))
        assertTrue(star.findViewById<TextView>(R.id.textView_starName)!!.text.isNotBlank())
        // The expected age uses the system zone, and Period.years counts whole years only, so the
        // value goes up on the anniversary day, not at the new year.
        val born = java.time.Instant.ofEpochMilli(957139200000).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
        assertEquals("颜值年龄: " + java.time.Period.between(born, java.time.LocalDate.now()).years, star.findViewById<TextView>(R.id.textView_age)!!.text.toString())
    }

    /** NearBy, once turned on, locates me and lists the people who were at the same place. */
    @Test
    fun nearByListsPeopleMet() {
        val app = RuntimeEnvironment.getApplication()
        Feed.post(Feed.user("13760000331", "附近的甲", gender = "1"), "附近的甲的动态33")
        // These stored coordinates equal the GPS fix set below for the second user, and
        // locationLog is called while the first user is signed in.
        com.garbetix.lkapp.utils.SpUtils.put(app, "lat", "39.91")
        com.garbetix.lkapp.utils.SpUtils.put(app, "long", "116.41")
        Feed.api.locationLog().blockingFirst()
        // Made after the log call, so this user is the one signed in from here on, with the other
        // gender.
        val me = Feed.user("13760000332", "附近的乙", gender = "0")
        val lm = app.getSystemService(android.location.LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER,
            android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 39.91; longitude = 116.41 })
        val screen = fromHotFeed(me, R.id.ll_nearby, com.garbetix.lkapp.activity.home.nearby.NearByStartActivity::class.java)
        screen.findViewById<android.view.View>(R.id.textView_start)!!.performClick()
        // A 15-second wait instead of waitRow's default 8000 ms.
        Feed.waitRow(screen.window.decorView, "附近的甲", 15000)
    }

    /** NearBy turned on where I met nobody says so instead of showing a blank list. */
    @Test
    fun nearByWithNobodyMetSaysSo() {
        // Unlike nearByListsPeopleMet, no location log is sent and no coordinates are stored.
        Feed.post(Feed.user("13760000335", "附近的丁"), "附近的丁的动态33")
        val me = Feed.user("13760000334", "附近的丙", gender = "0")
        val screen = fromHotFeed(me, R.id.ll_nearby, com.garbetix.lkapp.activity.home.nearby.NearByStartActivity::class.java)
        screen.findViewById<android.view.View>(R.id.textView_start)!!.performClick()
        // Waits for the list container to show, then checks that the empty-state views are what it
        // shows.
        assertTrue(until(15000) { screen.findViewById<android.view.View>(R.id.swipeRefreshLayout)?.visibility == android.view.View.VISIBLE })
        assertEquals(android.view.View.VISIBLE, screen.findViewById<android.view.View>(R.id.llEmpty)!!.visibility)
        assertEquals("暂时没有附近的人", screen.findViewById<TextView>(R.id.tvEmpty)!!.text.toString())
    }

    /** The planet (the unused former tab 0, put in MainActivity's tab frame) scatters other users' avatars. */
    @Test
    fun planetHomeShowsOtherUsers() {
        Feed.user("13760000371", "星球甲")
        // Made last, so this is the signed-in user whose id goes in the arguments.
        val me = Feed.user("13760000372", "星球乙")
        Feed.grantLocation()
        val main = Robolectric.buildActivity(com.garbetix.lkapp.activity.MainActivity::class.java).setup().get()
        // The arguments MainActivity gives its tab-0 fragment (only this one reads them).
        val planet = com.garbetix.lkapp.fragment.home.HomeFragment().apply {
            // The arguments are set before the transaction, and commitNow runs it at once so the
            // fragment's views exist for the poll.
            arguments = android.os.Bundle().apply { putBoolean("isShowEvent", true); putString("id", me.id) }
        }
        main.supportFragmentManager.beginTransaction().replace(R.id.frameLayout, planet).commitNow()
        assertTrue(until {
            // Any child of the home layout holding an avatar view counts as a scattered user.
            val planet = main.findViewById<android.view.ViewGroup>(R.id.relativeLayout_home)!!
            (0 until planet.childCount).any { planet.getChildAt(it).findViewById<android.view.View>(R.id.imageView_planetAvatar) != null }
        })
    }

    /** A verified user's tap on the event picture opens the event screen with their own invite code. */
    @Test
    fun planetEventOpensWithMyCode() {
        val me = Feed.user("13760000373", "星球丙")
        Feed.setFace(me)
        // Read back from stored preferences after setFace, so personalCode is the stored user's.
        val info = com.google.gson.Gson().fromJson(com.garbetix.lkapp.utils.SharedPreferencesUtils().getData(RuntimeEnvironment.getApplication(),
            "mInfo", "userInfo"), com.garbetix.lkapp.model.user.MMineInfo::class.java)
        Feed.grantLocation()
        val main = Robolectric.buildActivity(com.garbetix.lkapp.activity.MainActivity::class.java).setup().get()
        val planet = com.garbetix.lkapp.fragment.home.HomeFragment().apply {
            // Here isShowEvent is false, unlike planetHomeShowsOtherUsers.
            arguments = android.os.Bundle().apply { putBoolean("isShowEvent", false); putString("id", me.id) }
        }
        main.supportFragmentManager.beginTransaction().replace(R.id.frameLayout, planet).commitNow()
        // Drains the intents started while the screen was set up, so started returns the one the
        // event tap starts.
        while (shadowOf(main).nextStartedActivity != null) continue
        planet.requireView().findViewById<android.view.View>(R.id.imageView_event)!!.performClick()
        val event = started(main)
        assertEquals(com.garbetix.lkapp.activity.home.EventActivity::class.java.name, event.component!!.className)
        assertEquals(info.personalCode, event.getStringExtra("personalCode"))
    }
}
