/*
 * Lays out items in a line while PagerSnapHelper snaps scrolling to whole items, and reports page
 * events to one OnViewPagerListener. Attaching to a RecyclerView hooks up the snap helper and a
 * child attach listener; detaching removes the listener. Each scroll call stores its delta in
 * drift, which the detach callback uses for the direction of the released page. The idle state
 * reports the page the snap helper settles on.
 */
package com.garbetix.lkapp.utils

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.listener.OnViewPagerListener

/**
 * A LinearLayoutManager that pages one item at a time (PagerSnapHelper) and tells its listener when
 * the first page is laid out, a page is left and a page settles.
 */
class MyLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The sign of the last scroll delta: zero or positive is forward, negative is backward.
     */
    private var drift = 0

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // A child count of 1 means the first child just attached to an empty list, which
            // signals the first layout.
            if (childCount == 1) listener?.onInitComplete()
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeOnChildAttachStateChangeListener(attachListener)
        recyclerView = null
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val snap = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snap)
            // The flag is true for the last adapter item, e.g. position 9 of itemCount 10.
            listener?.onPageSelected(position, position == itemCount - 1)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
