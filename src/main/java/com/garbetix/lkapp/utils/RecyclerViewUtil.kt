package com.garbetix.lkapp.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * Watches a comment list inside a bottom sheet: once the list is back at its top, a running fling
 * is stopped, so the sheet (not the list) takes the next downward drag.
 */
class RecyclerViewUtil {
    private var recyclerView: RecyclerView? = null

    private val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy < 0 && !recyclerView.canScrollVertically(-1)) recyclerView.stopScroll()
        }
    }

    fun initScrollListener(recyclerView: RecyclerView?) {
        destroy()
        this.recyclerView = recyclerView
        recyclerView?.addOnScrollListener(listener)
    }

    fun destroy() {
        recyclerView?.removeOnScrollListener(listener)
        recyclerView = null
    }
}
