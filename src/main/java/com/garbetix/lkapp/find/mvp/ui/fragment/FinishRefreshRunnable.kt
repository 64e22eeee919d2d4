/*
 * Stops the refresh animation of the fragment's refresh_layout. It must run while the fragment
 * still has a view, or the !! throws.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class FinishRefreshRunnable(private val listener: RefreshListener) : Runnable {
    override fun run() {
        listener.fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }
}
