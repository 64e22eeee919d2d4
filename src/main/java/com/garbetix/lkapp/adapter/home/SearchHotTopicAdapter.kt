/*
 * Binds one row of a hot search topic list: the topic title, hot and activity badges, a heat
 * figure shortened to "w" or "k" units, and a rank label. convert fills the fields that come from
 * the item. onBindViewHolder runs the base binding first and then rewrites the rank label from the
 * adapter position. So the rank text and its style follow the row's place in the list, not the
 * item's data.
 */
package com.garbetix.lkapp.adapter.home

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.home.SearchRecomHotTopicBean
import java.text.DecimalFormat

class SearchHotTopicAdapter(layoutResId: Int, data: MutableList<SearchRecomHotTopicBean>?) :
    BaseQuickAdapter<SearchRecomHotTopicBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: SearchRecomHotTopicBean) {
        helper.setText(R.id.tv_topic_title, item.name)
        // A flag value of 1 shows the badge and any other value hides it; both flags follow this
        // rule.
        if (item.isHot == 1) {
            helper.setGone(R.id.img_hot, false)
        } else {
            helper.setGone(R.id.img_hot, true)

        }

        if (item.isActivity == 1) {
            helper.setGone(R.id.img_new, false)
        } else {
            helper.setGone(R.id.img_new, true)
        }

        val df = DecimalFormat("0.0")//格式化小数

        // 12345 gives 12345 / 10000f = 1.2345, shown as "1.2w热度". 2500 gives "2.5k热度". Values
        // under 1000, such as 999, are shown as-is as "999热度".
        if (item.topicsHot >= 10000) {
            helper.setText(R.id.tv_hot_degree, df.format(item.topicsHot / 10000f) + "w热度")

        } else if (item.topicsHot >= 1000 && item.topicsHot < 10000) {
            helper.setText(R.id.tv_hot_degree, df.format(item.topicsHot / 1000f) + "k热度")
        } else {
            helper.setText(R.id.tv_hot_degree, item.topicsHot.toString() + "热度")

        }
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val view = holder.getView<TextView>(R.id.tv_search_title)
        // Positions 0 to 2 (the first three rows) get 16sp bold italic in one colour; all later
        // rows get 14sp italic in another. Both branches set size, typeface and colour, so a
        // recycled view never keeps a previous row's style.
        if (position <= 2) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            view.setTypeface(null, Typeface.BOLD_ITALIC)
            holder.setTextColor(R.id.tv_search_title, ContextCompat.getColor(context, R.color.color_F26D5F))

        } else {
            view.setTypeface(null, Typeface.ITALIC)
            holder.getView<TextView>(R.id.tv_search_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            holder.setTextColor(R.id.tv_search_title, ContextCompat.getColor(context, R.color.color_FF8100))

        }

        // The rank is one-based: position 0 is shown as "1".
        holder.setText(R.id.tv_search_title, (position + 1).toString())

    }
}
