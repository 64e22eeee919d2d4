/*
 * Handles pull-to-refresh by asking the presenter for page 1 of the social feed for the fragment's
 * type argument. Without a network it stops the spinner at once; otherwise the spinner stops after
 * a fixed two seconds, whether or not the request has finished.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import android.os.Handler

import com.garbetix.lkapp.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RefreshListener(private val fragment: VideoListFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (!fragment.isNetWork()) {
            fragment.requireView()
                .findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishRefresh()
            return
        }
        // Reset so that paging starts again from the first page.
        fragment.pageIndex = 1
        fragment.mPresenter?.getSocial(fragment.arguments?.getInt(VideoListFragment.KEY_TYPE), fragment.pageIndex, false)
        Handler().postDelayed({
            // Safe calls are used because the fragment may have lost its view during the
            // two-second delay.
            fragment.view
                ?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                ?.finishRefresh()
        }, 2000)
    }

}
