/*
 * Toggles the like state of a feed video when its like button is tapped.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.view.View

import com.garbetix.lkapp.video.entity.HomeRecommentBean

import kotlin.jvm.internal.Ref

class ZanClickListener(private val adapter: FindVideoListFragment.FindVideoListAdapter, private val holder: FindVideoListFragment.FindVideoListAdapter.ViewHolder, private val videoBean: Ref.ObjectRef<*>, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The button is disabled before toggling to block repeat taps, and nothing in this
        // listener turns it back on.
        holder.zan_view.isClickable = false
        // The payload refresh happens only when liking, while toggleLike runs in both directions.
        if (!(videoBean.element as HomeRecommentBean)!!.isLike) {
            adapter.fragment.mAdapter!!.notifyItemChanged(position, "2")
        }
        adapter.toggleLike(holder, videoBean.element as HomeRecommentBean, position, 0)
    }
}
