/*
 * Run later on a Handler by LoadMoreListener, it closes the load-more footer of the fragment's
 * refresh_layout.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FinishLoadMoreRunnable(private val listener: LoadMoreListener) :
        Runnable {
    override fun run() {
        listener.fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishLoadMore()
    }
}
