/*
 * Picks each row's layout type from the viewType field of the moment at that position.
 */
package com.garbetix.lkapp.adapter.home

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.garbetix.lkapp.model.moment.MMoment

class MomentTypeDelegate : BaseMultiTypeDelegate<MMoment>() {
    override fun getItemType(data: List<MMoment>, position: Int): Int {

        return data[position].viewType
    }
}
