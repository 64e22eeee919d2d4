/*
 * Asks the fragment's VideoListPresenter to follow a video's author. It passes the author's user
 * id as a string, the literal "1" and the row position.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.view.View
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.mvp.presenter.VideoListPresenter

internal class FollowClickListener(private val adapter: FindVideoListFragment.FindVideoListAdapter, private val videoBean: HomeRecommentBean?, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // A missing presenter throws here, before anything is sent.
        val presenter: VideoListPresenter = adapter.fragment.mPresenter ?: throw NullPointerException()
        presenter.followUser(videoBean!!.user.userId.toString(), "1", position)
    }

}
