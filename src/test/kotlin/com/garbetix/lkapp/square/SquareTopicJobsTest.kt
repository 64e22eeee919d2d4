/*
 * Walks the topic screens against the server. Each test first creates a moment under a
 * distinctively named topic as one user, then signs in a member. It then drives the topic picker,
 * the search screen or a topic's page and checks what came back. Names such as sq37 and u0033 keep
 * each test's results apart from data left by other tests.
 */
package com.garbetix.lkapp.square

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.ui.activity.PostEditActivity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicDetailActivity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelect2Activity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Topics (pick one for a post, search, a topic's page). */
@RunWith(LiankaTestRunner::class)
class SquareTopicJobsTest {
    /** The topic picker (opened to start a post) finds a topic by name and opens the editor with it. */
    @Test
    fun pickATopicForAPost() {
        Square.moment("13730000031", "with a topic", topic = "sq37 cats")
        Square.member("13730000032")
        val intent = Intent(RuntimeEnvironment.getApplication(), TopicSelect2Activity::class.java)
            .putExtra(Constants.key_activity_intent_bundle, Bundle().apply { putString("select", "start") })
        val picker = Robolectric.buildActivity(TopicSelect2Activity::class.java, intent).setup().get()
        picker.findViewById<EditText>(R.id.edt_search)!!.setText("sq37")
        // Polls until search results arrive; the first must be the topic created above.
        assertTrue(Square.until { picker.mSearchList.isNotEmpty() })
        val list = picker.findViewById<RecyclerView>(R.id.rv_list)!!
        assertEquals("sq37 cats", picker.mSearchList[0].title)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val edit = shadowOf(picker).nextStartedActivity
        assertEquals(PostEditActivity::class.java.name, edit.component!!.className)
        val editor = Robolectric.buildActivity(PostEditActivity::class.java, edit).setup().get()
        assertEquals("#sq37 cats", editor.findViewById<TextView>(R.id.tv_topic)!!.text.toString())
    }

    /** Searching finds users and topics by a word, and the word is kept in the search history. */
    @Test
    fun searchTopicsAndUsers() {
        Square.moment("13730000033", "searchable", topic = "u0033 walks")
        Square.member("13730000034")
        val search = Square.shown(Robolectric.buildActivity(TopicSelectActivity::class.java).setup().get())
        val edit = search.findViewById<EditText>(R.id.search_edit)!!
        edit.setText("u0033")
        // Runs the search as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.searchUserFragment!!
        // The list object is read once and then polled, so this passes only if the fragment fills
        // that same list.
        val users = found.mList
        assertTrue(Square.until { users.isNotEmpty() })
        assertEquals(listOf("u0033"), users.map { it.nickname })
        // Switches to the topics tab; its fragment's list is polled the same way.
        search.findViewById<View>(R.id.topic_view)!!.performClick()
        val topics = search.searchTopicFragment!!.mList
        assertTrue(Square.until { topics.isNotEmpty() })
        assertEquals(listOf("u0033 walks"), topics.map { it.title })
        // A fresh search screen loads its history, and the word just searched must come first.
        val again = Robolectric.buildActivity(TopicSelectActivity::class.java).setup().get()
        assertTrue(Square.until { again.mHistoryDataList.isNotEmpty() })
        assertEquals("u0033", again.mHistoryDataList[0].content)
    }

    /** A post's topic tag opens the topic page, which lists the post; the page follows the topic. */
    @Test
    fun topicPageAndFollowTopic() {
        val (id, list) = Square.followed("13730000035", "13730000036") { Square.moment(it, "in a topic", topic = "sq40 hills") }
        // The tag is tapped on the moment's row in the followed list, so the topic page is started
        // from that list's activity.
        Square.tap(Square.row(list, id).ll_topic_type)
        val intent = shadowOf(list.requireActivity()).nextStartedActivity
        assertEquals(TopicDetailActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(TopicDetailActivity::class.java, intent).setup().get()
        val title = page.findViewById<TextView>(R.id.tv_top_topic_title)!!
        assertTrue(Square.until { title.text.toString() == "sq40 hills" })
        assertTrue(Square.until { page.newTopicDetailFragment.listData.any { it.id == id } })
        val follow = page.findViewById<View>(R.id.tv_follow)!!
        follow.performClick()
        assertTrue(Square.until { follow.visibility == View.INVISIBLE })
        // A second page built from the same intent loads afresh from the server, so a hidden
        // button there shows the follow was stored.
        val again = Robolectric.buildActivity(TopicDetailActivity::class.java, intent).setup().get()
        assertTrue("the server keeps the follow", Square.until { again.findViewById<View>(R.id.tv_follow)!!.visibility == View.INVISIBLE })
    }
}
