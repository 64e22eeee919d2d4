/*
 * Handles the pull-down gesture on the video list. It releases the video view and scrolls the
 * RecyclerView back to position 0. It resets the page counter to 1, reloads that page passing
 * false, and posts key_refresh_no_icon to the main screen through LiveDataBus. Finally it
 * schedules FinishRefreshRunnable after three seconds.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.os.Handler

import androidx.recyclerview.widget.RecyclerView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RefreshListener(val fragment: FindVideoListFragment) :
        OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        // With no network, the indicator is closed at once and the player, scroll position and
        // page counter stay as they were.
        if (!fragment.isNetWork()) {
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                    .finishRefresh()
            return
        }
        fragment.releaseVideoView()
        val manager = fragment.manager
        fragment.MoveToPosition(manager, fragment.mRootView.findViewById<RecyclerView>(R.id.rv_list), 0)
        // Starting again from 1 means the next load-more request asks for page 2.
        fragment.pageIndex = 1
        fragment.mPresenter?.getVideoList(fragment.pageIndex, false)
        LiveDataBus.get().with(MainActivity.key_refresh_no_icon).postValue(MainActivity.key_refresh_no_icon)
        // Close the refresh indicator after a fixed delay
        Handler().postDelayed(FinishRefreshRunnable(this), 3000)
    }
}
