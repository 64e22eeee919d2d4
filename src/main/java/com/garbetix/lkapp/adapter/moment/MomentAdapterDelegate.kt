/*
 * Chooses each moment row's layout type by returning the viewType stored on the MMoment at that
 * position.
 */
package com.garbetix.lkapp.adapter.moment

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.garbetix.lkapp.model.moment.MMoment

class MomentAdapterDelegate : BaseMultiTypeDelegate<MMoment>() {
    override fun getItemType(data: List<MMoment>, position: Int): Int {
        return data[position].viewType
    }
}
