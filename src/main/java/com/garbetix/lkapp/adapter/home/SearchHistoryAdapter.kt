/*
 * Shows each past search's text in one title view; LoadMoreModule adds the library's load-more
 * support to the list.
 */
package com.garbetix.lkapp.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.home.MSearchHistory

class SearchHistoryAdapter(layoutResId: Int, data: ArrayList<MSearchHistory>?) :
    BaseQuickAdapter<MSearchHistory, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MSearchHistory) {
        helper.setText(R.id.tv_search_title, item.content)
    }
}
