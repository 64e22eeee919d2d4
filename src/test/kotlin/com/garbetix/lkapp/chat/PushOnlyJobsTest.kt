package com.garbetix.lkapp.chat

import com.garbetix.lkapp.Screens.until
import android.graphics.Rect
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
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
        repository.obtainRetrofitService(UserApi::class.java)
            .applyFriendPop(RepositoryManager.createBody(UserTopicData(a.userId))).blockingFirst()
        SignIn.lianKa("13740000041")

        val friends = Robolectric.buildActivity(FriendListActivity::class.java,
            FriendListActivity.creatIntent(RuntimeEnvironment.getApplication())).setup().get()
        assertTrue(until { (viewsWithId(friends.window.decorView, R.id.msg_cont).firstOrNull() as? TextView)?.text == "1" })
        friends.findViewById<RecyclerView>(R.id.friend_list)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val requests = Robolectric.buildActivity(FriendApplyListActivity::class.java,
            waitForStart(friends, FriendApplyListActivity::class.java)).setup().get()
        assertEquals(asker.nickname, (waitForView(requests, R.id.user_name) as TextView).text.toString())
        waitForView(requests, R.id.apply_agree).performClick()
        val toRemark = waitForStart(requests, EditUserNameActivity::class.java)
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        assertEquals(asker.userId, toRemark.getStringExtra("userid"))

        val remark = Robolectric.buildActivity(EditUserNameActivity::class.java, toRemark).setup().get()
        remark.findViewById<EditText>(R.id.edt_name)!!.setText("老同学")
        remark.findViewById<TextView>(R.id.tv_right_title)!!.performClick()
        waitForStart(remark, UserActivity::class.java)
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        val friend = repository.obtainRetrofitService(FindApi::class.java).friendList().blockingFirst().data!!.single()
        assertEquals(asker.userId, friend.userId.toString())
    }

    /** Push 7: a question to the LK assistant is sent; opened again, the assistant's answer follows the question on the screen. */
    @Test
    fun lkAssistantAnswersAQuestion() {
        SignIn.lianKa("13740000043")
        val intent = LKAssistantActivity.creatIntent(RuntimeEnvironment.getApplication())
        val assistant = Robolectric.buildActivity(LKAssistantActivity::class.java, intent).setup().get()
        val edit = assistant.findViewById<EditText>(R.id.msg_edit)!!
        edit.setText("怎么做真人认证")
        Screens.tap(assistant, R.id.msg_send)
        assertTrue(until { edit.text.isEmpty() })
        assertEquals("怎么做真人认证", assistant.mList.last().content)

        val again = Robolectric.buildActivity(LKAssistantActivity::class.java, intent).setup().get()
        assertTrue(until { again.mList.size == 2 })
        // the answer's row is laid out on the screen, under the title
        assertTrue(until { again.findViewById<RecyclerView>(R.id.msg_list)!!.findViewHolderForAdapterPosition(1)!!.itemView.getGlobalVisibleRect(Rect()) })
        assertEquals("怎么做真人认证", again.mList[0].content)
        assertTrue(again.mList[1].content, again.mList[1].content.startsWith("真人认证"))
    }
}
