/*
 * Handles a load-more pull on the fragment's list. Without network it ends the animation at once;
 * otherwise it moves the fragment to its next page and asks the presenter for that page of the
 * list type stored in its arguments.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import android.os.Handler
import com.garbetix.lkapp.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class LoadMoreListener(val fragment: VideoListFragment) : OnLoadMoreListener {

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (!fragment.isNetWork()){
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }else{
            fragment.pageIndex++
            fragment.mPresenter?.getSocial(fragment.arguments?.getInt(VideoListFragment.KEY_TYPE),fragment.pageIndex,true)
            // The animation is ended after 2000 ms whether or not the page has arrived. Handler()
            // takes the looper of the thread that calls onLoadMore.
            Handler()!!.postDelayed(LoadMoreFinishRunnable(this),2000)
        }
    }
}
