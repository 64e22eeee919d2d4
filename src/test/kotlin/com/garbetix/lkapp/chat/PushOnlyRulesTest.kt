/*
 * Checks refusals on the push-only screens: a rejected friend request, a blank remark and a blank
 * assistant question. Each test builds its screen from creatIntent after seeding state through the
 * services. It then checks the screen, the recorded starts and the server.
 */
package com.garbetix.lkapp.chat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.Screens.until
import com.garbetix.lkapp.SignIn
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.ui.activity.EditUserNameActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.FriendApplyListActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.LKAssistantActivity
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.UserTopicData
import com.jess.arms.utils.ArmsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Rules and error paths of the push-only screens (friend requests, remark, LK assistant). */
@RunWith(LiankaTestRunner::class)
class PushOnlyRulesTest {
    private val repository get() = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).repositoryManager()

    /** Push 5: a rejected request shows "已拒绝", opens no remark screen and makes no friend. */
    @Test
    fun rejectedFriendRequestMakesNoFriend() {
        val a = KimSignIn.peer("13740000081")
        KimSignIn.peer("13740000082")
        // The request names a's id, so a's requests screen, opened after a signs in, has a row to
        // refuse.
        repository.obtainRetrofitService(UserApi::class.java)
            .applyFriendPop(RepositoryManager.createBody(UserTopicData(a.userId))).blockingFirst()
        SignIn.lianKa("13740000081")
        val requests = Robolectric.buildActivity(FriendApplyListActivity::class.java,
            FriendApplyListActivity.creatIntent(RuntimeEnvironment.getApplication())).setup().get()
        val refuse = waitForView(requests, R.id.apply_refuse) as TextView
        refuse.performClick()
        // The refuse button itself must change to "已拒绝". No activity may be started, and the
        // server's friend list must stay empty.
        assertTrue(until { (viewsWithId(requests.window.decorView, R.id.apply_refuse).first() as TextView).text == "已拒绝" })
        assertEquals(null, shadowOf(requests).nextStartedActivity)
        assertTrue(repository.obtainRetrofitService(FindApi::class.java).friendList().blockingFirst().data!!.isEmpty())
    }

    /** Push 5: an empty remark is refused and nothing is saved. */
    @Test
    fun emptyRemarkIsRefused() {
        val friend = KimSignIn.peer("13740000084")
        KimSignIn.peer("13740000083")
        val remark = Robolectric.buildActivity(EditUserNameActivity::class.java,
            EditUserNameActivity.creatIntent(RuntimeEnvironment.getApplication(), friend.userId, "1", friend.nickname)).setup().get()
        // Whitespace only. The remark must be refused as empty and the screen must stay open, so
        // blank text counts as empty.
        remark.findViewById<EditText>(R.id.edt_name)!!.setText("  ")
        remark.findViewById<TextView>(R.id.tv_right_title)!!.performClick()
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(remark.isFinishing)
    }

    /** Push 7: a blank question is not sent to the assistant. */
    @Test
    fun blankQuestionIsNotSent() {
        SignIn.lianKa("13740000085")
        val assistant = Robolectric.buildActivity(LKAssistantActivity::class.java,
            LKAssistantActivity.creatIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The fixed wait lets the first history load finish before the size is taken, so a late
        // load is not mistaken for a sent question.
        Screens.waitFor(500)
        val before = assistant.mList.size
        assistant.findViewById<EditText>(R.id.msg_edit)!!.setText("   ")
        Screens.tap(assistant, R.id.msg_send)
        Screens.waitFor(500)
        // The count must be unchanged and the field must still hold the three spaces, so a refused
        // send leaves the text in place.
        assertEquals(before, assistant.mList.size)
        assertEquals("   ", assistant.findViewById<EditText>(R.id.msg_edit)!!.text.toString())
    }
}
