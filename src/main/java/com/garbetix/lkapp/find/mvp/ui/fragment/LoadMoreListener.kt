/*
 * Handles the pull-up gesture on the video list. It raises the fragment's page counter and asks
 * the presenter for that page, passing true where a refresh passes false. It then posts
 * FinishLoadMoreRunnable to close the footer three seconds later.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.os.Handler

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class LoadMoreListener(val fragment: FindVideoListFragment) :
    OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        // With no network, the footer is closed at once and the page counter and presenter are
        // left alone.
        if (!fragment.isNetWork()) {
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMore()
            return
        }
        // The counter goes up before the request, so after a refresh sets it to 1 this call asks
        // for page 2.
        fragment.pageIndex += 1
        fragment.mPresenter?.getVideoList(fragment.pageIndex,true)
        // From the third page on, ask the main screen to show the refresh icon
        if (fragment.pageIndex >=3){
            LiveDataBus.get().with(MainActivity.key_refresh_icon).postValue(MainActivity.key_refresh_icon)
        }
        Handler().postDelayed(FinishLoadMoreRunnable(this), 3000)
    }
}
