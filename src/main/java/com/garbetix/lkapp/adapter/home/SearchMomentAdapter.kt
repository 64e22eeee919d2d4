/*
 * Drops null entries from the starting list. playPosition is a data index. setPlay rebinds the old
 * and new rows, shifted by the header count, and convert compares the holder's position minus the
 * headers with it. Only one row's bindMoment therefore gets playing true.
 */
package com.garbetix.lkapp.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.model.moment.MMoment

/**
 * A list of moment rows (topic pages, moment search results); the video of the row at the play
 * position plays.
 */
class SearchMomentAdapter(private val userId: Long, layoutResId: Int, data: List<MMoment?>) :
    BaseQuickAdapter<MMoment, BaseViewHolder>(layoutResId, data.filterNotNull().toMutableList()), LoadMoreModule {

    /**
     * -1 means no row plays.
     */
    private var playPosition = -1

    fun setPlay(position: Int) {
        val old = playPosition
        playPosition = position
        // Rebinding the old row makes bindMoment stop its video.
        if (old in data.indices) notifyItemChanged(old + headerLayoutCount)
        if (position in data.indices) {
            // A row the user paused earlier plays again once it becomes the play position.
            data[position].isPause = false
            notifyItemChanged(position + headerLayoutCount)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MMoment, payloads: List<Any>) {
        // Partial updates with payloads still do a full rebind.
        convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: MMoment) {
        bindMoment(this, holder, item, userId, holder.adapterPosition - headerLayoutCount == playPosition)
    }
}
