package com.garbetix.lkapp.square

import android.view.View
import com.garbetix.lkapp.LiankaTestRunner
import com.garbetix.lkapp.R
import com.garbetix.lkapp.Screens
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.VoteUpDate
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The square's lists (MainActivity's Square tab: FindHomeFragment and its VideoListFragments). */
@RunWith(LiankaTestRunner::class)
class SquareFeedJobsTest {
    /** The recommended tab lists another user's moment; the following tab lists the posts of those one follows (no poll, no poll box). */
    @Test
    fun browseTheSquareTabs() {
        val (id, follows) = Square.followed("13730000001", "13730000002") { Square.moment(it, "square browse") }
        val main = follows.requireActivity() as MainActivity
        assertEquals(id, Square.find(main.mSquerFm.recommendFm) { it.id == id }.id)
        main.mSquerFm.view!!.findViewById<View>(R.id.ll_follow)!!.performClick()
        assertEquals(2, main.mSquerFm.getCurrentItem())
        assertEquals(listOf(id), follows.mVideos.map { it.id })
        assertTrue(Square.row(follows, id).tv_content.text.contains("square browse"))
        assertEquals(View.GONE, Square.row(follows, id).ll_vote.visibility)
    }

    /** Tapping the heart likes the moment, on the server and in the row. */
    @Test
    fun likeAMoment() {
        val (id, list) = Square.followed("13730000003", "13730000004") { Square.moment(it, "like me") }
        Square.tap(Square.row(list, id).zan_view)
        assertTrue(Square.until { list.mVideos.first { it.id == id }.isLike })
        assertEquals("1", Square.row(list, id).clickzan_text.text.toString())
        assertTrue(Square.api(FindApi::class.java).dynamicDetail(id).blockingFirst().data!!.isLike)
    }

    /** Tapping the heart of a moment one liked unlikes it; drawn again, its row still shows it unliked. */
    @Test
    fun unlikeAMoment() {
        val (id, list) = Square.followed("13730000009", "13730000010") { Square.moment(it, "unlike me") }
        Square.api(FindApi::class.java).postDynamicStart(id.toInt(), 1, 3).blockingFirst()
        list.mPresenter!!.getSocial(list.arguments?.getInt(VideoListFragment.KEY_TYPE), 1, false)
        assertTrue(Square.until { list.mVideos.any { it.id == id && it.isLike } })
        Square.tap(Square.row(list, id).zan_view)
        assertTrue(Square.until { !list.mVideos.first { it.id == id }.isLike })
        list.videoListAdapter.notifyDataSetChanged()
        Screens.waitFor(300)
        assertFalse(list.mVideos.first { it.id == id }.isLike)
        assertEquals("0", Square.row(list, id).clickzan_text.text.toString())
    }

    /** Tapping an option votes in the moment's poll; the row shows the result. */
    @Test
    fun voteInAPoll() {
        val (id, list) = Square.followed("13730000005", "13730000006") {
            Square.moment(it, "poll", VoteUpDate("tea or coffee", mutableListOf("tea", "coffee")))
        }
        Square.row(list, id).rv_list_vote.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(Square.until { list.mVideos.first { it.id == id }.voteVo.joinNum == 1 })
        assertTrue(list.mVideos.first { it.id == id }.voteVo.options[1].join)
        assertEquals(View.VISIBLE, Square.row(list, id).tv_post_vote.visibility)
    }

    /** The follow button on a post follows its author. */
    @Test
    fun followAPostsAuthor() {
        val id = Square.moment("13730000007", "follow me")
        Square.member("13730000008")
        val list = Square.open().mSquerFm.recommendFm
        Square.tap(Square.row(list, id).tv_follow)
        assertTrue(Square.until { list.mVideos.first { it.id == id }.isFollow })
        assertTrue(Square.api(FindApi::class.java).dynamicDetail(id).blockingFirst().data!!.isFollow)
    }
}
