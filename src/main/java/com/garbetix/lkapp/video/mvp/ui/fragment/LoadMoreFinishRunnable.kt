/*
 * Ends the load-more animation on the fragment's refresh layout when run, and does nothing once
 * the fragment has no view.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import com.garbetix.lkapp.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class LoadMoreFinishRunnable(private val listener: LoadMoreListener) : Runnable {

    override fun run() {
        listener.fragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            ?.finishLoadMore()
    }
}
