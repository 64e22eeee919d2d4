/*
 * Binds moment rows with load-more paging and tracks the one row whose video plays. setPlay moves
 * the play position and redraws the old and new rows. convert tells bindMoment whether the
 * holder's row is at that position.
 */
package com.garbetix.lkapp.adapter.moment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.adapter.home.bindMoment
import com.garbetix.lkapp.model.moment.MMoment

/**
 * The moment tab's feeds (new, following): moment rows; the video of the row at the play
 * position plays.
 */
class MomentAdapter(private val userId: Long, layoutResId: Int, data: MutableList<MMoment>) :
    BaseQuickAdapter<MMoment, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    /**
     * This is an index into data, not an adapter position; -1 means no row plays.
     */
    private var playPosition = -1

    fun setPlay(position: Int) {
        val old = playPosition
        playPosition = position
        // Data indices are shifted by the header count to get adapter positions: data index 2 with
        // one header redraws position 3.
        if (old in data.indices) notifyItemChanged(old + headerLayoutCount)
        if (position in data.indices) {
            data[position].isPause = false
            notifyItemChanged(position + headerLayoutCount)
        }
    }

    /**
     * A payload update rebinds the whole row, the same as a full bind.
     */
    override fun convert(holder: BaseViewHolder, item: MMoment, payloads: List<Any>) {
        convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: MMoment) {
        bindMoment(this, holder, item, userId, holder.adapterPosition - headerLayoutCount == playPosition)
    }
}
