/*
 * Exercises screens that only a push opens, building each activity from its creatIntent and then
 * following the intents it records. Friend requests and assistant questions are seeded through
 * UserApi and FindApi, before or right after signing in as the user under test, so the screens
 * load them from the server. Each later screen is built from the intent waitForStart returns,
 * because Robolectric only records starts. The LK assistant tests read rows either from the
 * screen's views, through mine, or from the activity's mList.
 */
package com.garbetix.lkapp.chat

import com.garbetix.lkapp.Screens.until
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.ui.activity.EditUserNameActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.FriendApplyListActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.FriendListActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.LKAssistantActivity
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.UserTopicData
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.jess.arms.utils.ArmsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The screens only a push opens: friends and friend requests (push 5), the LK assistant (push 7). */
@RunWith(LiankaTestRunner::class)
class PushOnlyJobsTest {
    private val repository get() = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).repositoryManager()

    /** Push 5: a friend request is agreed to from the friends list; the new friend gets a remark and is listed. */
    @Test
    fun friendRequestAgreedAndRemarked() {
        val a = KimSignIn.peer("13740000041")
        val asker = KimSignIn.peer("13740000042")
        // The request names a's id, so a, signed in next, has one pending request from asker.
        repository.obtainRetrofitService(UserApi::class.java)
            .applyFriendPop(RepositoryManager.createBody(UserTopicData(a.userId))).blockingFirst()
        SignIn.lianKa("13740000041")

        val friends = Robolectric.buildActivity(FriendListActivity::class.java,
            FriendListActivity.creatIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The first msg_cont view must read "1", matching the single request. Row 0 of friend_list
        // leads to the requests screen.
        assertTrue(until { (viewsWithId(friends.window.decorView, R.id.msg_cont).firstOrNull() as? TextView)?.text == "1" })
        friends.findViewById<RecyclerView>(R.id.friend_list)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val requests = Robolectric.buildActivity(FriendApplyListActivity::class.java,
            waitForStart(friends, FriendApplyListActivity::class.java)).setup().get()
        assertEquals(asker.nickname, (waitForView(requests, R.id.user_name) as TextView).text.toString())
        // Agreeing must toast "添加成功" and start EditUserNameActivity with the asker's id under
        // "userid".
        waitForView(requests, R.id.apply_agree).performClick()
        val toRemark = waitForStart(requests, EditUserNameActivity::class.java)
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        assertEquals(asker.userId, toRemark.getStringExtra("userid"))

        val remark = Robolectric.buildActivity(EditUserNameActivity::class.java, toRemark).setup().get()
        remark.findViewById<EditText>(R.id.edt_name)!!.setText("老同学")
        // tv_right_title saves the remark, and the save ends with UserActivity started. The
        // server's friend list must then hold exactly one friend, the asker; single() fails on
        // zero or several.
        remark.findViewById<TextView>(R.id.tv_right_title)!!.performClick()
        waitForStart(remark, UserActivity::class.java)
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        val friend = repository.obtainRetrofitService(FindApi::class.java).friendList().blockingFirst().data!!.single()
        assertEquals(asker.userId, friend.userId.toString())
    }

    /** Push 5: a letter touched on the side bar brings its group of friends to the top of the list. */
    @Test
    fun friendListScrollsToTheTouchedLetter() {
        val owner = com.garbetix.lkapp.home.Kit.user("13740004430", "Owner")
        // Ten friends, each name starting with a different letter from A to J. i = 0 yields the
        // phone string ending "4440" and i = 9 the one ending "4449", none equal to the owner's.
        val names = listOf("Amy", "Ben", "Cat", "Dan", "Eve", "Fay", "Gus", "Hal", "Ivy", "Jon")
        for ((i, name) in names.withIndex()) {
            com.garbetix.lkapp.home.Kit.user("1374000444$i", name)
            repository.obtainRetrofitService(UserApi::class.java)
                .applyFriendPop(RepositoryManager.createBody(UserTopicData(owner.toString()))).blockingFirst()
        }
        SignIn.lianKa("13740004430")
        val find = repository.obtainRetrofitService(FindApi::class.java)
        // Owner agrees to every record in applyList's answer, so each of the ten requests is
        // accepted.
        for (r in find.applyList(1, owner.toInt()).blockingFirst().data!!.recentRecords) find.agreefriend(r.id).blockingFirst()

        val friends = Robolectric.buildActivity(FriendListActivity::class.java,
            FriendListActivity.creatIntent(RuntimeEnvironment.getApplication())).setup().get()
        // There must be one text_zm view per friend before the letter is touched.
        assertTrue(until { viewsWithId(friends.window.decorView, R.id.text_zm).size == names.size })
        // onTouchingLetterChanged is called directly with the pinyin of mListInfo's entry at index
        // 2, as a touch on the side bar would. The fixed wait lets the scroll settle.
        val letter = friends.mListInfo[2].pinyin
        friends.onTouchingLetterChanged(letter)
        Screens.waitFor(2000)
        val group = viewsWithId(friends.window.decorView, R.id.text_zm).first { (it as TextView).text == letter }
        // Index 1 of getLocationInWindow is the y coordinate. The header of the touched letter
        // must sit exactly at the list's top edge.
        val top = IntArray(2).also { group.getLocationInWindow(it) }[1]
        val listTop = IntArray(2).also { friends.findViewById<View>(R.id.friend_list)!!.getLocationInWindow(it) }[1]
        assertEquals(listTop, top)
    }

    /** Push 7: two questions to the LK assistant show once each, as the user's, also when opened again; a long press deletes one. */
    @Test
    fun lkAssistantKeepsTheQuestions() {
        SignIn.lianKa("13740000043")
        val intent = LKAssistantActivity.creatIntent(RuntimeEnvironment.getApplication())
        val first = Robolectric.buildActivity(LKAssistantActivity::class.java, intent).setup()
        val edit = first.get().findViewById<EditText>(R.id.msg_edit)!!
        // Each question is sent, and its field must clear before the next is typed, so the two
        // sends stay separate.
        for (question in listOf("怎么做真人认证", "匹配次数用完了")) {
            edit.setText(question)
            Screens.tap(first.get(), R.id.msg_send)
            assertTrue(until { edit.text.isEmpty() })
        }
        assertTrue(until { mine(first.get()) == listOf("怎么做真人认证", "匹配次数用完了") })
        // The first screen is destroyed and a second one is built from the same intent. So the
        // questions must come back from stored history. The wait below is not asserted, but the
        // exact comparison after it also rejects duplicates.
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(LKAssistantActivity::class.java, intent).setup().get()
        until { mine(again).size >= 2 }
        assertEquals(listOf("怎么做真人认证", "匹配次数用完了"), mine(again))
        // A long press on row 0, confirmed in the dialog, must delete only the first question.
        again.findViewById<RecyclerView>(R.id.msg_list)!!.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.title_4)!!.performClick()
        assertTrue(until { mine(again) == listOf("匹配次数用完了") })
    }

    /** Push 7: after an older page is pulled in above the rows, a long press deletes the question pressed. */
    @Test
    fun lkAssistantDeletesThePressedQuestionAfterAnOlderPage() {
        SignIn.lianKa("13740004421")
        val find = repository.obtainRetrofitService(FindApi::class.java)
        // 21 questions are stored, and the first load must hold 20. The refresh must add the one
        // older question at the top, making 21. So position 1 holds "问题2", and deleting it leaves
        // 20 entries starting "问题1", "问题3".
        for (i in 1..21) find.replayChat("问题$i").blockingFirst()
        val assistant = Robolectric.buildActivity(LKAssistantActivity::class.java,
            LKAssistantActivity.creatIntent(RuntimeEnvironment.getApplication())).setup().get()
        val list = assistant.findViewById<RecyclerView>(R.id.msg_list)!!
        assertTrue(until { assistant.mList.size == 20 && list.findViewHolderForAdapterPosition(0) != null })
        assistant.findViewById<SmartRefreshLayout>(R.id.smart_refresh)!!.autoRefresh()
        assertTrue(until { assistant.mList.size == 21 })
        // A short fixed wait lets the list lay out after the insertion before the holder at
        // position 1 is read.
        Screens.waitFor(500)
        val pressed = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("问题2", pressed.findViewById<TextView>(R.id.msg_text)!!.text.toString())
        pressed.performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.title_4)!!.performClick()
        assertTrue(until { assistant.mList.size == 20 })
        assertEquals(listOf("问题1", "问题3"), assistant.mList.take(2).map { it.content })
    }

    /** The texts of the rows the assistant's screen shows as the user's own (their bubble, on the screen), in order. */
    private fun mine(screen: LKAssistantActivity) = viewsWithId(screen.window.decorView, R.id.view_4)
        .filter { it.isShown && it.getGlobalVisibleRect(Rect()) }.map { it.findViewById<TextView>(R.id.msg_text)!!.text.toString() }
}
