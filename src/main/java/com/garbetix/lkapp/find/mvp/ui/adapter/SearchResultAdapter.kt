/*
 * Binds each search result to a row that shows only its title with a leading "#".
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import com.garralin.kim.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.find.mvp.entity.SearchResultBean

class SearchResultAdapter(layoutResId: Int, datas: MutableList<SearchResultBean>) :
    BaseQuickAdapter<SearchResultBean, BaseViewHolder>(layoutResId, datas) {
    override fun convert(helper: BaseViewHolder, item: SearchResultBean) {
        // For example, the title "travel" appears as "#travel"; R here comes from
        // com.garralin.kim, so tv_title must exist there.
        helper.setText(R.id.tv_title, "#" + item.title)

    }
}
