package com.garbetix.lkapp.classic.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.activity.MainActivity
import com.garbetix.lkapp.activity.login.ToLoginActivity
import com.garbetix.lkapp.activity.mine.AboutActivity
import com.garbetix.lkapp.activity.mine.AccountActivity
import com.garbetix.lkapp.activity.mine.BlackActivity
import com.garbetix.lkapp.activity.mine.FollowActivity
import com.garbetix.lkapp.activity.mine.NewModifyProfileActivity
import com.garbetix.lkapp.activity.mine.OpinionActivity
import com.garbetix.lkapp.activity.mine.SettingActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.activity.mine.WalletActivity
import com.garbetix.lkapp.activity.moment.ReleaseAlumActivity
import com.garbetix.lkapp.adapter.mine.UserAlbumAdapter
import com.garbetix.lkapp.activity.mine.edit.EditNickNameActivity
import com.garbetix.lkapp.classic.account.Users.next
import com.garbetix.lkapp.classic.account.Users.start
import com.garbetix.lkapp.fragment.mine.UserAlbumFragment
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.model.home.PGift
import com.garbetix.lkapp.model.mine.PBlock
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.net.RetrofitClient
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Classic: my profile, other profiles, editing, lists, wallet, blacklist, feedback, settings, badges. */
@RunWith(LiankaTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileJobsTest {
    private fun follow(fan: MMineInfo, star: MMineInfo) {
        Users.store(fan)
        RetrofitClient.gClient.follow(PFollow(star.id.toLong(), fan.id.toLong())).blockingFirst()
    }

    private fun page(of: MMineInfo) = RetrofitClient.gClient.personalPage(PUserPage(of.id.toLong(), 1, 10, of.id.toLong())).blockingFirst().data!!

    private fun text(view: View?) = (view as TextView).text.toString()

    /** The 我的 tab shows my name, my decade (born 2000: 00后) and my follower count from my home page. */
    @Test
    fun myProfileTab() {
        val me = Users.profiled("13756000001", "me56")
        follow(Users.profiled("13756000002", "fan56"), me)
        Users.store(me)
        val main = start(MainActivity::class.java)
        Screens.tap(main, R.id.linearLayout_mine)
        assertTrue(until { main.findViewById<TextView>(R.id.textView_name)?.text?.toString() == "me56" })
        assertEquals("00后", text(main.findViewById(R.id.textView_time)))
        assertEquals("1", text(main.findViewById(R.id.textView_followers)))
    }

    /** A tap on a follower in my 粉丝 list opens their page, which shows their name; 关注 follows them back. */
    @Test
    fun otherUsersProfileAndFollow() {
        val me = Users.profiled("13756000004", "me57")
        val other = Users.profiled("13756000003", "other57")
        follow(other, me)
        Users.store(me)
        val fans = start(FollowActivity::class.java) { putExtra("userId", me.id); putExtra("type", 3) }
        val list = fans.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertTrue(until { list.getChildAt(0).findViewById<View>(R.id.tvNickname) != null }) // the empty view shows until the load
        list.getChildAt(0).performClick()
        val screen = Robolectric.buildActivity(UserActivity::class.java, next(fans)).setup().get()
        assertEquals("other57", text(screen.findViewById(R.id.textView_name)))
        screen.findViewById<View>(R.id.textView_follow)!!.performClick()
        assertTrue(until { text(screen.findViewById(R.id.textView_follow)) == screen.getString(R.string.已关注) })
        assertEquals(1, page(other).fans)
    }

    /** The profile editor's nickname row opens the nickname screen, whose save stores the new name. */
    @Test
    fun editNickname() {
        Users.profiled("13756000005", "old58")
        val editor = start(NewModifyProfileActivity::class.java)
        editor.findViewById<View>(R.id.llEditNickName)!!.performClick()
        val screen = Robolectric.buildActivity(EditNickNameActivity::class.java, next(editor)).setup().get()
        assertEquals("old58", text(screen.findViewById(R.id.editText_nickName)))
        screen.findViewById<EditText>(R.id.editText_nickName)!!.setText("new58")
        screen.findViewById<View>(R.id.textView_save)!!.performClick()
        assertTrue(until { screen.isFinishing })
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals("new58", Users.stored()!!.nickname)
    }

    /**
     * 更换背景墙 on my tab: a picked picture is uploaded and becomes my page's background, and only that
     * changes (here on a phone where another account edited its profile before).
     */
    @Test
    fun changeProfileBackground() {
        Users.profiled("13762000001", "earlier")
        start(NewModifyProfileActivity::class.java)
        val me = Users.profiled("13756000006", "me59")
        val main = start(MainActivity::class.java)
        Users.pickBackground(main, Users.picture("bg59"))
        assertTrue(until { page(me).bgImg.isNotEmpty() })
        assertEquals("me59", page(me).nickname)
        // The profile saved with the new background comes back and is stored, ending the job on this phone.
        assertTrue(until { Users.stored()?.bgImg == page(me).bgImg })
    }

    /** The album tab's add tile opens the picker; the photo picked from the gallery is uploaded into my album. */
    @Test
    fun addPhotoToMyAlbum() {
        val me = Users.profiled("13756000016")
        Users.gallery(Users.picture("album60"))
        val main = start(MainActivity::class.java)
        Screens.tap(main, R.id.linearLayout_mine)
        assertTrue(until { main.findViewById<TextView>(R.id.textView_name)?.text?.toString() == me.nickname })
        main.findViewById<View>(R.id.textView_album)!!.performClick()
        var tiles: RecyclerView? = null
        assertTrue(until {
            tiles = Users.views(main.window.decorView) { it is RecyclerView && it.adapter is UserAlbumAdapter }.firstOrNull() as RecyclerView?
            (tiles?.childCount ?: 0) > 0
        })
        tiles!!.getChildAt(0).performClick()
        val picker = Robolectric.buildActivity(ReleaseAlumActivity::class.java, next(main)).setup().get()
        var grid: RecyclerView? = null
        assertTrue(until {
            grid = Users.views(picker.window.decorView) { it is RecyclerView }.firstOrNull() as RecyclerView?
            (grid?.childCount ?: 0) > 0
        })
        grid!!.getChildAt(0).performClick()
        Users.views(picker.window.decorView) { it is TextView && it.text.startsWith("完成") }.first().performClick()
        assertTrue(until { RetrofitClient.gClient.personalAlbum(PUserPage(0, 1, 10, me.id.toLong())).blockingFirst().data!!.size == 1 })
    }

    /** The album opened with no user given (my tab's album before my page loads) takes its logout path to the login screen. */
    @Test
    fun albumWithoutAUserLogsOut() {
        Users.profiled("13756000031")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().supportFragmentManager.beginTransaction().replace(R.id.frameLayout, UserAlbumFragment()).commitNow()
        assertTrue(until { shadowOf(main.get()).nextStartedActivity?.component?.className == ToLoginActivity::class.java.name })
        main.pause().stop().destroy() // the finished screen goes, and the album's EventBus subscription with it
    }

    /** My 粉丝 list shows who follows me. */
    @Test
    fun followersList() {
        val me = Users.profiled("13756000007", "me61")
        follow(Users.profiled("13756000008", "fan61"), me)
        Users.store(me)
        val screen = start(FollowActivity::class.java) { putExtra("userId", me.id); putExtra("type", 3) }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertTrue(until { text(list.getChildAt(0).findViewById(R.id.tvNickname)) == "fan61" }) // the empty view shows until the load
    }

    /** The wallet shows the 咔币 balance (50 for signing up, 5 for the day's check-in) and, on 礼物, the gifts' ¥ value. */
    @Test
    fun walletBalances() {
        val me = Users.profiled("13756000009")
        RetrofitClient.gClient.checkIn().blockingFirst()
        val fan = Users.profiled("13756000019")
        RetrofitClient.gClient.sendGift(PGift(2, 5, 2, me.id.toLong(), fan.id.toLong())).blockingFirst()
        Users.store(me)
        val screen = start(WalletActivity::class.java)
        val balance = { Users.views(screen.window.decorView) { it.id == R.id.textView_balance }.firstOrNull()?.let { text(it) } }
        assertTrue(until { balance() == "余额: 55 咔币" })
        screen.findViewById<View>(R.id.textView_gift)!!.performClick()
        assertTrue(until { balance() == "余额: ¥10" })
    }

    /** A blocked user is listed in the blacklist; 取消拉黑 takes them off it. */
    @Test
    fun blacklistAndUnblock() {
        val other = Users.profiled("13756000010", "bad63")
        val me = Users.profiled("13756000011")
        RetrofitClient.gClient.block(PBlock(other.id.toLong(), 1, 10, me.id.toLong())).blockingFirst()
        val screen = start(BlackActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertTrue(until { list.childCount > 0 && list.getChildAt(0).findViewById<View>(R.id.tvNickname) != null })
        assertEquals("bad63", text(list.getChildAt(0).findViewById(R.id.tvNickname)))
        list.getChildAt(0).findViewById<View>(R.id.textView_cancelBlack)!!.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "已解除拉黑" })
        assertTrue(RetrofitClient.gClient.blackList(me.id.toLong()).blockingFirst().data!!.isEmpty())
    }

    /** Feedback text is sent, thanked for, and the screen closes. */
    @Test
    fun sendFeedback() {
        Users.profiled("13756000012")
        val screen = start(OpinionActivity::class.java)
        screen.findViewById<EditText>(R.id.editText_content)!!.setText("希望增加夜间模式")
        screen.findViewById<View>(R.id.textView_save)!!.performClick()
        assertTrue(until { screen.isFinishing })
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }

    /** Settings shows the version, no certification for an uncertified user, and opens each of its entries (and none of LianKa's). */
    @Test
    fun settingsHub() {
        Users.profiled("13756000013")
        val screen = start(SettingActivity::class.java)
        assertEquals("Version 1.0", text(screen.findViewById(R.id.textView_version)))
        assertFalse(screen.findViewById<View>(R.id.layout_view)!!.isShown)
        assertEquals("", text(screen.findViewById(R.id.textview_identification)))
        mapOf(R.id.linearLayout_account to AccountActivity::class.java, R.id.linearLayout_modify to NewModifyProfileActivity::class.java,
            R.id.linearLayout_black to BlackActivity::class.java, R.id.linearLayout_opinion to OpinionActivity::class.java,
            R.id.linearLayout_about to AboutActivity::class.java).forEach { (row, target) ->
            Screens.tap(screen, row)
            assertEquals(target.name, next(screen)!!.component!!.className)
        }
    }

    /** The main screen's notice badge counts a new follower and the welcome system notice. */
    @Test
    fun unreadNoticeBadge() {
        val me = Users.profiled("13756000014")
        follow(Users.profiled("13756000015"), me)
        Users.store(me)
        val main = start(MainActivity::class.java)
        val badge = main.findViewById<TextView>(R.id.textView_newNotice)!!
        assertTrue(until { badge.visibility == View.VISIBLE })
        assertEquals("2", badge.text.toString())
    }

    /** The main screen's message badge counts the IM messages a user sent me meanwhile. */
    @Test
    fun unreadMessageBadge() {
        val me = Users.profiled("13756000017")
        val friend = Users.profiled("13756000018")
        val im = TIMManager.getInstance()
        im.login(friend.id, "sig", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        val message = TIMMessage().apply { addElement(TIMTextElem().apply { text = "在吗" }) }
        im.getConversation(TIMConversationType.C2C, me.id).sendMessage(message, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess(sent: TIMMessage?) {}
        })
        // The friend sent from their own phone: mine has nobody signed in to IM until the main screen signs me in.
        im.logout(object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        Users.store(me)
        val main = start(MainActivity::class.java)
        val badge = main.findViewById<TextView>(R.id.textView_newMessage)!!
        assertTrue(until { badge.visibility == View.VISIBLE })
        assertEquals("1", badge.text.toString())
    }
}
