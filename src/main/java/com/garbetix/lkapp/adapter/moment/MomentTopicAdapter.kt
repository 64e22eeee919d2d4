/*
 * Shows a list of topic strings and puts a location icon on the left of the first row only. The
 * icon is set in onBindViewHolder after the normal bind, so it is applied on every rebind.
 */
package com.garbetix.lkapp.adapter.moment

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R

class MomentTopicAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.textView_topic, item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Both branches set the drawable because views are recycled; without the else branch, a
        // row reused from position 0 would keep the location icon.
        if (position == 0) {
            holder.getView<TextView>((R.id.textView_topic)).setCompoundDrawablesWithIntrinsicBounds(
                context.getDrawable(
                    R.mipmap.ic_moment_location
                ), null, null, null
            )
        } else {
            holder.getView<TextView>((R.id.textView_topic)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

}
